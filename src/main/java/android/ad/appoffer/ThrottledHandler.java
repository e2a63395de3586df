package android.ad.appoffer;

import android.os.Handler;
import android.os.Message;

/**
 * Coalesces update requests. The first refresh fires 100 ms after a request. Requests made while
 * one is queued collapse into one more refresh 1500 ms after that.
 */
final class ThrottledHandler extends Handler {

    private boolean pending;

    public ThrottledHandler() {
        pending = false;
    }

    /**
     * Only message what=0 is used for this.
     */
    public final void scheduleUpdate() {
        if (hasMessages(0)) {
            pending = true;
        } else {
            sendEmptyMessageDelayed(0, 100);
        }
    }

    public final void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // For example, requests at 0, 50 and 80 ms give refreshes at 100 and 1600 ms.
            if (pending) {
                pending = false;
                sendEmptyMessageDelayed(0, 1500);
            }
            if (listener != null)
                listener.onRefresh();
        }
    }

    private RefreshListener listener;
}
