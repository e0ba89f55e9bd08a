package accessibility;

import android.view.View;

/**
 * An accessibility dismiss action: dismiss returns true when it handled the view.
 */
public interface DismissHandler {
    boolean dismiss(View view, Callback arguments);

    /** Arguments that come with the action. */
    interface Callback {
    }
}
