/*
 * Builds an ad entry from one JSON object of a server reply, filling the fields inherited from
 * AdInfo and its own extra ones. A missing required key makes fromJson report the error through
 * AdManager and Logger and return null instead of a half-filled item.
 */
package android.ad;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdItem extends AdInfo {
	protected AdItem() {
	}

	public int screenId;
	public String size;
	public String countLockLink;
	public String appVersion;
	public String appName;
	public boolean open = false;

	public static AdItem fromJson(Context paramContext,
			JSONObject paramJSONObject) {
		if (paramJSONObject != null) {
			AdItem localAdItem = new AdItem();
			try {
				localAdItem.screenId = paramJSONObject.getInt("screenId");
				localAdItem.id = paramJSONObject.getInt("screenAdvId");
				localAdItem.title = paramJSONObject.getString("title");
				localAdItem.packageName = paramJSONObject
						.getString("appPackage");
				localAdItem.link = paramJSONObject.getString("countLink");
				// When the reply has no separate lock link, the normal count link is reused, so
				// both links are filled from the reply.
				if (paramJSONObject.has("countLockLink")) {
					localAdItem.countLockLink = paramJSONObject
							.getString("countLockLink");
				} else {
					localAdItem.countLockLink = paramJSONObject
							.getString("countLink");
				}
				localAdItem.imageUrl = paramJSONObject.getString("showPicture");

				localAdItem.appName = paramJSONObject.getString("appName");
				localAdItem.size = paramJSONObject.getString("size");
				localAdItem.appVersion = paramJSONObject.getString("appVer");
				localAdItem.status = paramJSONObject.getInt("netType");
				// Only the value 1 turns open on; any other number leaves it false.
				localAdItem.open = (paramJSONObject.getInt("open") == 1);

				return localAdItem;
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();

				AdManager
						.getInstance(paramContext).reportError(
								localJSONException.getMessage());
				Logger.error(localJSONException.getMessage());
			}
		}

		return null;
	}
}
