/*
 * Handles the negative button of the update dialog built by UpdateDialogTask by dismissing the
 * dialog and nothing more.
 */
package android.ad;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogTask dialogTask;

    DismissClickListener(UpdateDialogTask updateDialogTask) {
        this.dialogTask = updateDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
