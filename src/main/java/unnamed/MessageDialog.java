/*
 * The dialog is built once in the constructor, so show can be called again and again. The OK
 * button has no listener, so it only dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A modal message with an OK button, used by the calculators for input errors. */
public class MessageDialog {

    private final AlertDialog dialog;

    public MessageDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
