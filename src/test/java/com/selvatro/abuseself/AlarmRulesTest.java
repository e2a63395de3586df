package com.selvatro.abuseself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The rules the alarm clock rests on. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest extends AlarmTestBase {

    /**
     * Takes a month from 1 to 12; clear() zeroes seconds and milliseconds, so results compare
     * exactly.
     */
    static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void nextRingTimeForEachRepeatKind() {
        long thursdayMorning = at(2026, 12, 10, 7, 0); // a Thursday
        // A time still ahead today rings today; one already past rings tomorrow.
        assertEquals(at(2026, 12, 10, 7, 30), AlarmTimeUtil.nextAlarmTime(7, 30, "", thursdayMorning));
        assertEquals(at(2026, 12, 11, 6, 30), AlarmTimeUtil.nextAlarmTime(6, 30, "", thursdayMorning));
        // A time equal to now rings tomorrow, not now.
        assertEquals(at(2026, 12, 11, 7, 0), AlarmTimeUtil.nextAlarmTime(7, 0, "1234567", thursdayMorning));
        // weekdays from Friday evening: Monday; weekend from Sunday evening: next Saturday
        assertEquals(at(2026, 12, 14, 7, 30), AlarmTimeUtil.nextAlarmTime(7, 30, "12345", at(2026, 12, 11, 20, 0)));
        assertEquals(at(2026, 12, 19, 9, 0), AlarmTimeUtil.nextAlarmTime(9, 0, "67", at(2026, 12, 13, 20, 0)));
        // across a month end and a year end
        assertEquals(at(2026, 12, 1, 6, 0), AlarmTimeUtil.nextAlarmTime(6, 0, "1234567", at(2026, 11, 30, 23, 0)));
        assertEquals(at(2027, 1, 1, 6, 0), AlarmTimeUtil.nextAlarmTime(6, 0, "1234567", at(2026, 12, 31, 23, 0)));
        // A "year,month,day" repeat rings once, on that date.
        assertEquals(at(2026, 12, 25, 8, 0), AlarmTimeUtil.nextAlarmTime(8, 0, "2026,12,25", thursdayMorning));
        // A dated alarm and an empty repeat both ring once; a set of weekdays repeats.
        assertTrue(AlarmTimeUtil.isSingleShot("2026,12,25") && AlarmTimeUtil.isSingleShot("")
                && !AlarmTimeUtil.isSingleShot("67"));
    }

    @Test
    public void expiredDatedAlarmIsNeverScheduledAndSwitchedOffOnBoot() {
        // A date already past yields 0, and such an alarm is never scheduled.
        assertEquals(0, AlarmTimeUtil.nextAlarmTime(8, 0, "2026,12,1", at(2026, 12, 10, 7, 0)));
        assertEquals("设定的日期已过，闹钟不会再响", AlarmTimeUtil.describeAlarm(8, 0, "2000,1,1"));
        int id = saveAlarm(8, 0, "2000,1,1", 0);
        assertNull(alarmManager().peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarm(id).getInt(1));
    }

    @Test
    public void lateAlarmBroadcastIsDropped() {
        // An alarm broadcast 31 minutes late opens nothing.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarm_id", 1)
                .putExtra("alarm_time", System.currentTimeMillis() - 31 * 60 * 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void snoozeWithAnotherAlarmWithinFiveMinutesStops() {
        saveAlarm(later(), 0, "1234567", 0);
        AlertActivity alert = ring();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 3);
        // A second alarm three minutes ahead falls inside the snooze's five minutes.
        saveAlarm(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), "1234567", 0);
        click(alert.findViewById(R.id.snoozeButton));
        answer(alert, true);
        assertEquals("5分钟内有另一个提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(alert.isFinishing());
        // The player may already be released, so null counts as stopped.
        assertFalse(alert.alarmPlayer.player != null && alert.alarmPlayer.player.isPlaying());
        // The alarm due next is then the other one, not a snooze.
        assertEquals(AlarmTimeUtil.nextAlarmTime(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), "1234567",
                System.currentTimeMillis()), alarmManager().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void wrongEmptyOrCancelledAnswerKeepsRinging() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is recorded so the extra sound can be found among them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Mode 2 asks a multiplication, as the question's "*" shows.
        saveAlarm(later(), 0, "1234567", 2);
        AlertActivity alert = ring();
        click(alert.findViewById(R.id.dismissButton));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) shadowOf(first).getView().findViewById(R.id.input_note_text)).getText().toString().contains("*"));
        answer(alert, false);
        assertEquals("答错了，再来一次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the retry dialog opens a fresh question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != retry);
        assertFalse(alert.isFinishing());
        // Cancelling the question does not stop the alarm; R.raw.ring3 starts playing as well.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        DataSource buzz = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ring3);
        boolean buzzed = false;
        for (ShadowMediaPlayer player : players) {
            buzzed |= buzz.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED;
        }
        assertTrue(buzzed);
        assertTrue(alert.alarmPlayer.player.isPlaying());
        assertFalse(alert.isFinishing());
    }

    @Test
    public void ringtoneThatCannotBeOpenedStillLetsTheAlarmStop() {
        String gone = "file:///sdcard/music/gone.mp3";
        // Opening this file throws, as for a ringtone that was deleted.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new java.io.IOException("gone"));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        int id = AlarmScheduler.insertDefaultAlarm(app.getContentResolver());
        AlarmScheduler.updateAlarm(app, id, later(), 0, gone, true, "", "起床", 0);
        AlertActivity alert = ring();
        // like a phone's, the ringtone's player throws when it is stopped in a state that does not allow it
        players.forEach(p -> p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Vibration starts even though the ringtone could not be opened.
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());
        click(alert.findViewById(R.id.dismissButton));
        answer(alert, true);
        assertEquals("不再提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void labelOverEighteenBytesIsCut() {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("alertId", 1).putExtra("new", false);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        click(detail.findViewById(R.id.label_row));
        EditText input = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.content_input);
        input.setText("");
        // Characters are typed one by one at the cursor, as from a keyboard, so each edit is
        // checked on its own.
        for (char c : "一二三四五六七".toCharArray()) {
            input.setSelection(input.length());
            input.getText().insert(input.getSelectionStart(), String.valueOf(c));
        }
        // Six of these characters are 18 bytes in UTF-8; the seventh would go over and is refused.
        assertEquals("一二三四五六", input.getText().toString());
    }

    @Test
    public void startOnSdCardOffersItsSettingsPage() {
        // An APK under /mnt/asec means the app is installed on the SD card.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
                "/mnt/asec/com.selvatro.abuseself-1/pkg.apk";
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提醒", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.selvatro.abuseself", settings.getDataString());
    }
}
