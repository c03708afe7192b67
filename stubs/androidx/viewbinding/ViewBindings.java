// Stand-in for AndroidX View Binding's ViewBindings in this project (the library is not served here).
package androidx.viewbinding;

import android.view.View;

public final class ViewBindings {

    private ViewBindings() {
    }

    /** Finds a view below a root by its id, for the bindings. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }
}
