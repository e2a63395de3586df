package com.selvatro.abuseself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What the alarm clock does, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest extends AlarmTestBase {
    @Test
    public void startShowsClockAndDefaultAlarms() {
        // The clock is read before and after the start, so a minute that rolls over during startup
        // still matches one of the two.
        Calendar now = Calendar.getInstance();
        MainActivity main = startMain();
        Calendar after = Calendar.getInstance();
        String shown = ((TextView) main.findViewById(R.id.current_time)).getText().toString();
        assertTrue(shown, shown.equals(AlarmTimeUtil.formatTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)))
                || shown.equals(AlarmTimeUtil.formatTime(after.get(Calendar.HOUR_OF_DAY), after.get(Calendar.MINUTE))));
        assertEquals(AlarmTimeUtil.weekdayName(now.get(Calendar.DAY_OF_WEEK)),
                ((TextView) main.findViewById(R.id.day_of_week)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.date)).getText().toString().startsWith("农历"));
        // Calendar.MONTH counts from zero, so one is added to get the month as shown, e.g. 12 for
        // December.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日",
                main.dateText.getText().toString());
        // A freshly booted phone holds two default alarms, at 07:30 and 08:30, both switched off.
        ListView list = main.findViewById(R.id.alarm_list);
        assertEquals(2, list.getAdapter().getCount());
        String[] times = { "07:30", "08:30" };
        for (int i = 0; i < 2; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(times[i], ((TextView) row.findViewById(R.id.main_alarm_item_time)).getText().toString());
            assertFalse(((CheckBox) row.findViewById(R.id.main_alarm_item_switch)).isChecked());
        }
    }

    @Test
    public void addAlarmSavesSchedulesAndLists() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.add_button));
        DetailActivity detail = follow(main, DetailActivity.class);
        // For a new alarm, DetailActivity opens the time picker as soon as it starts.
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(6, 45);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(detail.findViewById(R.id.label_row));
        AlertDialog label = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(label).getView().findViewById(R.id.content_input)).setText("上班");
        click(label.getButton(DialogInterface.BUTTON_POSITIVE));
        click(detail.findViewById(R.id.repeat_row));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // clickOnItem does not run the main looper, so it is idled here for the choice to reach
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        click(detail.findViewById(R.id.snooze_row));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(detail.findViewById(R.id.ringtone_row));
        Intent ringtones = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ringtones.getAction());
        Uri ring = Uri.parse("content://media/internal/audio/media/7"); // a ringtone the phone has
        // Robolectric's media player only opens a data source it has media info for, so the picked
        // URI is registered first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(detail).receiveResult(ringtones, android.app.Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
        click(detail.findViewById(R.id.vibrate_row));
        click(detail.findViewById(R.id.settings_ok_button));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("闹钟将在"));
        assertTrue(detail.isFinishing());
        // Column indexes follow AlarmColumns.PROJECTION; the repeat list's third item is stored as
        // "12345".
        Cursor c = alarm(detail.alarmId);
        assertEquals(1, c.getInt(1));
        assertEquals(6, c.getInt(2));
        assertEquals(45, c.getInt(3));
        assertEquals("12345", c.getString(6));
        assertEquals("上班", c.getString(7));
        assertEquals(ring.toString(), c.getString(4));
        assertEquals(0, c.getInt(5));
        assertEquals(1, c.getInt(9));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager().peekNextScheduledAlarm();
        // The trigger time must equal the next 06:45 on a weekday, computed from the current time.
        assertEquals(AlarmTimeUtil.nextAlarmTime(6, 45, "12345", System.currentTimeMillis()), scheduled.triggerAtTime);
        shadowOf(Looper.getMainLooper()).idle();
        // The list refreshes only after the main looper runs: two default alarms plus the new one.
        assertEquals(3, ((ListView) main.findViewById(R.id.alarm_list)).getAdapter().getCount());
    }

    @Test
    public void editAlarmShowsAndUpdatesRow() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.alarm_list);
        // Row 0 is the default alarm with id 1, repeating on weekdays with the default ringtone.
        click(list.getAdapter().getView(0, null, list));
        DetailActivity detail = follow(main, DetailActivity.class);
        assertEquals(1, detail.alarmId);
        assertTrue(detail.timeText.getText().toString().contains("07:30"));
        assertTrue(detail.repeatText.getText().toString().contains("工作日"));
        assertTrue(detail.ringtoneText.getText().toString().contains("默认铃声"));
        click(detail.findViewById(R.id.time_row));
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(9, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(detail.findViewById(R.id.settings_ok_button));
        Cursor c = alarm(1);
        assertEquals(9, c.getInt(2));
        assertEquals(5, c.getInt(3));
        // The default alarm starts off, so saving it from the detail screen also switches it on.
        assertEquals(1, c.getInt(1));
        assertEquals(AlarmTimeUtil.nextAlarmTime(9, 5, "12345", System.currentTimeMillis()),
                alarmManager().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deleteAlarmRemovesRowAndSchedule() {
        // A daily alarm in mode 0, already scheduled when saved.
        int id = saveAlarm(7, 0, "1234567", 0);
        Intent intent = new Intent(app, DetailActivity.class).putExtra("alertId", id).putExtra("new", false);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Clicking the title bar asks for confirmation before deleting.
        click(detail.titleBar);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Cursor c = app.getContentResolver().query(AlarmColumns.CONTENT_URI, null, "_id=" + id, null, null);
        assertEquals(0, c.getCount());
        // Deleting the only scheduled alarm leaves the AlarmManager empty.
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    @Test
    public void switchFromRowFollowsInRowAndSchedule() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.alarm_list);
        // Row 1 is alarm 2 at 08:30 with an empty repeat, so it rings once.
        CheckBox onOff = list.getAdapter().getView(1, null, list).findViewById(R.id.main_alarm_item_switch);
        click(onOff);
        assertEquals(1, alarm(2).getInt(1));
        assertEquals(AlarmTimeUtil.nextAlarmTime(8, 30, "", System.currentTimeMillis()),
                alarmManager().peekNextScheduledAlarm().triggerAtTime);
        shadowOf(Looper.getMainLooper()).idle();
        // The row view is fetched again because the one built before the refresh does not show the
        // new state.
        onOff = list.getAdapter().getView(1, null, list).findViewById(R.id.main_alarm_item_switch);
        assertTrue(onOff.isChecked());
        click(onOff);
        assertEquals(0, alarm(2).getInt(1));
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    @Test
    public void alarmRingsAndShowsAlert() {
        saveAlarm(6, 0, "1234567", 0);
        AlertActivity alert = ring();
        assertEquals("起床", ((TextView) alert.findViewById(R.id.titleField)).getText().toString());
        assertEquals("06:00", ((TextView) alert.findViewById(R.id.alarmTime)).getText().toString());
        assertEquals("【起床】已响！！！", ((TextView) alert.findViewById(R.id.ringing)).getText().toString());
        assertTrue(((TextView) alert.findViewById(R.id.dateField)).getText().toString().startsWith("农历"));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(alert.alarmPlayer.player.isPlaying());
        assertTrue(alert.alarmPlayer.player.isLooping());
    }

    @Test
    public void getUpBySumStopsAndSwitchesOneShotOff() {
        // An empty repeat makes a one-shot alarm, so a right answer also switches it off.
        int id = saveAlarm(later(), 0, "", 0);
        AlertActivity alert = ring();
        click(alert.findViewById(R.id.dismissButton));
        assertEquals("起床考验", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(alert, true);
        assertEquals("不再提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(alert.isFinishing());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(0, alarm(id).getInt(1));
    }

    @Test
    public void getUpByShakingFifteenTimes() throws InterruptedException {
        // Mode 1 means the alarm is stopped by shaking instead of answering a sum.
        int id = saveAlarm(later(), 0, "1234567", 1);
        AlertActivity alert = ring();
        click(alert.findViewById(R.id.dismissButton));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each sample flips sign on every axis so each one reverses direction; 60 samples cap the
        // loop so a counter that never reaches 15 fails instead of hanging.
        for (int i = 0; i < 60 && !alert.isFinishing(); i++) {
            float v = i % 2 == 0 ? 30f : -30f;
            Thread.sleep(210); // the listener samples at most every 200 ms of wall-clock time
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] { v, v, v }).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(alert.isFinishing());
        // Exactly 15 shakes end the alarm.
        assertEquals(15, alert.shakeCount);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下次响铃在"));
        // A daily alarm stays on, and the toast names its next ring.
        assertEquals(1, alarm(id).getInt(1));
    }

    @Test
    public void snoozeRingsAgainInFiveMinutes() {
        int id = saveAlarm(later(), 0, "1234567", 0);
        AlertActivity alert = ring();
        click(alert.findViewById(R.id.snoozeButton));
        assertEquals("小睡考验", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(alert, true);
        assertEquals("5分钟后再响", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm snooze = alarmManager().peekNextScheduledAlarm();
        // A snooze is set 300000 ms, five minutes, ahead, within one second.
        assertEquals(300000L, snooze.triggerAtTime - System.currentTimeMillis(), 1000);
        alarmManager().fireAlarm(snooze);
        shadowOf(Looper.getMainLooper()).idle();
        // The fired snooze opens the alert again for the same alarm.
        assertEquals(id, shadowOf(app).getNextStartedActivity().getIntExtra("alarm_id", 0));
    }

    @Test
    public void bootDropsSnoozeAndSwitchesOffExpiredAlarms() {
        int expired = saveAlarm(later(), 0, "", 0);
        ContentValues past = new ContentValues();
        // The stored ring time is set one minute in the past, as if it passed while the phone was
        // off.
        past.put("alarmtime", System.currentTimeMillis() - 60000);
        app.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, expired), past, null, null);
        int daily = saveAlarm(later(), 0, "1234567", 0);
        AlarmScheduler.setSnooze(app, daily, System.currentTimeMillis() + 60000);
        // This pops the earliest entry, the snooze, so a snooze seen after boot can only have been
        // set again by boot.
        alarmManager().getNextScheduledAlarm();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarm(expired).getInt(1));
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        // After boot the daily alarm is back on its normal time and the snooze is gone.
        assertEquals(AlarmTimeUtil.nextAlarmTime(later(), 0, "1234567", System.currentTimeMillis()), next.triggerAtTime);

        AlarmScheduler.setSnooze(app, daily, System.currentTimeMillis() + 60000);
        // A time change, unlike a boot, keeps a pending snooze.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(System.currentTimeMillis() + 60000, alarmManager().peekNextScheduledAlarm().triggerAtTime, 1000);
    }
}
