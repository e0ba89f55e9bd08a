// Stand-in for AppCompat's action menu view: the framework's menu view under the AppCompat name.
package androidx.appcompat.widget;

import android.content.Context;

public class ActionMenuView extends android.widget.ActionMenuView {
    public ActionMenuView(Context context) {
        super(context);
    }
}
