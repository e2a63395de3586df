/*
 * Positive button of the install dialog. It makes the APK readable by others (mode 644: owner
 * read-write, group and others read) so the package installer can open it. It then relaunches
 * AOActivity in "install" mode with the download's details; that branch stores the reward
 * bookkeeping and starts the installer. NEW_TASK is set because the start comes from a dialog
 * callback.
 */
package android.ad.appoffer;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

final class InstallClickListener
  implements DialogInterface.OnClickListener
{
  final InstallDialogRunnable parent;
  
  InstallClickListener(InstallDialogRunnable paramInstallDialogRunnable)
  {
    this.parent = paramInstallDialogRunnable;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    File localFile = this.parent.apkFile;
    DownloadTask downloadTask = this.parent.info;
    DownloadManager.setPermissions(localFile, "644");
    Intent intent = new Intent(parent.activity, AOActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("mode", "install");
    intent.putExtra("filename", downloadTask.fileName);
    intent.putExtra("notifyFileName", "");
    intent.putExtra("packagename", downloadTask.packageName);
    intent.putExtra("file", localFile.getPath());
    intent.putExtra("point", downloadTask.point);
    intent.putExtra("notificationID", downloadTask.notificationId);
    intent.putExtra("message", downloadTask.message);
    parent.activity.startActivity(intent);
  }
}
