/*
 * Orders offers for the list. When neither app is rewarded, the higher sortOrder comes first. When
 * exactly one is rewarded, Boolean.compareTo puts false before true, so the unrewarded one leads.
 * When both are rewarded, those not installed are ordered by sortOrder, and otherwise the
 * uninstalled one leads.
 */
package android.ad.appoffer;

import android.ad.AdInfo;

import java.util.Comparator;

final class AdOrderComparator
  implements Comparator
{
  final AOActivity activity;
  
  AdOrderComparator(AOActivity paramAppWallActivity)
  {
    this.activity = paramAppWallActivity;
  }
  
  @Override
  public final int compare(Object obj1, Object obj2) {
    AdInfo ai1 = (AdInfo)obj1;
    AdInfo ai2 = (AdInfo)obj2;
    Boolean rewarded1 = this.activity.isRewarded(ai1.packageName);
    Boolean rewarded2 = this.activity.isRewarded(ai2.packageName);
    int order=0;
    if ((rewarded1.booleanValue()==false) && (rewarded2.booleanValue()==false)) {
      // Reversed arguments give a descending order: sortOrder 5 against 3 yields 3.compareTo(5) =
      // -1, so the 5 comes first.
      order=ai2.sortOrder.compareTo(ai1.sortOrder);
    }else{
      if ((rewarded1.booleanValue()==true) && (rewarded2.booleanValue()==true)){
        rewarded1 = this.activity.isInstalled(ai1.packageName);
        rewarded2 = this.activity.isInstalled(ai2.packageName);
        if ((rewarded1.booleanValue()==false) && (rewarded2.booleanValue()==false)) {
          order=ai2.sortOrder.compareTo(ai1.sortOrder);
        }else{
        order = rewarded1.compareTo(rewarded2);
      }
      }else{
        order = rewarded1.compareTo(rewarded2);
      }
      }
    return order;
  }
}
