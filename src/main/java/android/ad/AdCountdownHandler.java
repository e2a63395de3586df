/*
 * Message handler for the ad dialog's timers. It shows the close image when the delayed show-close
 * message arrives. It also runs a countdown that ticks once per second and ends by dismissing the
 * ad.
 */
package android.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdCountdownHandler extends Handler {
	final AdManager owner;

	AdCountdownHandler(AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == this.owner.showCloseMessage) {
			if (this.owner.imageView != null) {
				this.owner.imageView.setVisibility(View.VISIBLE);
			}
		} else if (this.owner.countdownMessage == msg.what) {
			// arg1 holds the seconds shown before this tick. For example, 3 becomes 2 and is
			// rescheduled, while 1 becomes 0 and dismisses the dialog.
			int delay = msg.arg1 - 1;
			if (delay <= 0) {
				this.owner.dismissScrAd();
			} else {
				this.owner.textView.setText("剩余" + delay + "秒");
				Message message = new Message();
				message.what = this.owner.countdownMessage;
				message.arg1 = delay;
				this.owner.handler.sendMessageDelayed(message, 1000);
			}
		}
	}
}
