package android.ad.appoffer;

import java.io.File;

interface CompleteListener extends RefreshListener {

    /**
     * Called instead of finishDownload when a complete file already exists.
     */
    void onFileReady(DownloadTask task, File file);
}
