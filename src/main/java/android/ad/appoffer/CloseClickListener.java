/*
 * Title bar back button: finishes the offer list activity.
 */
package android.ad.appoffer;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final AOActivity activity;
  
  CloseClickListener(AOActivity paramAppWallActivity)
  {
    this.activity = paramAppWallActivity;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
