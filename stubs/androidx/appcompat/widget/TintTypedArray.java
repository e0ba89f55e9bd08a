// Stand-in for AppCompat's TintTypedArray: wraps a TypedArray.
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class TintTypedArray {
	private final TypedArray wrapped;

	public TintTypedArray(TypedArray array) {
		this.wrapped = array;
	}

	public TypedArray getWrappedTypeArray() {
		return wrapped;
	}

	/**
	 * Reads straight from the wrapped array, unlike AppCompat, which first resolves a referenced
	 * colour resource through AppCompatResources.
	 */
	public ColorStateList getColorStateList(int index) {
		return wrapped.getColorStateList(index);
	}
}
