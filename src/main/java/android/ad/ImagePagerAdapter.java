/*
 * Pager adapter that shows a fixed list of views, where each page object is the view itself.
 * instantiateItem adds the view for a position to the pager and returns it, destroyItem removes
 * it, and isViewFromObject matches by identity.
 */
package android.ad;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter
{
  private List views;

  public ImagePagerAdapter(List paramList)
  {
    this.views = paramList;
  }

  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)paramObject);
  }

  public final void finishUpdate(View paramView)
  {
  }

  public final int getCount()
  {
    return this.views.size();
  }

  /**
   * Views no longer in the list return -2, PagerAdapter.POSITION_NONE, so the pager drops them
   * after notifyDataSetChanged; views still in the list report their list index.
   */
  public final int getItemPosition(Object paramObject)
  {
    int i = this.views.indexOf(paramObject);
    if (i < 0)
      i = -2;
    return i;
  }

  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.views.get(paramInt), 0);
    return this.views.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView==paramObject;
  }

  public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  public final Parcelable saveState()
  {
    return null;
  }

  public final void startUpdate(View paramView)
  {
  }
}
