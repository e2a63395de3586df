package android.ad.appoffer;

import java.io.File;

public interface DownloadListener {

    /**
     * Receives the finished file, or null when the download failed or stopped.
     */
    void onComplete(File target);
}
