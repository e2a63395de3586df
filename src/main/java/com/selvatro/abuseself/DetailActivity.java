/*
 * Edits one alarm. onCreate reads "alertId" and "new" from the launching intent. For an existing
 * alarm it loads the provider row into the fields; for a new one it seeds the time with the
 * current clock and opens the time picker. The fields hold the working values: row clicks reach
 * onClick, which opens dialogs or pickers whose listener classes receive this activity and write
 * values back, and each update...Text method redraws one row's value in gold through
 * Html.fromHtml. The ringtone picker answers through onActivityResult with request code 1, while
 * save and delete go through separate listener classes.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
	int alarmId;

	LinearLayout labelRow;
	LinearLayout timeRow;
	LinearLayout repeatRow;
	LinearLayout snoozeRow;
	LinearLayout ringtoneRow;
	LinearLayout vibrateRow;
	Button saveButton;
	Button hiddenButton;
	
	TextView labelText;
	TextView timeText;
	TextView repeatText;
	TextView snoozeText;
	TextView ringtoneText;
	TextView vibrateText;

	String[] repeatItems;
	String[] snoozeItems;

	/**
	 * An empty ringtoneUri marks no chosen ringtone; an empty ringtoneTitle is shown as the silent
	 * string.
	 */
	String ringtoneUri = "";
	String ringtoneTitle = "";
	/**
	 * A value of -1 in repeatIndex, alarmHour or alarmMinute means not yet set and is displayed as
	 * the input_empty string.
	 */
	int repeatIndex = -1;
	int alarmHour = -1;
	int alarmMinute = -1;
	String alarmLabel = "";
	/**
	 * snoozeIndex is used directly as a position in snoozeItems, so it has to stay within that
	 * array's bounds.
	 */
	int snoozeIndex = 0;
	boolean vibrateOn = true;

	/**
	 * The date fields matter only when the repeat choice is the specific-date item; the month is
	 * stored one-based.
	 */
	int dateYear = -1;
	int dateMonth = -1;
	int dateDay = -1;

	private void updateRingtoneText() {
		String title = ringtoneTitle;
		if (title == null || title.length() == 0) {
			title = getString(R.string.silent);
		}
		ringtoneText.setText(Html.fromHtml(getString(R.string.ringtone_text) + "<font color=\"#FFD700\">" + title
				+ "</font>"));
	}

	private void updateVibrateText() {
		String text = vibrateOn ? "开" : "关";
		vibrateText.setText(Html.fromHtml(getString(R.string.vibrate_text) + "<font color=\"#FFD700\">" + text
				+ "</font>"));
	}

	private void showTimePicker() {
		// When no time is set yet, the current time is written into the fields before the dialog
		// opens, so they stay filled even if the dialog is cancelled. The picker uses the 24-hour
		// view.
		if (alarmHour == -1 || alarmMinute == -1) {
			Calendar c = Calendar.getInstance();
			alarmHour = c.get(Calendar.HOUR_OF_DAY);
			alarmMinute = c.get(Calendar.MINUTE);
		}
		TimePickerDialog dialog = new TimePickerDialog(DetailActivity.this, new TimeSetListener(this), alarmHour,
				alarmMinute, true);
		dialog.show();
	}

	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.dialog_delete_title));
		builder.setMessage(R.string.dialog_delete_message);
		builder.setPositiveButton(getString(R.string.dialog_button_confirm),
				new DetailDeleteClickListener(this));
		// A null listener on the undo button only dismisses the dialog; deletion happens solely in
		// DetailDeleteClickListener.
		builder.setNegativeButton(getString(R.string.dialog_button_undo), null);
		builder.create().show();
	}

	final void updateLabelText() {
		String text = alarmLabel;
		if (text == null || text.length() == 0) {
			text = getString(R.string.input_empty);
		}
		labelText.setText(Html.fromHtml(getString(R.string.label_text) + "<font color=\"#FFD700\">" + text + "</font>"));
	}

	final void updateTimeText() {
		String text = AlarmTimeUtil.formatTime(alarmHour, alarmMinute);
		// formatTime runs even for -1 values, but its result is discarded in that case, so only a
		// fully set time is ever shown.
		if (alarmHour == -1 || alarmMinute == -1) {
			text = getString(R.string.input_empty);
		}
		timeText.setText(Html.fromHtml(getString(R.string.time_text) + "<font color=\"#FFD700\">" + text + "</font>"));
	}

	final void updateRepeatText() {
		String repeat;
		// 最后一项显示具体日期
		if (repeatIndex >= 0) {
			if (repeatIndex == repeatItems.length - 1) {
				repeat = new StringBuilder().append(dateYear).append("年").append(dateMonth).append("月")
						.append(dateDay).append("日").toString();
			} else {
				// Any other valid index shows the label from the repeat array itself.
				repeat = repeatItems[repeatIndex];
			}
		} else {
			repeat = getString(R.string.input_empty);
		}

		repeatText.setText(Html.fromHtml(getString(R.string.repeat_text) + "<font color=\"#FFD700\">" + repeat
				+ "</font>"));
	}

	final void updateSnoozeText() {
		String text = snoozeItems[snoozeIndex];
		snoozeText.setText(Html
				.fromHtml(getString(R.string.snooze_text) + "<font color=\"#FFD700\">" + text + "</font>"));
	}

	final void showDatePicker() {
		// The picker opens at today when any date part is unset. DatePickerDialog counts months
		// from zero, so one is subtracted from the stored month; a stored 7 opens July as index 6.
		if (dateYear == -1 || dateMonth == -1 || dateDay == -1) {
			Calendar c = Calendar.getInstance();
			dateYear = c.get(Calendar.YEAR);
			dateMonth = c.get(Calendar.MONTH) + 1;
			dateDay = c.get(Calendar.DAY_OF_MONTH);
		}
		DateSetListener dateListener = new DateSetListener(this);
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, dateYear, dateMonth - 1, dateDay);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1 is handled; a cancelled picker leaves the ringtone
		// fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null or default-ringtone URI clears the selection. ringtoneUri briefly becomes
				// null and is then reset to "" with an empty title, which updateRingtoneText shows
				// as silent.
				if (uri != null && !RingtoneManager.isDefault(uri)) {
					ringtoneUri = uri.toString();
				} else {
					ringtoneUri = null;
				}
				if (ringtoneUri != null) {
					Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
					ringtoneTitle = ringtone.getTitle(this);
				} else {
					ringtoneUri = "";
					ringtoneTitle = "";
				}
				updateRingtoneText();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The ids matched here are those of the six rows registered with this listener in
		// onCreate.
		switch (v.getId()) {
		case R.id.label_row: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View editView = LayoutInflater.from(this).inflate(R.layout.custom_input, null);
			EditText editText = (EditText) editView.findViewById(R.id.content_input);
			if (alarmLabel != null && alarmLabel.length() > 0) {
				editText.setText(alarmLabel);
			}
			// The confirm listener receives the EditText itself and reads the entered label from
			// it when pressed.
			editText.addTextChangedListener(new ByteLimitTextWatcher(this, editText));
			builder.setIcon(R.drawable.ic_dialog_content);
			builder.setTitle(R.string.label_text);
			builder.setView(editView);
			builder.setPositiveButton(getString(R.string.dialog_button_confirm), new DetailNoteInputListener(this,
					editText));
			builder.setNegativeButton(R.string.dialog_button_undo, null);
			builder.create().show();
			break;
		}

		case R.id.time_row:
			showTimePicker();
			break;

		case R.id.repeat_row: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_dialog_repeat);
			builder.setTitle(R.string.repeat_text);
			// The dialog preselects the current repeatIndex; -1 leaves every item unchecked.
			builder.setSingleChoiceItems(R.array.repeat, repeatIndex, new DetailRepeatChoiceListener(this));
			builder.setNegativeButton(R.string.dialog_button_undo, null);
			builder.create().show();
			break;
		}

		case R.id.snooze_row: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_dialog_snooze);
			builder.setTitle(R.string.snooze_text);
			builder.setSingleChoiceItems(R.array.snooze, snoozeIndex, new DetailModeChoiceListener(this));
			builder.setNegativeButton(R.string.dialog_button_undo, null);
			builder.create().show();
			break;
		}

		case R.id.ringtone_row: {
			// The picker hides its default and silent entries and marks the current choice; its
			// result returns to onActivityResult under request code 1.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			Uri existingUri = ringtoneUri != null ? Uri.parse(ringtoneUri) : RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
			startActivityForResult(intent, 1);
			break;
		}

		case R.id.vibrate_row: {
			// Vibration is toggled in place without a dialog, and the row is redrawn at once.
			vibrateOn = !vibrateOn;
			updateVibrateText();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds the base frame and setContentView places the detail layout inside
		// it, so findViewById below can reach both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		repeatItems = getResources().getStringArray(R.array.repeat);
		snoozeItems = getResources().getStringArray(R.array.snooze);

		Intent dataIntent = getIntent();
		this.alarmId = dataIntent.getIntExtra("alertId", -1);
		// A missing "new" extra defaults to true, so the screen opens as a new alarm; a missing id
		// gives -1.
		Boolean isNew = dataIntent.getBooleanExtra("new", true);

		titleBar.setOnClickListener(new DetailValueClickListener(this));

		// 设置title
		ImageView imageView = (ImageView) contentContainer.findViewById(R.id.left_buttton);
		imageView.setBackgroundResource(R.drawable.button_edit);

		TextView titleView = (TextView) contentContainer.findViewById(R.id.title);
		titleView.setText(R.string.detail_title);

		contentContainer.setOnClickListener(new DetailCloseListener(this));

		if (AdManager.getInstance(getApplicationContext()).isScrAdEnabled()) {
			AdManager.getInstance(getApplicationContext()).showScrAd(this);
		}

		hiddenButton = (Button) findViewById(R.id.hidden_button);
		// The hidden button is removed from the layout on this screen.
		hiddenButton.setVisibility(View.GONE);

		saveButton = (Button) findViewById(R.id.settings_ok_button);
		saveButton.setOnClickListener(new DetailSaveClickListener(this));

		labelRow = (LinearLayout) findViewById(R.id.label_row);
		timeRow = (LinearLayout) findViewById(R.id.time_row);
		repeatRow = (LinearLayout) findViewById(R.id.repeat_row);
		snoozeRow = (LinearLayout) findViewById(R.id.snooze_row);
		ringtoneRow = (LinearLayout) findViewById(R.id.ringtone_row);
		vibrateRow = (LinearLayout) findViewById(R.id.vibrate_row);

		labelRow.setOnClickListener(this);
		timeRow.setOnClickListener(this);
		repeatRow.setOnClickListener(this);
		snoozeRow.setOnClickListener(this);
		ringtoneRow.setOnClickListener(this);
		vibrateRow.setOnClickListener(this);

		labelText = (TextView) labelRow.findViewById(R.id.value_text);
		timeText = (TextView) timeRow.findViewById(R.id.value_text);
		repeatText = (TextView) repeatRow.findViewById(R.id.value_text);
		snoozeText = (TextView) snoozeRow.findViewById(R.id.value_text);
		ringtoneText = (TextView) ringtoneRow.findViewById(R.id.value_text);
		vibrateText = (TextView) vibrateRow.findViewById(R.id.value_text);

		if (isNew) {
			Calendar c = Calendar.getInstance();
			// Because the fields now hold the current time rather than -1, showTimePicker opens
			// directly at them.
			alarmHour = c.get(Calendar.HOUR_OF_DAY);
			alarmMinute = c.get(Calendar.MINUTE);
			showTimePicker();
		}
		// 编辑状态，需要查询数据库并更新显示
		else {
			// Reads one row by id. The columns are taken by position from PROJECTION: 2 hour, 3
			// minute, 4 ringtone, 5 vibrate flag, 6 days, 7 label, and 9 snooze, which is read
			// only when the row has ten columns.
			Uri uri = ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarmId);
			Cursor cursor = this.getContentResolver().query(uri, AlarmColumns.PROJECTION, null, null, "_id ASC");
			// If no row is found, every field keeps its default.
			if (cursor.moveToFirst()) {
				if (cursor.getColumnCount() == 10) {
					this.snoozeIndex = cursor.getInt(9);
				}
				this.alarmHour = cursor.getInt(2);
				this.alarmMinute = cursor.getInt(3);
				this.ringtoneUri = cursor.getString(4);
				this.vibrateOn = cursor.getInt(5) > 0;
				String allDays = cursor.getString(6);
				// The days string maps to a repeat index: "1234567" to 0, "" to 1, "12345" to 2
				// and "67" to 3. Any other string is parsed by parseDate into year, month and day
				// with index 4, which updateRepeatText treats as the date item when the repeat
				// array has five entries.
				if (allDays.equals("1234567")) {
					this.repeatIndex = 0;
				} else if (allDays.equals("")) {
					this.repeatIndex = 1;
				} else if (allDays.equals("12345")) {
					this.repeatIndex = 2;
				} else if (allDays.equals("67")) {
					this.repeatIndex = 3;
				} else {
					this.repeatIndex = 4;
					int[] date = AlarmTimeUtil.parseDate(allDays);
					this.dateYear = date[0];
					this.dateMonth = date[1];
					this.dateDay = date[2];
				}
				this.alarmLabel = cursor.getString(7);
			}

			// 关闭数据库cursor
			cursor.close();

			// A ringtone title is looked up only when a URI is stored, so an empty URI shows as
			// silent.
			if (ringtoneUri.length() > 0) {
				Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(ringtoneUri));
				ringtoneTitle = ringtone.getTitle(this);
			}
		}
		// All six rows are redrawn after both branches, so new and existing alarms display the
		// same way.
		updateLabelText();
		updateTimeText();
		updateRepeatText();
		updateSnoozeText();
		updateRingtoneText();
		updateVibrateText();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // StatsAgent calls come in pairs, onResume here and onPause below.
        com.stats.agent.StatsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.stats.agent.StatsAgent.onPause(this);
    }
}
