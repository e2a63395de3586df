/*
 * Handles the positive button of the update dialog. It shows a toast and passes the link from the
 * manager's UpdateInfo to DownloadManager, saving under the external "download" folder when
 * storage is mounted and under the activity's cache directory otherwise.
 */
package android.ad;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import android.ad.appoffer.DownloadManager;

final class UpdateClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogTask dialogTask;

    UpdateClickListener(UpdateDialogTask updateDialogTask) {
        this.dialogTask = updateDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(this.dialogTask.activity.getApplicationContext(), "\u4e0b\u8f7d\u66f4\u65b0\u5305...", Toast.LENGTH_SHORT).show();
        if (!Environment.getExternalStorageState().equals("mounted")) {
            // Unlike downloadScrAd, which passes the ad's id, 2 and its sort order, this passes 0
            // for each of those and an empty title.
            DownloadManager.getInstance(this.dialogTask.activity).startDownload(this.dialogTask.activity, 0, 0, 0, this.dialogTask.manager.updateInfo.link, "", this.dialogTask.activity.getPackageName(), this.dialogTask.activity.getCacheDir(), 0, null);
            return;
        }
        DownloadManager.getInstance(this.dialogTask.activity).startDownload(this.dialogTask.activity, 0, 0, 0, this.dialogTask.manager.updateInfo.link, "", this.dialogTask.activity.getPackageName(), new File(Environment.getExternalStorageDirectory(), "download"), 0, null);
    }
}
