/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no reachable registry serves: the type that
 * the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /**
     * Returns the root view of the bound layout.
     */
    @NonNull
    View getRoot();
}
