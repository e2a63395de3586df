/*
 * Runs AOActivity's UI work for posted messages: code 0 shows the loading bar and fetches ads
 * again, and code 3 redraws the list and, when obj is null, shows a short failure toast. All other
 * codes are ignored.
 */
package android.ad.appoffer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ActivityHandler
  extends Handler
{
  final AOActivity activity;
  
  ActivityHandler(AOActivity aoActivity)
  {
    this.activity = aoActivity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 0: 
      this.activity.layout.loadingBar.setVisibility(View.VISIBLE);
      this.activity.fetchAds();
      break;
    case 3: 
      this.activity.adapter.notifyDataSetChanged();
      if (msg.obj == null) {
        Toast.makeText(this.activity, "\u4E0B\u8F7D\u5931\u8D25,\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
      }
      break;
    default:
      break;
    }
  }
}
