/*
 * Tapping a row looks up the AdInfo at that position and hands its package name to
 * AdUtils.launchApp.
 */
package android.ad.appoffer;

import android.ad.AdInfo;
import android.ad.AdUtils;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AOActivity activity;
  
  ItemClickListener(AOActivity paramAppWallActivity)
  {
    this.activity = paramAppWallActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int arg2, long arg4)
  {
    AdInfo info = (AdInfo)paramAdapterView.getItemAtPosition(arg2);
    AdUtils.launchApp(this.activity, info.packageName);
  }
}
