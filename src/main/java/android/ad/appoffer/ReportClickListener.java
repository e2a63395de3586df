/*
 * Feedback button: opens ReportActivity. Any exception from startActivity, such as
 * ActivityNotFoundException, is swallowed, so the click then does nothing.
 */
package android.ad.appoffer;

import android.content.Intent;
import android.view.View;

final class ReportClickListener
  implements View.OnClickListener
{
  final AOActivity activity;
  
  ReportClickListener(AOActivity paramAppWallActivity)
  {
    this.activity = paramAppWallActivity;
  }
  
  @Override
  public final void onClick(View v)
  {
    Intent reportIntent = new Intent(this.activity, ReportActivity.class);
    try {
      this.activity.startActivity(reportIntent);
    } catch (Exception ex){
    }
  }
}
