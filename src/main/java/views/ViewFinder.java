package views;

import android.view.View;

/** Finds a view below a root by its id, for the bindings. */
public final class ViewFinder {

    public static View findChildById(View root, int id) {
        return root.findViewById(id);
    }
}
