package com.selvatro.abuseself;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches MainActivity as the phone's launcher would and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // The server is stopped in the finally block so it never outlives the run, even when the
        // launch fails.
        AdServer.start();
        try {
            Phone.boot();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.selvatro.abuseself", MainActivity.class.getName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // The dialog comes from background work, so the main looper is run until it appears,
            // for up to 15 seconds.
            Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            System.out.println("==== 自虐闹钟 ====");
            print(activity.getWindow().getDecorView(), "");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("---- dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        } finally {
            AdServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // A list is printed from its adapter, one line per row.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                StringBuilder line = new StringBuilder(indent + "[闹钟] ");
                collect(row, line);
                System.out.println(line);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void collect(View view, StringBuilder line) {
        // CheckBox is tested before TextView because a CheckBox is also a TextView.
        if (view instanceof android.widget.CheckBox) {
            line.append(((android.widget.CheckBox) view).isChecked() ? "开 " : "关 ");
        } else if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
