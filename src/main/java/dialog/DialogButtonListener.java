package dialog;

import android.content.DialogInterface;

/** The buttons of a confirm dialog. The dialog reports onPositive/onNegative, which reach the *Click methods. */
public interface DialogButtonListener {
    default void onPositiveClick(DialogInterface dialog, int which) {
    }

    default void onNegativeClick(DialogInterface dialog, int which) {
    }

    default void onPositive(DialogInterface dialog, int which) {
        onPositiveClick(dialog, which);
    }

    default void onNegative(DialogInterface dialog, int which) {
        onNegativeClick(dialog, which);
    }
}
