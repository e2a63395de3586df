/*
 * Turns an alarm broadcast into the ringing screen. It drops alarms more than thirty minutes late,
 * then calls ScreenHelper.acquire, closes system dialogs and starts AlertActivity with the alarm
 * id.
 */
package com.selvatro.abuseself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    long now = System.currentTimeMillis();

    int id = intent.getIntExtra("alarm_id", 0);
    // A missing alarm_time reads as 0, so the lateness check below is always true and the alarm is
    // dropped.
    long time = intent.getLongExtra("alarm_time", 0);
    
    // Alarms more than half an hour late are dropped.
    if (now > time + 30 * 60 * 1000) {
      return;
    }
    
    ScreenHelper.acquire(context);
    // Closes open system dialogs so the alert screen is not left underneath them.
    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  
    Intent i = new Intent(context, AlertActivity.class);
    i.putExtra("alarm_id", id);
    // A receiver has no activity task of its own, so NEW_TASK is required to start an activity
    // from here.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    context.startActivity(i);
  
  }
}
