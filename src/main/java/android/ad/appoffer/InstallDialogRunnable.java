/*
 * Posted through runOnUiThread by AOActivity.onFileReady. It shows a three-button dialog for an
 * APK that has finished downloading: install, delete, or cancel. Its three final fields are what
 * the button listeners read.
 */
package android.ad.appoffer;

import android.app.AlertDialog;

import java.io.File;

final class InstallDialogRunnable
  implements Runnable
{
  final File apkFile;
  final DownloadTask info;
  final AOActivity activity;
  
  InstallDialogRunnable(AOActivity paramAppWallActivity, DownloadTask paramDownloadTask, File paramFile)
  {
    this.activity = paramAppWallActivity;
    this.info = paramDownloadTask;
    this.apkFile = paramFile;
  }
  
  @Override
  public final void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("温馨提示");
    builder.setMessage("该程序安装文件已存在于/sdcard/download/目录下，您可以直接安装或删除安装包！");
    builder.setPositiveButton("直接安装", new InstallClickListener(this));
    builder.setNeutralButton("删除安装包", new DeleteClickListener(this));
    builder.setNegativeButton("取消", new CancelClickListener(this));
    builder.show();
  }
}
