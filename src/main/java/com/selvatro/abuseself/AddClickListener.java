/*
 * Click handler that starts DetailActivity from MainActivity, marked as a new entry.
 */
package com.selvatro.abuseself;

import android.content.Intent;
import android.view.View;

final class AddClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        // Sends alertId -1 together with new=true instead of an existing id.
        intent.putExtra("alertId", -1);
        intent.putExtra("new", true);
        // The application context only supplies the package for the component, while the start
        // itself goes through the activity.
        intent.setClass(activity.getApplicationContext(), DetailActivity.class);
        activity.startActivity(intent);
    }
}
