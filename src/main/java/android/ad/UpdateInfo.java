package android.ad;

public final class UpdateInfo {
	public String title;
	public int type;
	public String description;
	public int flag;
	public String url;
	public int count;
}
