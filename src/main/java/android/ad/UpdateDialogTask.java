/*
 * Posted to the activity's UI thread by AdManager.showUpdateDialog. It builds an alert titled with
 * the update version and showing the description from the manager's UpdateInfo, wiring the
 * negative button to DismissClickListener and the positive one to UpdateClickListener.
 */
package android.ad;

import android.app.Activity;
import android.app.AlertDialog;

final class UpdateDialogTask implements Runnable {

    final AdManager manager;

    final Activity activity;

    UpdateDialogTask(AdManager adManager, Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("\u66f4\u65b0\u63d0\u793a:" + this.manager.updateInfo.version);
        builder.setMessage(this.manager.updateInfo.desc);
        builder.setNegativeButton("\u53d6\u6d88", new DismissClickListener(this));
        builder.setPositiveButton("\u66f4\u65b0", new UpdateClickListener(this));
        // show can throw, for example a BadTokenException when the activity's window is gone. The
        // error is logged instead of crashing the UI thread.
        try {
            builder.show();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }
    }
}
