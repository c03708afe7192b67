package views;

import android.view.View;

public final class ViewFinder {

    public static View findChildById(View root, int id) {
        return root.findViewById(id);
    }
}
