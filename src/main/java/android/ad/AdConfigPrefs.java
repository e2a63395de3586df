/*
 * Keeps a cached ad list and its version number together: the list goes through an AdCacheHelper
 * store, and the version through the "AdConfig" preferences file, where -1 means no version is
 * saved.
 */
package android.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public final class AdConfigPrefs
{
  private AdCacheHelper adStore;
  private SharedPreferences prefs;
  private int version;

  public AdConfigPrefs(Context paramContext)
  {
    this.prefs = paramContext.getSharedPreferences("AdConfig", 0);
    this.version = this.prefs.getInt("version", -1);
    this.version = this.prefs.getInt("versionOffer", -1);
    this.adStore = new AdCacheHelper(paramContext);
  }

  public final List getAds()
  {
    return this.adStore.loadAds();
  }

  public final void saveAdList(int paramInt, List list)
  {
    // Clearing first makes the store hold only the new list, and the version is written after the
    // list is saved.
    this.adStore.clearAds();
    this.adStore.saveAds(list);
    SharedPreferences.Editor localEditor = this.prefs.edit();
    localEditor.putInt("version", paramInt);
    localEditor.commit();
    this.version = paramInt;
  }

  public final int getAdVer()
  {
    this.version = this.prefs.getInt("version", -1);
    return this.version;
  }
}
