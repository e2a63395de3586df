package com.selvatro.abuseself;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.ad.AdManager;
import android.ad.appoffer.DownloadManager;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The phone's part: what a real device gives the app, nothing of the app's own. */
public final class Phone {
    private Phone() {
    }

    /** A fresh process on a phone with the app's task running, Wi-Fi connected and the app's sounds playable. */
    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        // These singletons live in static fields, so they are cleared to keep one test's state
        // from reaching the next.
        resetSingleton(AdManager.class);
        resetSingleton(DownloadManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), MainActivity.class.getName());
        // The app's task shows MainActivity on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        setNetwork(true);
        // Relies on R.raw.ring1 to R.raw.ring6 having consecutive ids.
        for (int id = R.raw.ring1; id <= R.raw.ring6; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Shake mode needs an accelerometer to register with.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return app;
    }

    /** Wi-Fi connected, or no network at all. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile data never exists; only Wi-Fi can be connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no connection there is no active network at all, not a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
    }

    /** Runs the main thread's queue until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition gets 15 seconds.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // The main looper runs before each check, so results that background threads post
            // there take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep gives background threads time to work between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void resetSingleton(Class<?> cls) {
        try {
            // Reads the static field named "instance"; a class without it fails the test.
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
