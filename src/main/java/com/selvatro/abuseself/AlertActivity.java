/*
 * Runs the ringing-alarm screen. In loadAlarm it reads the alarm row by the intent's id, starts
 * the ringtone and fills the time, date and title views. While the screen is resumed it holds a
 * keyguard lock. The static dismissAlarm and snoozeAlarm are the exits: only the first call per
 * ring, while dismissState is 0, stops playback, releases the screen and keyguard and updates the
 * schedule, and both finish the activity. showChallengeDialog and showShakeDialog open the
 * arithmetic and shake dialogs, whose listener classes receive this activity.
 */
package com.selvatro.abuseself;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class AlertActivity extends BaseActivity {
  Button dismissButton;
  Button snoozeButton;
  AlarmData alarmData;
  RingPlayer alarmPlayer;
  private KeyguardManager keyguardManager;
  private KeyguardManager.KeyguardLock keyguardLock;
  public static String keyguardTag = "AlertDialogActivity";

  private String logTag = "dialog";
  String defaultTitle = "起床闹钟";
  String defaultTime = "12:05";

  /**
   * Read with repeating in updateAlarmState to decide whether a one-shot alarm gets disabled.
   */
  Boolean alarmHandled = false;
  /**
   * Starts true and is recomputed only when loadAlarm finds the alarm row.
   */
  Boolean repeating = true;

  /**
   * Shake-detection state used by shakeListener; resetSensorValues zeroes all of these fields at
   * once.
   */
  long sampleInterval;
  long shakeStartTime;
  long lastSampleTime;
  long lastEventTime;

  float lastAccelX;
  float lastAccelY;
  float lastAccelZ;
  float deltaX;
  float deltaY;

  // 0 while ringing, 1 after a snooze, 2 once the alarm is handled
  int dismissState = 0;

  /**
   * Reset to 0 each time showShakeDialog starts a shake session in mode 1.
   */
  int shakeCount;
  TextView shakeCountView;

  /**
   * Picks the question in showChallengeDialog. Values 0 and 2 use the get-up note, any other value
   * uses a multiplication with the snooze note.
   */
  int challengeType;
  /**
   * Overwritten every time showChallengeDialog builds a new question.
   */
  int expectedAnswer;

  public final SensorEventListener shakeListener = new ShakeListener(this);

  AlertTimerHandler actionHandler = new AlertTimerHandler(this);

  /**
   * The click sound plays on every call. A repeated call, with dismissState already 2, only
   * finishes the activity.
   */
  static void dismissAlarm(AlertActivity activity) {
    activity.alarmPlayer.playSound(R.raw.ring6);
    if (activity.dismissState == 0) {
      activity.dismissState = 2;
      activity.alarmPlayer.stop();
      activity.releaseKeyguard();
      // Repeating alarms report when they ring next; one-shot alarms report that they will not
      // ring again.
      if (activity.repeating) {
        activity.showToast(AlarmTimeUtil.describeNextAlarm(activity.alarmData.hour, activity.alarmData.minutes,
            activity.alarmData.repeat, true));
      } else {
        activity.showToast("不再提醒");
      }
      activity.alarmHandled = true;
      // Runs after alarmHandled is set, so a one-shot alarm is disabled here.
      activity.updateAlarmState();
    }
    activity.finish();
  }

  /**
   * The click sound plays on every call. Only the first call while ringing schedules or refuses
   * the snooze.
   */
  static void snoozeAlarm(AlertActivity activity) {
    activity.alarmPlayer.playSound(R.raw.ring5);
    if (activity.dismissState == 0) {
      // snooze for five minutes unless another alarm rings before that
      long snoozeTime = 300000L + System.currentTimeMillis();
      // A snooze is set only if the next scheduled alarm is no sooner than five minutes from now.
      // Example: at 08:00, with another alarm due at 08:03, 08:03 is earlier than 08:05, so no
      // snooze is set and this ring counts as handled.
      if (AlarmScheduler.getNextAlarm(activity).alarmTime >= snoozeTime) {
        AlarmScheduler.setSnooze(activity, activity.alarmData.id, snoozeTime);
        AlarmScheduler.refreshNextAlarm(activity);
        activity.dismissState = 1;
        activity.showToast("5分钟后再响");
        // Left false so updateAlarmState keeps a one-shot alarm enabled; it still has to ring
        // after the snooze.
        activity.alarmHandled = false;
      } else {
        activity.dismissState = 2;
        activity.showToast("5分钟内有另一个提醒");
        activity.alarmHandled = true;
      }
      activity.alarmPlayer.stop();
      activity.releaseKeyguard();
      activity.updateAlarmState();
    }
    activity.finish();
  }

  static void showChallengeDialog(AlertActivity activity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View view = LayoutInflater.from(activity).inflate(R.layout.inptu_result, null);
    EditText answerField = (EditText) view.findViewById(R.id.input_edit);
    builder.setIcon(R.drawable.alert_dialog_icon);
    builder.setView(view);
    Random random = new Random();
    TextView questionView = (TextView) view.findViewById(R.id.input_note_text);
    // Both factors are drawn from 11 to 20, so the products range from 121 to 400, for example
    // 13*17=221.
    if (activity.challengeType != 0 && activity.challengeType != 2) {
      int first = random.nextInt(10) + 11;
      int second = random.nextInt(10) + 11;
      activity.expectedAnswer = first * second;
      questionView.setText(activity.getString(R.string.snooze_note) + first + "*" + second + "=?");
      if (activity.challengeType == 1) {
        builder.setTitle(R.string.qin_title2);
      } else {
        builder.setTitle(R.string.qin_title3);
      }
    } else {
      if (activity.challengeType == 0) {
        builder.setTitle(R.string.qin_title1);
      } else {
        builder.setTitle(R.string.qin_title3);
      }
      // In mode 0 a coin flip picks addition or subtraction. Sums of 1..99 plus 1..99 give 2 to
      // 198. For differences the first term is 51..99 and the second is 1..50, so the answer is
      // never negative, for example 60-25=35.
      if (activity.alarmData.mode == 0) {
        if (random.nextInt(2) == 0) {
          int first = random.nextInt(99) + 1;
          int second = random.nextInt(99) + 1;
          activity.expectedAnswer = first + second;
          questionView.setText(activity.getString(R.string.getup_note) + first + "+" + second + "=?");
        } else {
          int first = random.nextInt(49) + 51;
          int second = random.nextInt(50) + 1;
          activity.expectedAnswer = first - second;
          questionView.setText(activity.getString(R.string.getup_note) + first + "-" + second + "=?");
        }
      } else {
        // Any mode other than 0 gets the same 11..20 multiplication as above, with the get-up
        // note.
        int first = random.nextInt(10) + 11;
        int second = random.nextInt(10) + 11;
        activity.expectedAnswer = first * second;
        questionView.setText(activity.getString(R.string.getup_note) + first + "*" + second + "=?");
      }
    }
    // The answer field is handed to the positive-button listener. The negative button goes to the
    // snooze-text listener.
    builder.setPositiveButton(activity.getString(R.string.sure), new AlertPasswordListener(activity, answerField));
    builder.setNegativeButton(activity.getString(R.string.alarm_alert_snooze_text),
        new AlertWrongAnswerListener(activity));
    builder.create().show();
  }

  /**
   * The id defaults to -1 when the intent carries none. Cursor columns are read by fixed index
   * from AlarmColumns.PROJECTION, so reordering that projection changes what lands in each field.
   * With no matching row, the fields are left unset here, yet playback still starts.
   */
  private void loadAlarm() {
    alarmData = new AlarmData();
    alarmData.id = getIntent().getIntExtra("alarm_id", -1);
    Cursor cursor = getContentResolver().query(
        ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarmData.id),
        AlarmColumns.PROJECTION, null, null, "_id ASC");
    if (cursor != null && cursor.moveToFirst()) {
      alarmData.hour = cursor.getInt(2);
      alarmData.minutes = cursor.getInt(3);
      alarmData.ring = cursor.getString(4);
      alarmData.vibrate = cursor.getInt(5) > 0;
      alarmData.message = cursor.getString(7);
      alarmData.repeat = cursor.getString(6);
      alarmData.mode = cursor.getInt(9);

      repeating = !AlarmTimeUtil.isSingleShot(alarmData.repeat);
      cursor.close();
    } else if (cursor != null) {
      cursor.close();
    }

    // Playback starts here, so alarmPlayer must already exist; onCreate builds it before calling
    // loadAlarm.
    alarmPlayer.setVibrate(alarmData.vibrate);
    alarmPlayer.playRingtone(alarmData.ring, 0);

    // The large clock and the date show the current time; the alarmTime view below shows the
    // alarm's configured time.
    Calendar calendar = Calendar.getInstance();
    
    String date = AlarmTimeUtil.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    TextView t = (TextView) findViewById(R.id.timeDisplay);
    t.setText(date);
    
    String day = AlarmTimeUtil.weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    TextView dayField = (TextView) findViewById(R.id.dayField);
    dayField.setText(day);
    dayField.getPaint().setFakeBoldText(true);
    
    String dateLabel = new DateTextFormatter(calendar).format();
    TextView dateField = (TextView) findViewById(R.id.dateField);
    dateField.setText(dateLabel);
    dateField.getPaint().setFakeBoldText(true);
    
    TextView titleField = (TextView) findViewById(R.id.titleField);
    
    TextView alarmTime = (TextView) findViewById(R.id.alarmTime);
    
    TextView ringing = (TextView) findViewById(R.id.ringing);
    
    // An empty or null message is replaced before it is used by both the title and the ringing
    // text.
    if (alarmData.message == null || alarmData.message.length() == 0){
      alarmData.message = "起床闹钟";
    }
    
    titleField.setText(alarmData.message);
    alarmTime.setText(AlarmTimeUtil.formatTime(alarmData.hour, alarmData.minutes));
    
    ringing.setText("【"+alarmData.message+"】已响！！！");
  }

  /**
   * A new lock is created only when none is held, so repeated onResume and onNewIntent calls do
   * not stack locks. releaseKeyguard clears the field, which allows a later call to lock again.
   */
  private void disableKeyguard() {
    if (keyguardLock == null) {
      keyguardLock = keyguardManager.newKeyguardLock(keyguardTag);
      keyguardLock.disableKeyguard();
    }
  }

  final void releaseKeyguard() {
    ScreenHelper.release();
    if (keyguardLock != null) {
      keyguardLock.reenableKeyguard();
      keyguardLock = null;
    }
  }

  /**
   * Only a handled one-shot alarm is disabled. Repeating alarms and snoozed one-shots stay
   * enabled.
   */
  final void updateAlarmState() {
    if (alarmHandled && !repeating) {
      AlarmScheduler.enableAlarm(getApplicationContext(), alarmData.id, false);
    }
  }

  final void updateShakeCountText() {
    // The view exists only after showShakeDialog has inflated its layout.
    if (shakeCountView != null) {
      shakeCountView.setText(Html.fromHtml("已经摇了 <font color=\"#FF0000\">" + shakeCount + "</font> 次"));
    }
  }

  /**
   * The accelerometer is registered at the fastest rate only in mode 1, but the dialog is shown in
   * every mode.
   */
  final void showShakeDialog() {
    if (alarmData.mode == 1) {
      shakeCount = 0;

      SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
      }
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater factory = LayoutInflater.from(this);
    View view = factory.inflate(R.layout.alert_dialog_content, null);

    builder.setIcon(R.drawable.alert_dialog_icon);
    builder.setView(view);
    builder.setTitle(R.string.alert_dialog_shake);
    shakeCountView = (TextView) view.findViewById(R.id.shake_count);
    updateShakeCountText();
    builder.setNegativeButton(getString(R.string.alarm_alert_snooze_text), new AlertCancelListener(this));
    builder.create().show();
  }

  final void unregisterSensor() {
    // Mirrors the mode 1 check in showShakeDialog, so only a listener that was registered is
    // removed.
    if (alarmData.mode == 1) {
      SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        sensorManager.unregisterListener(shakeListener);
      }
    }
  }

  public final void resetSensorValues() {
    lastSampleTime = 0;
    lastEventTime = 0;
    shakeStartTime = 0;
    sampleInterval = 0;
    lastAccelX = 0.0f;
    lastAccelY = 0.0f;
    lastAccelZ = 0.0f;
    deltaX = 0.0f;
    deltaY = 0.0f;
  }

  /**
   * Passes on only the D-pad and end-call keys; every other key is swallowed.
   * 
   * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Starting at true reports unlisted keys as consumed without passing them to super. For
    // example, Back and the volume keys do nothing on this screen.
    boolean rt = true;

    int key_code = event.getKeyCode();
    switch (key_code) {
    case KeyEvent.KEYCODE_DPAD_CENTER:
    case KeyEvent.KEYCODE_DPAD_UP:
    case KeyEvent.KEYCODE_DPAD_DOWN: {
      rt = super.dispatchKeyEvent(event);
    }
    break;

    case KeyEvent.KEYCODE_ENDCALL:
    case KeyEvent.KEYCODE_DPAD_LEFT:
    case KeyEvent.KEYCODE_DPAD_RIGHT: {
      rt = super.dispatchKeyEvent(event);
    }
    break;

    default:
      break;
    }

    return rt;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.alert_dialog);

    // Called before any view work, matching the acquire in AlarmReceiver. releaseKeyguard calls
    // the paired release.
    ScreenHelper.acquire(this);

    keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    
    titleBar.setVisibility(View.INVISIBLE);
    contentContainer.setVisibility(View.INVISIBLE);

    // Must be created before loadAlarm, which sets vibration and starts the ringtone on it.
    alarmPlayer = new RingPlayer(getApplicationContext());
    alarmPlayer.setCallback(new AlertActionListener(this));

    dismissButton = (Button) findViewById(R.id.dismissButton);
    dismissButton.setOnClickListener(new AlertStartClickListener(this));

    snoozeButton = (Button) findViewById(R.id.snoozeButton);
    snoozeButton.setOnClickListener(new AlertRetryClickListener(this));

    Log.e(logTag, "create");

    loadAlarm();
    // These calls need alarmData.id, so they follow loadAlarm.
    AlarmScheduler.cancelSnooze(this);
    AlarmScheduler.cancelAlarm(this, alarmData.id);
    AlarmScheduler.refreshNextAlarm(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    
    // Reopens the dismiss and snooze paths for a new ring delivered to this same activity.
    dismissState = 0;
    
    disableKeyguard();
    
    AlarmScheduler.refreshNextAlarm(this);
    
    // Must come before loadAlarm, which reads alarm_id from getIntent().
    setIntent(intent);
    
    if (!repeating) {
      AlarmScheduler.enableAlarm(getApplicationContext(), alarmData.id, false);
    }
       
    Log.e(logTag, "newIntent");
    
    loadAlarm();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with the StatsAgent.onResume call in onResume.
    com.stats.agent.StatsAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.stats.agent.StatsAgent.onResume(this);
    // Runs on every resume; releaseKeyguard in dismissAlarm and snoozeAlarm re-enables the
    // keyguard.
    disableKeyguard();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
