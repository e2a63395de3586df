/*
 * Neutral button of the install dialog: deletes the downloaded APK; the result of File.delete is
 * ignored, so a failure goes unreported.
 */
package android.ad.appoffer;

import android.content.DialogInterface;

final class DeleteClickListener
  implements DialogInterface.OnClickListener
{
  final InstallDialogRunnable parent;
  
  DeleteClickListener(InstallDialogRunnable paramInstallDialogRunnable)
  {
    this.parent = paramInstallDialogRunnable;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.parent.apkFile.delete();
  }
}
