/*
 * Stand-in for androidx.viewbinding.ViewBindings, which no reachable registry serves: the lookup
 * that the generated binding classes use to find their views.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Returns the view with the given id among the root's descendants (not the root itself), or
     * null when there is none.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            final T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
