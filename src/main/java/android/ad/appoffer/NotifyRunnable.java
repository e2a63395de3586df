package android.ad.appoffer;

final class NotifyRunnable implements Runnable {
    final DownloadTask task;

    NotifyRunnable(DownloadTask task) {
        this.task = task;
    }

    public final void run() {
        // Reusing the task's id replaces its previous notification instead of adding another.
        task.owner.notificationManager.notify(task.notificationId, task.notification);
    }
};
