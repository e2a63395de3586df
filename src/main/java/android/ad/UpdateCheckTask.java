/*
 * Runnable that performs one manager step, chosen by step: 0 runs the update check and 1 refreshes
 * the ad list. Each step uses the instance obtained for the stored context and receives the weakly
 * referenced context. The constructor starts at step 0.
 */
package android.ad;

import android.content.Context;

import java.lang.ref.WeakReference;

final class UpdateCheckTask implements Runnable {
	final AdManager owner;
	private Context context;
	private WeakReference<Context> contextRef;
	private int step;

	public UpdateCheckTask(AdManager owner, Context context) {
		this.owner = owner;
		this.context = context;
		this.contextRef = new WeakReference<Context>(context);
		this.step = 0;
	}

	@Override
	public final void run() {
		switch (this.step)
		{
			case 0:
				AdManager.checkUpdate(AdManager.getInstance(this.context),
						this.contextRef.get());				
				break;
			case 1:
				AdManager.getInstance(this.context).updateAdList(
						this.contextRef.get());
				break;
		}
	}
}
