/*
 * Retry button: hides itself and starts another ad fetch; AOActivity.showRetry can reveal it
 * again.
 */
package android.ad.appoffer;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final AOActivity activity;
  
  RefreshClickListener(AOActivity paramAppWallActivity)
  {
    this.activity = paramAppWallActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.layout.retryButton.setVisibility(View.GONE);
    this.activity.fetchAds();
  }
}
