// Stand-in for AppCompat's tinted typed array: wraps a TypedArray.
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class r0_2 {
	public final TypedArray b;

	public r0_2(TypedArray array) {
		this.b = array;
	}

	public ColorStateList c(int index) {
		return b.getColorStateList(index);
	}
}
