/*
 * Static findViewById wrappers for an Activity, Dialog, View or Fragment. The generic return type
 * lets each caller choose the view class, and that class is checked only where the result is
 * assigned, so a mismatch fails there with a ClassCastException.
 */
package kotlinx.android.synthetic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Looks up the views behind the hand-written kotlinx.android.synthetic accessors (the compiler
 * plugin that generated them is gone). No nullability annotations, so Kotlin sees platform types
 * as it did with the plugin.
 */
public final class Find {

    private Find() {
    }

    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        // Null when the fragment has no view, that is, before its view is created or after it is
        // destroyed.
        return view == null ? null : view.findViewById(id);
    }
}
