/*
 * Negative button of the install dialog; it does nothing itself, because AlertDialog closes on any
 * button click.
 */
package android.ad.appoffer;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final InstallDialogRunnable parent;
  
  CancelClickListener(InstallDialogRunnable paramInstallDialogRunnable)
  {
    this.parent = paramInstallDialogRunnable;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
