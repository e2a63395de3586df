/*
 * Plain holder for update details: a version name and code, a description, a link, and the ad and
 * screen versions.
 */
package android.ad;

public final class UpdateInfo {
	public String version;
	public int versionCode;
	public String desc;
	public int adVer;
	public String link;
	public int screenVer;
}
