/*
 * Plain serializable record describing one ad, with public fields and no checks.
 */
package android.ad;

import java.io.Serializable;

public class AdInfo implements Serializable {
	public int id;
	public String name;
	public String title;// 名字
	public String link;
	public String memo;
	public String imageUrl;
	public String message;
	public String packageName;// 包名
	/**
	 * Defaults: status starts at 111 and sortOrder at 0 until they are set.
	 */
	public int status = 111;
	public Integer sortOrder = 0;
	public String description;

	@Override
	public String toString() {
		// The image URL is printed under the label logo.
		return "AdInfo [packageName=" + packageName + ", title=" + title + ", link=" + link + ", memo=" + memo + ", logo=" + imageUrl + "]";
	}
}
