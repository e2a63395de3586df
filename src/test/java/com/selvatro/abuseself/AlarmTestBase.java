package com.selvatro.abuseself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the alarm clock tests share: a booted phone and the steps a user takes. */
public abstract class AlarmTestBase {
    Application app;

    @Before
    public void setUp() {
        // Each test starts from a freshly booted phone.
        app = Phone.boot();
        // Tests run with no network; boot itself connects Wi-Fi.
        Phone.setNetwork(false);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks the started activity's class, then builds it from the same intent so its extras
     * arrive.
     */
    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Returns the row positioned on its first record, columns in AlarmColumns.PROJECTION order;
     * fails if no row has the id.
     */
    Cursor alarm(int id) {
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id),
                AlarmColumns.PROJECTION, null, null, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Hour of the day 12 hours from now: no other alarm in the test comes within minutes of it. */
    static int later() {
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
    }

    /** A row as DetailActivity saves it, written with the app's own scheduler. */
    int saveAlarm(int hour, int minutes, String repeat, int mode) {
        int id = AlarmScheduler.insertDefaultAlarm(app.getContentResolver());
        // An empty ringtone, switched on, labelled "起床".
        AlarmScheduler.updateAlarm(app, id, hour, minutes, "", true, repeat, "起床", mode);
        return id;
    }

    /** The phone fires what the AlarmManager holds; AlarmReceiver opens AlertActivity. */
    AlertActivity ring() {
        // Fires the earliest scheduled alarm; fails if nothing is scheduled.
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        assertNotNull(next);
        alarmManager().fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
    }

    static void click(android.view.View view) {
        // Work posted by the click runs before the helper returns.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog answer(AlertActivity alert, boolean right) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String question = ((TextView) shadowOf(dialog).getView().findViewById(R.id.input_note_text)).getText().toString();
        // Questions read like "12*3=?"; the operator is one of +, - or *.
        Matcher m = Pattern.compile("(\\d+)([-+*])(\\d+)=\\?").matcher(question);
        assertTrue(question, m.find());
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
        int result = m.group(2).equals("+") ? a + b : m.group(2).equals("-") ? a - b : a * b;
        ((EditText) shadowOf(dialog).getView().findViewById(R.id.input_edit)).setText(String.valueOf(right ? result : result + 1));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

}
