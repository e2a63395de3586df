/*
 * Runs whenever the ad dialog is dismissed. It resets the manager's showing state and cancels any
 * queued countdown tick so that tick cannot fire after the dialog is closed.
 */
package android.ad;

import android.content.DialogInterface;

final class AdDialogDismissListener implements DialogInterface.OnDismissListener {
	final AdDialogRunnable owner;

	AdDialogDismissListener(AdDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		AdManager.resetScrAding(this.owner.owner);
		if (this.owner.owner.handler.hasMessages(this.owner.owner.countdownMessage)) {
			this.owner.owner.handler.removeMessages(this.owner.owner.countdownMessage);
		}
	}
}
