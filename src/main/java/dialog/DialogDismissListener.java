package dialog;

/** The listener of a dialog that offers to dismiss or retry; it takes the confirm dialog's buttons. */
public interface DialogDismissListener extends DialogButtonListener {
}
