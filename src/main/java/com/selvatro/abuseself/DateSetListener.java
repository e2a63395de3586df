/*
 * Stores a picked one-off date on the detail activity, switches the repeat choice to the last item
 * and refreshes the repeat text.
 */
package com.selvatro.abuseself;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DetailActivity activity;

    DateSetListener(DetailActivity setActivity) {
        this.activity = setActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int date) {
        activity.dateYear = year;
        // DatePicker months start at 0, so adding 1 stores January as 1.
        activity.dateMonth = month + 1;
        activity.dateDay = date;
        activity.repeatIndex = (activity.repeatItems.length - 1);
        activity.updateRepeatText();
    }
}
