/*
 * Click handler that holds one dialog and dismisses it whenever the view it is attached to is
 * clicked.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.app.videomergerjoiner.MainActivity;

/**
 * Dismisses the given dialog on click.
 */
public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
