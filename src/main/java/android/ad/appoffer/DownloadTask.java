package android.ad.appoffer;

import android.ad.AdUtils;
import android.ad.Logger;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads one offer file into dir, resuming from a partial ".tmp" copy and updating a status-bar
 * notification. Every outcome of run() that gets past the size check ends in finishDownload,
 * except the already-downloaded case with an owner listener.
 */
public final class DownloadTask implements Runnable {

    final DownloadManager owner;

    Notification notification;

    public int notificationId;

    private String url;

    public int point;

    public String packageName;

    public int progress;

    private long lastUpdateTime;

    private File dir;

    public String fileName;

    private int resumeOffset;

    public int adId, adType;
    
    private String notifyFileName;

    public String message;

    /**
     * fileSize seeds downloaded and resumeOffset, but run() resets both from the ".tmp" file
     * before counting. fileName starts as the package name until run() derives it from the final
     * URL.
     */
    public DownloadTask(DownloadManager owner, int adId, int adType, int fileSize, String url,String notifyFileName, String packageName, File dir,int point,
                        String message) {
        this.owner = owner;
        downloaded = 0;
        listener = null;
        notification = new Notification(android.R.drawable.stat_sys_download, "正在下载...", 0L);
        // Also the PendingIntent request code in finishDownload, so each task keeps its own intent
        // under FLAG_UPDATE_CURRENT.
        notificationId = (int) SystemClock.elapsedRealtime();
        progress = 0;
        this.url = url;
        this.packageName = packageName;
        this.notifyFileName =notifyFileName;
        this.fileName = packageName;
        this.point = point;
        this.dir = dir;
        this.resumeOffset = fileSize;
        this.downloaded = fileSize;
        this.adId = adId;
        this.adType = adType;
        this.message = message;
    }

    // Use Apache HttpClient.
    private HttpResponse sendRequest(String url, boolean isRedirect) {
        Logger.debug(url);
        HttpResponse httpResponse = null;
        if (!AdUtils.isWap(owner.context)) {
            url = url.replaceAll(" ", "%20");
            try {
                HttpGet httpRequest = new HttpGet(url);

                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 15000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                HttpClient httpClient = new DefaultHttpClient(params);
                HttpClientParams.setRedirecting(params, isRedirect);

                httpResponse = httpClient.execute(httpRequest);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        } else
            try {
                URL url_ = new URL(url);
                HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                HttpHost httpHost = new HttpHost(url_.getHost(), url_.getPort(), "http");
                String urlPath = url.replaceFirst("http://" + url_.getHost(), "");
                HttpGet httpRequest = new HttpGet(urlPath);

                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 15000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                HttpClient httpClient = new DefaultHttpClient(params);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                HttpClientParams.setRedirecting(params, isRedirect);

                httpResponse = httpClient.execute(httpHost, httpRequest);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        return httpResponse;
    }
    
    private void refreshNotification() {
        // Posted to the owner's handler so notify runs on that handler's thread, not the download
        // thread.
        owner.handler.post(new NotifyRunnable(this));
    }

    /**
     * Always removes the task from owner.tasks first. A null file means failure: the notification
     * offers resuming through AOActivity in "redownload" mode with the current progress. A file
     * opens the install screen right away.
     */
    private void finishDownload(File file) {
        owner.tasks.remove(this.packageName);
        if (listener != null) {
            listener.onComplete(file);
        }
        Intent intentDown = null;
        if (file == null) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.icon = android.R.drawable.stat_sys_download_done;

            intentDown = new Intent(owner.context, AOActivity.class);
            intentDown.putExtra("adId", adId);
            intentDown.putExtra("type", adType);
            intentDown.putExtra("mode", "redownload");
            intentDown.putExtra("url", this.url);
            intentDown.putExtra("packagename", this.packageName);
            intentDown.putExtra("notifyFileName", this.notifyFileName);
            intentDown.putExtra("filename", this.fileName);
            intentDown.putExtra("filedir", dir.getPath());
            intentDown.putExtra("rate", progress);
            intentDown.putExtra("point", point);
            intentDown.putExtra("message", message);

            notification.tickerText = "下载中断,已下载:" + progress + "%...点击续传";
            PendingIntent contentIntent = PendingIntent.getActivity(owner.context, notificationId, intentDown,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT);
            // show notification
            notification.setLatestEventInfo(owner.context, notifyFileName, "下载中断,已下载:"
                                                                             + progress + "%...点击续传",
                                            contentIntent);
        } else {
            // 显示Notification
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.icon = android.R.drawable.stat_sys_download_done;

            // set file permissions
            DownloadManager.setPermissions(file, "644");
            intentDown = new Intent(owner.context, AOActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intentDown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDown.putExtra("adId", adId);
            intentDown.putExtra("type", adType);
            intentDown.putExtra("mode", "install");
            intentDown.putExtra("filename", this.fileName);
            intentDown.putExtra("notifyFileName", this.notifyFileName);
            intentDown.putExtra("packagename", this.packageName);
            intentDown.putExtra("file", file.getPath());
            intentDown.putExtra("point", point);
            intentDown.putExtra("notificationID", notificationId);
            intentDown.putExtra("message", message);

            owner.context.startActivity(intentDown);

            notification.tickerText = "下载完成";
            PendingIntent contentIntent = PendingIntent.getActivity(owner.context, notificationId, intentDown,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(owner.context, notifyFileName, "下载完成,点击安装", contentIntent);
        }
        refreshNotification();
    }

    @Override
    public void run() {
        // Background priority keeps the transfer from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Logger.info("start");
        Intent intentDown = null;
        this.lastUpdateTime = System.currentTimeMillis();
        intentDown = new Intent(owner.context, Notification.class);
        PendingIntent contentIntent = PendingIntent.getActivity(owner.context, 0, intentDown,
                                                                PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.setLatestEventInfo(owner.context, "正在下载:" + this.fileName, "正在获取文件大小...",
                                        contentIntent);
        refreshNotification();
        RandomAccessFile outputStream = null;
        InputStream is = null;
        try {
			// On WAP, one request goes through the proxy to the offer server before the real
			// download. Its response is ignored and only the elapsed time is logged.
			if (AdUtils.isWap(owner.context)) {
				long waptime = System.currentTimeMillis();
				URL url_ = new URL("http://client.appoffer.example/");
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				HttpHost httpHost = new HttpHost(url_.getHost(), url_.getPort(),
						"http");
				String urlPath = "http://client.appoffer.example/".replaceFirst("http://"
						+ url_.getHost(), "");
				HttpGet httpRequest = new HttpGet(urlPath);
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 15000);
				HttpConnectionParams.setSoTimeout(params, 30000);
				HttpClient httpClient = new DefaultHttpClient(params);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				HttpClientParams.setRedirecting(params, false);
				httpClient.execute(httpHost, httpRequest);
				Logger.debug("first wap use:"
						+ (System.currentTimeMillis() - waptime) + "ms");
			}
			String location_url;
            // For URLs containing "?id", device and app parameters are appended and the redirect
            // is not followed. Only the Location header is read. With no Location header, or a
            // status of 400 or above, the parameterised URL itself is downloaded.
            if (url.lastIndexOf("?id") != -1) {
				if (AdUtils.isWifi(owner.context)) {
					location_url = url
							+ "&wifi=1&sdk_version=2.2_R&imei="
							+ ((TelephonyManager) owner.context
									.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId() + "&ad_id="
							+ AdUtils.getAdsId(owner.context) + "&app_id="
							+ AdUtils.getAppId(owner.context);
				} else {
					location_url = url
							+ "&wifi=0&sdk_version=2.2_R&imei="
							+ ((TelephonyManager) owner.context
									.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId() + "&ad_id="
							+ AdUtils.getAdsId(owner.context) + "&app_id="
							+ AdUtils.getAppId(owner.context);
				}

				HttpResponse httpResponse = sendRequest(location_url, false);
				Header header;
				if (httpResponse != null
						&& httpResponse.getStatusLine() != null
						&& httpResponse.getStatusLine().getStatusCode() < 400) {
					header = httpResponse.getFirstHeader("location");

					if (header != null) {
						location_url = header.getValue();
					}
				}
			} else {
				location_url = url;
			}

			// This request only supplies the status, length and headers. The body is requested
			// again below with a Range header.
			HttpResponse httpResponse = sendRequest(location_url, true);
            
            if (httpResponse == null) {
                Logger.warn("httpResponse is null");
                finishDownload(null);
                return;
            }
            if (httpResponse.getStatusLine() == null) {
                Logger.warn("download StatusLine is null");
                finishDownload(null);
                return;
            }
            if (httpResponse.getStatusLine().getStatusCode() >= 400) {
                Logger.warn("Code:" + httpResponse.getStatusLine().getStatusCode());
                finishDownload(null);
                return;
            }
            if (httpResponse.getEntity() == null) {
                Logger.warn("get file size failed");
                finishDownload(null);
                return;
            }
            long sizeL = httpResponse.getEntity().getContentLength();
            
            fileName = location_url.substring(location_url.lastIndexOf('/') + 1);
            if (fileName == null || "".equals(fileName.trim())) {
            	Header header = httpResponse.getFirstHeader("content-disposition");
            	if (header != null) {
            		Matcher m = Pattern.compile(".*filename=(.*)").matcher(header.getValue());
            		if (m.find()) {
            			fileName = m.group(1);
            		} else {
            			fileName = UUID.randomUUID() + ".tmp";
            		}
            	} else {
            		fileName = UUID.randomUUID() + ".tmp";
            	}
            }
            if (TextUtils.isEmpty(notifyFileName)) notifyFileName = fileName;
            // An unknown length (-1) or zero ends as a failure; the progress formula below divides
            // by fileSize.
            int fileSize = (int) sizeL;
            Logger.debug("Code:" + httpResponse.getStatusLine().getStatusCode() + " fileName:" + fileName + " fileSize:" + fileSize);

            if (fileSize <= 0) {
                finishDownload(null);
                return;
            }

            if (!dir.exists())
                dir.mkdirs();

            File file = new File(dir, fileName);
            // An existing file of exactly the expected length counts as done, and nothing is
            // fetched. With owner.listener set, this block does the cleanup and hands the file
            // over, skipping the notification and install screen.
            if (file.exists() && file.length() == fileSize) {
            	if (owner.listener != null) {
            		owner.tasks.remove(packageName);
                    owner.notificationManager.cancel(notificationId);
                    owner.observers.scheduleUpdate();
                    owner.listener.onFileReady(this, file);
                    return;
                }
            	
                finishDownload(file);
                return;
            } else {
                // A same-named file of any other length is treated as stale.
                file.delete();
            }

            // Partial data lives in "<name>.tmp". A tmp at or beyond the expected size can't be a
            // valid prefix, so it restarts empty.
            file = new File(dir, fileName + ".tmp");
            if (!file.exists()) {
                file.createNewFile();
            } else if (file.length() >= fileSize) {
                file.delete();
                file.createNewFile();
            }
            // For example, a tmp holding 40960 bytes gives a "bytes=40960-" request, and writing
            // starts at position 40960.
            resumeOffset = (int) file.length();
            outputStream = new RandomAccessFile(file, "rw");
            outputStream.seek(resumeOffset);
            
            if (!AdUtils.isWap(owner.context)) {
                String urlPath = location_url.replaceAll(" ", "%20");
                try {
                    HttpGet httpRequest = new HttpGet(urlPath);
                    httpRequest.addHeader("Range", "bytes=" + resumeOffset + "-");

                    BasicHttpParams params = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params, 15000);
                    HttpConnectionParams.setSoTimeout(params, 30000);
                    HttpClient httpClient = new DefaultHttpClient(params);

                    httpResponse = httpClient.execute(httpRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getMessage());
                    httpResponse = null;
                }
            } else
                try {
                    URL url_ = new URL(location_url);
                    HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                    HttpHost httpHost = new HttpHost(url_.getHost(), url_.getPort(), "http");
                    String urlPath = location_url.replaceFirst("http://" + url_.getHost(), "");
                    HttpGet httpRequest = new HttpGet(urlPath);
                    httpRequest.addHeader("Range", "bytes=" + resumeOffset + "-");

                    BasicHttpParams params = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params, 15000);
                    HttpConnectionParams.setSoTimeout(params, 30000);
                    HttpClient httpClient = new DefaultHttpClient(params);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

                    httpResponse = httpClient.execute(httpHost, httpRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getMessage());
                    httpResponse = null;
                }
            
            if (httpResponse == null) {
                Logger.warn("httpResponse is null");
                finishDownload(null);
                return;
            }
            if (httpResponse.getStatusLine() == null) {
                Logger.warn("download StatusLine is null");
                finishDownload(null);
                return;
            }
            int httpstatusCode = httpResponse.getStatusLine().getStatusCode();
            Logger.debug("Code:" + httpstatusCode + " fileName:" + fileName + " fileSize:" + resumeOffset);
            if (httpstatusCode >= 400) {
                finishDownload(null);
                return;
            }

            if (httpResponse.getEntity() == null) {
                Logger.warn("getEntity is null");
                finishDownload(null);
                return;
            }

            if (httpstatusCode == 200 && resumeOffset > 0) { // the range was ignored: the whole file comes again
                resumeOffset = 0;
                outputStream.setLength(0);
            }
            // Counting from the offset lets progress include bytes kept from earlier runs.
            downloaded = resumeOffset;
            byte[] buf = new byte[1024];
            is = httpResponse.getEntity().getContent();
            int ch = -1;
            while ((ch = is.read(buf)) > 0) {
                outputStream.write(buf, 0, ch);
                downloaded += ch;
                // The long multiply keeps downloaded*100 from overflowing int past about 21 MB.
                // For example, 5000000 of 20000000 bytes gives 25.
                progress = (int) (((long) downloaded * 100) / fileSize);
                long currentTime = System.currentTimeMillis();
                // The notification and observers are refreshed at most once per second.
                if (currentTime - lastUpdateTime > 1000) { // 1s
                    lastUpdateTime = System.currentTimeMillis();
                    intentDown = new Intent(owner.context, Notification.class);
                    contentIntent = PendingIntent.getActivity(owner.context,
                                                              0,
                                                              intentDown, PendingIntent.FLAG_UPDATE_CURRENT);
                    
                    notification.setLatestEventInfo(owner.context, "正在下载:" + notifyFileName, "大小:"
                                                                                   + Formatter.formatFileSize(owner.context,
                                                                                                              fileSize)
                                                                                   + ",已下载完成:"
                                                                                   + progress + "%",
                                                    contentIntent);
                    refreshNotification();
                    owner.observers.scheduleUpdate();
                }
            }
            
            outputStream.close();
            is.close();
            // a connection that ended early keeps its part and offers to resume, like a copy that failed
            if (downloaded != fileSize || !AdUtils.copyFile(new File(dir, fileName), file)) {
                finishDownload(null);
                return;
            }
            finishDownload(new File(dir, fileName));
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } finally {
            // Runs on every path, including the early returns. The streams closed at the end of
            // the loop are closed again here, with errors ignored.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }
        // Reached only after a caught MalformedURLException or IOException, since every other path
        // above returns.
        finishDownload(null);
    }

    private int downloaded = 0;
    
    private DownloadListener listener = null;
}
