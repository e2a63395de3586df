/*
 * Static helpers for the ad code: reading this app's manifest meta-data, checking the network,
 * fetching URLs over HTTP and saving downloads to files. fetchEntity is the core request path.
 * httpGet adds the SDK version and device id to a URL and retries on a second host when the first
 * try yields nothing. downloadFile streams an entity into a temporary file and hands it to
 * copyFile to produce the final file. fetchEntity and downloadFile catch request and I/O
 * exceptions and report failure as null or false.
 */
package android.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdUtils {
	private AdUtils() {
	}

	/**
	 * Math.random() is in [0, 1), so the product truncates to 0..9 and the result is 1..10; for
	 * example 0.37 gives 3 + 1 = 4.
	 */
	public static int randomNumber() {
		return ((int) (Math.random() * 10.0D)) + 1;
	}

	/**
	 * Returns the int meta-data entry MAIN_ADS_ID as a string. It returns null when the context is
	 * null, the package lookup fails, or the app has no meta-data bundle, which surfaces as a
	 * NullPointerException. A missing key yields "0" because Bundle.getInt defaults to 0.
	 */
	public static String getAdsId(Context context) {
		if (context == null) {
			Logger.error("getADS_ID context = null");
			return null;
		}
		try {
			ApplicationInfo localApplicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			return String.valueOf(localApplicationInfo.metaData
					.getInt("MAIN_ADS_ID"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NameNotFound: "
					+ e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return null;
	}

	/**
	 * Joins all lines of the stream with their line breaks dropped, so "a\nb" reads as "ab". It
	 * returns null for a null stream or on a read error, and it does not close the stream.
	 */
	public static String readStream(InputStream paramInputStream) {
		String str = null;
		if (paramInputStream != null) {
			BufferedReader localBufferedReader = new BufferedReader(
					new InputStreamReader(paramInputStream));
			StringBuffer localStringBuffer = new StringBuffer();
			try {
				while (true) {
					String line = localBufferedReader.readLine();
					if (line == null)
						break;
					localStringBuffer.append(line);
				}
				str = localStringBuffer.toString();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * Turns a string into a 16-character upper-case key: the MD5 digest is written as 32
	 * lower-case hex digits, two per byte, and characters 8 to 23 are kept.
	 */
	public static String toFileName(String paramString) {
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.reset();
			messagedigest.update(paramString.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException nsaex) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messagedigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Bytes below 0x10 give a single hex digit, so a 0 is prepended to keep two digits per
			// byte; 0x0a becomes "0a".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.substring(8, 24).toString().toUpperCase();
	}

	/**
	 * Performs a GET with 10-second connect and read timeouts and returns the response entity only
	 * for status 200. Any other status shuts the client down and returns null, as do a missing
	 * network and any exception. Spaces in the URL are escaped as %20 before the request.
	 */
	public static HttpEntity fetchEntity(Context paramContext,
			String paramString) {
		Logger.debug(paramString);
		HttpEntity localHttpEntity = null;
		if (!isNetworkAvailable(paramContext)) {
			Logger.warn("no net");
			return localHttpEntity;
		}
		// On a non-WAP connection the URL is requested directly, with no proxy route.
		if (!isWap(paramContext)) {
			try {
				String str = paramString.replaceAll(" ", "%20");
				HttpGet localHttpGet = new HttpGet(str);
				HttpParams localHttpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(localHttpParams, 10000);
				HttpConnectionParams.setSoTimeout(localHttpParams, 10000);
				HttpClient localHttpClient = new DefaultHttpClient(
						localHttpParams);
				HttpResponse localHttpResponse = localHttpClient
						.execute(localHttpGet);
				if (localHttpResponse.getStatusLine().getStatusCode() == 200)
					localHttpEntity = localHttpResponse.getEntity();
				else
					localHttpClient.getConnectionManager().shutdown();
			} catch (Exception localException1) {
				localException1.printStackTrace();
				Logger.warn(AdUtils.class, localException1.getMessage());
			}
		} else {
			// WAP networks go through the carrier proxy; a first request warms up the connection
			try {
				// The time of the first request is only logged; its response is not read or
				// checked.
				long l1 = System.currentTimeMillis();
				URL localURL1 = new URL("http://warmup.adhost.example/");
				HttpHost localHttpHost1 = new HttpHost("10.0.0.172", 80, "http");
				HttpHost localHttpHost2 = new HttpHost(localURL1.getHost(),
						localURL1.getPort(), "http");
				// Stripping the scheme and host leaves just the path for the request line, because
				// the target host is passed separately to execute while the route goes through the
				// proxy host.
				String str1 = "http://warmup.adhost.example/".replaceFirst(
						"http://" + localURL1.getHost(), "");
				HttpGet localHttpGet1 = new HttpGet(str1);
				HttpParams localHttpParams1 = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(localHttpParams1, 10000);
				HttpConnectionParams.setSoTimeout(localHttpParams1, 10000);
				HttpClient localHttpClient1 = new DefaultHttpClient(localHttpParams1);
				localHttpClient1.getParams().setParameter(
						"http.route.default-proxy", localHttpHost1);
				HttpClientParams.setRedirecting(localHttpParams1, false);
				localHttpClient1.execute(localHttpHost2, localHttpGet1);
				long l2 = System.currentTimeMillis();
				Logger.info("first wap use:" + (l2 - l1) + "ms");

				String str2 = paramString.replaceAll(" ", "%20");
				URL localURL2 = new URL(str2);
				HttpHost localHttpHost3 = new HttpHost("10.0.0.172", 80, "http");
				HttpHost localHttpHost4 = new HttpHost(localURL2.getHost(),
						localURL2.getPort(), "http");
				// The real URL is sent the same way: the path goes in the request, the host is
				// given to execute, and the route runs through the proxy. A URL without an
				// explicit port gives -1, which HttpHost treats as the scheme's default.
				String str3 = str2.replaceFirst("http://" + localURL2.getHost(), "");
				HttpGet localHttpGet2 = new HttpGet(str3);
				HttpParams localHttpParams2 = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(localHttpParams2, 10000);
				HttpConnectionParams.setSoTimeout(localHttpParams2, 10000);
				HttpClient localHttpClient2 = new DefaultHttpClient(localHttpParams2);
				localHttpClient2.getParams().setParameter(
						"http.route.default-proxy", localHttpHost3);
				HttpResponse localHttpResponse2 = localHttpClient2.execute(
						localHttpHost4, localHttpGet2);
				if (localHttpResponse2.getStatusLine().getStatusCode() == 200)
					localHttpEntity = localHttpResponse2.getEntity();
				else
					localHttpClient2.getConnectionManager().shutdown();
			} catch (Exception localException2) {
				localException2.printStackTrace();
				Logger.warn(AdUtils.class, localException2.getMessage());
			}
		}

		return localHttpEntity;
	}

	/**
	 * Appends the SDK version and the device id from TelephonyManager as query parameters, so the
	 * given URL must already carry a query string for the leading & to fit. If the first fetch
	 * returns null, the default server host name in the URL is swapped for hostname and the fetch
	 * runs once more.
	 */
	public static HttpEntity httpGet(Context context,
			String paramString1, String hostname) {
		String urlString = paramString1
				+ "&sdk_version=2.2_R&imei="
				+ ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		HttpEntity localHttpEntity = fetchEntity(context, urlString);
		if (localHttpEntity == null) {
			urlString = urlString.replaceFirst("api.adserver.example", hostname);
			localHttpEntity = fetchEntity(context, urlString);
		}

		return localHttpEntity;
	}

	/**
	 * Downloads a URL into directory paramFile under the name paramString2, first streaming into
	 * name + ".tmp" and then copying that to the final name. It returns true only when the copy
	 * succeeds. A null entity, a zero content length or any exception gives false, while an
	 * unknown length of -1 still proceeds.
	 */
	public static boolean downloadFile(Context paramContext,
			String paramString1, File paramFile, String paramString2) {
		InputStream inputStream = null;
		FileOutputStream localFileOutputStream = null;
		boolean bool = false;
		String str = paramString1.replace(" ", "%20");
		try {
			HttpEntity localHttpEntity = fetchEntity(paramContext, str);
			if (localHttpEntity == null) {
				return bool;
			}
			if (localHttpEntity.getContentLength() == 0L) {
				return bool;
			}
			// mkdirs creates the target directory and any missing parents before the temporary
			// file is opened.
			if (!paramFile.exists()) {
				paramFile.mkdirs();
			}
			localFileOutputStream = new FileOutputStream(new File(paramFile,
					paramString2 + ".tmp"));
			inputStream = localHttpEntity.getContent();
			byte[] arrayOfByte = new byte[1024];

			int c;
			while ((c = inputStream.read(arrayOfByte)) != -1) {
				localFileOutputStream.write(arrayOfByte, 0, c);
			}
			localFileOutputStream.flush();
			bool = copyFile(new File(paramFile, paramString2), new File(paramFile,
					paramString2 + ".tmp"));
		} catch (Exception localException2) {
			localException2.printStackTrace();
			Logger.warn(AdUtils.class, localException2.getMessage());
		} finally {
			// The temporary file is removed on every exit path, including the early returns; after
			// a successful copy, copyFile has already deleted it.
			new File(paramFile, paramString2 + ".tmp").delete();
			try {
				if (localFileOutputStream != null)
					localFileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException localIOException) {
			}
		}

		return bool;
	}

	/**
	 * Copies the second file into the first (destination first, source second) and then deletes
	 * the source, so it acts as a move. It returns true when the copy finished without an I/O
	 * error; the result of the delete is not checked. Being static synchronized, it locks on the
	 * class, so only one copy runs at a time.
	 */
	public static synchronized boolean copyFile(File paramFile1,
			File paramFile2) {
		boolean bool = false;
		FileInputStream localFileInputStream = null;
		FileOutputStream localFileOutputStream = null;
		try {

			localFileInputStream = new FileInputStream(
					paramFile2);
			localFileOutputStream = new FileOutputStream(
					paramFile1);
			byte[] arrayOfByte = new byte[1024];

			int c;
			while ((c = localFileInputStream.read(arrayOfByte)) != -1) {
				localFileOutputStream.write(arrayOfByte, 0, c);
			}
			localFileOutputStream.flush();
			// The streams are closed before the source is deleted; the finally block closes them a
			// second time.
			localFileOutputStream.close();
			localFileInputStream.close();
			paramFile2.delete();
			bool = true;
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			try {
				if (localFileOutputStream != null)
					localFileOutputStream.close();
				if (localFileInputStream != null)
					localFileInputStream.close();
			} catch (IOException localIOException) {
			}
		}

		return bool;
	}

	/**
	 * Same lookup as getAdsId, for the MAIN_APP_ID entry.
	 */
	public static String getAppId(Context context) {
		if (context == null) {
			Logger.error("getAPP_ID context = null");
			return null;
		}
		try {
			ApplicationInfo localApplicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			return String.valueOf(localApplicationInfo.metaData
					.getInt("MAIN_APP_ID"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NameNotFound: "
					+ e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return null;
	}

	/**
	 * Starts the package's launcher activity. It returns false when the package has no launch
	 * intent or when startActivity throws.
	 */
	public static boolean launchApp(Context context, String packageName) {

		PackageManager pm = context.getPackageManager();

		Intent appIntent = pm.getLaunchIntentForPackage(packageName);

		if (appIntent != null) {
			try {
				context.startActivity(appIntent);
				return true;
			} catch (Exception e) {
			}

			return false;
		}
		return false;
	}

	/**
	 * Reads MAIN_ADS_CHANNEL as a string, so unlike the int lookups, a missing key gives null.
	 */
	public static String getChannel(Context context) {
		if (context == null) {
			Logger.error("getADS_CHANNEL context = null");
			return null;
		}
		try {
			ApplicationInfo applicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			return applicationInfo.metaData.getString("MAIN_ADS_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NameNotFound: "
					+ e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			Logger.error("Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return null;
	}

	/**
	 * A connection counts as WAP only when it is active and not Wi-Fi, and its extra info is
	 * exactly cmwap, 3gwap or uniwap. The match is case-sensitive.
	 */
	public static boolean isWap(Context context) {
		NetworkInfo networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		String net = null;
		if (networkinfo == null) {
			return false;
		} else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		} else {
			net = networkinfo.getExtraInfo();
			Logger.info("net type:" + net);
			if (net == null)
				return false;
			else
				return net.equals("cmwap") || net.equals("3gwap")
						|| net.equals("uniwap");
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context paramContext) {
		boolean bool = false;
		ConnectivityManager connManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return bool;
		}
		NetworkInfo localNetworkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((localNetworkInfo != null)
				&& (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
			bool = true;
			return bool;
		}
		localNetworkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((localNetworkInfo != null)
				&& (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
			bool = true;
			return bool;
		}

		return bool;
	}

	/**
	 * Checks only whether Wi-Fi is switched on, not whether it is connected.
	 */
	public static boolean isWifi(Context context) {
		WifiManager wifiEnabled = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiEnabled.isWifiEnabled()) {
			return true;
		}
		return false;
	}
}
