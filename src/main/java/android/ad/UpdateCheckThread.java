/*
 * A HandlerThread that runs its UpdateCheckTask once, on its own thread, as soon as the looper is
 * ready. This keeps the network check off the caller's thread, and the looper keeps running after
 * the task ends.
 */
package android.ad;

import android.os.HandlerThread;

final class UpdateCheckThread extends HandlerThread {

    final AdManager manager;

    final UpdateCheckTask task;

    UpdateCheckThread(AdManager adManager, String name, UpdateCheckTask updateCheckTask) {
        super(name);
        this.manager = adManager;
        this.task = updateCheckTask;
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();
        this.task.run();
    }
}
