package android.ad;

import android.os.HandlerThread;

final class ScrLooperThread extends HandlerThread {

    final AdManager manager;

    final AdDismissTask task;

    ScrLooperThread(AdManager adManager, String str, AdDismissTask adDismissTask) {
        super(str);
        this.manager = adManager;
        this.task = adDismissTask;
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();
        this.task.run();
    }
}
