/*
 * Shows the alarm list with the current time, weekday and date. onCreate looks at the package of
 * the top running task; if it is a system app or installed under an sdcard or mnt path, a dialog
 * offers to open the system app details page through this class's onClick. It then wires the
 * buttons and ad offers and queries every alarm into a cursor that backs the list adapter. That
 * cursor stays open for the activity's lifetime and is closed in onDestroy. onResume refreshes the
 * promo tip and the clock labels each time the screen returns, and the back key may show an exit
 * ad first.
 */
package com.selvatro.abuseself;

import android.ad.AdManager;
import android.ad.AdUtils;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class MainActivity extends BaseActivity implements DialogInterface.OnClickListener {
	/**
	 * 保存从数据库中查询到的QueryCursor
	 */
	private Cursor alarmCursor;

	/**
	 * 闹钟列表ListView
	 */
	private ListView alarmList;

	private RelativeLayout promoLayout;

	private RelativeLayout promoButtonLayout;

	private TextView promoText;

	Button addButton;
	Button offerButton;

	/**
	 * 判断是否系统应用或安装在存储卡上
	 */
	private static boolean isSystemApp(Context context, String packageName) {
		// Returns true for FLAG_SYSTEM or for a sourceDir containing "/sdcard/" or "/mnt/". An
		// unknown package prints the stack trace and returns false.
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);

			// 判断是否系统应用
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				return true;
			} else if (applicationInfo.sourceDir.contains("/sdcard/")
					|| applicationInfo.sourceDir.contains("/mnt/")) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// Gingerbread and later use the public details-settings action with a package: URI. Older
		// versions start the settings class directly, passing the package under "pkg" on Froyo and
		// under the longer key before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", "com.selvatro.abuseself", null));
		} else {
			String extraKey = Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(extraKey, "com.selvatro.abuseself");
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		com.stats.agent.StatsAgent.onError(this);

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The package checked is that of the top activity in the most recent running task.
		ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
		String currentPackage = componentInfo.getPackageName();
		if (isSystemApp(this, currentPackage)) {
			// 当前应用是系统应用或安装在存储卡上
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提醒");

			builder.setMessage("为确保安卓手机闹钟能正常重启开机响铃，请将本应用移动至手机内存中！同时确保没有第三方应用禁止本应用开机自启。      PS：设置应用管理，点移至手机内存即可。   ");
			builder.setPositiveButton("移至手机内存", this);
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}

		// INVISIBLE hides the title bar but keeps its space in the layout.
		titleBar.setVisibility(View.INVISIBLE);

		contentContainer.setOnClickListener(new OpenSettingsListener(this));

		offerButton = (Button) findViewById(R.id.hidden_button);
		offerButton.setOnClickListener(new StartServiceListener(this));
		promoLayout = (RelativeLayout) findViewById(R.id.promo_layout);
		promoText = (TextView) findViewById(R.id.promo_text);

		promoButtonLayout = (RelativeLayout) findViewById(R.id.promo_button_layout);

		// The offer button and promo button area are shown or removed together.
		if (AdManager.getInstance(this).isShowAd()) {
			offerButton.setVisibility(View.VISIBLE);
			promoButtonLayout.setVisibility(View.VISIBLE);
		} else {
			offerButton.setVisibility(View.GONE);
			promoButtonLayout.setVisibility(View.GONE);
		}

		addButton = (Button) findViewById(R.id.add_button);
		addButton.setOnClickListener(new AddClickListener(this));

		AdManager.getInstance(this).fetchOffers(this, new AdLoadCallback(this));

		AdManager.getInstance(this).enableAdFreePoints();

		/* 从数据库中查询数据 */
		this.alarmCursor = this.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.PROJECTION, null,
				null, "_id ASC");

		alarmList = (ListView) findViewById(R.id.alarm_list);
		alarmList.setDividerHeight(0);
		AlarmCursorAdapter adapter = new AlarmCursorAdapter(this, this, this.alarmCursor);
		alarmList.setAdapter(adapter);
		alarmList.setItemsCanFocus(true);
		alarmList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.alarmCursor.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// When screen ads are enabled, the back key is consumed here and AdBackCallback handles
		// what follows; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdManager.getInstance(getApplicationContext()).isScrAdEnabled()) {
				AdManager.getInstance(this).showExitScrAd(this, new AdBackCallback(this));
				isHandled = true;
			}
		}
		if (!isHandled) {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.stats.agent.StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.stats.agent.StatsAgent.onResume(this);

		if (AdManager.getInstance(this).isShowTips()) {
			promoLayout.setVisibility(View.VISIBLE);
			// A new random number is shown each time the screen resumes while tips are enabled.
			promoText.setText("" + AdUtils.randomNumber());
		} else {
			promoLayout.setVisibility(View.GONE);
		}
		// One Calendar snapshot feeds all three labels, so time, weekday and date agree.
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		String timeTxt = AlarmTimeUtil.formatTime(hour, minute);
		TextView timeView = (TextView) findViewById(R.id.current_time);
		timeView.setText(timeTxt);
		// Fake bold thickens the drawn text without needing a bold font.
		timeView.getPaint().setFakeBoldText(true);

		String dayOfWeekTxt = AlarmTimeUtil.weekdayName(dayOfWeek);
		TextView dayOfWeekView = (TextView) findViewById(R.id.day_of_week);
		dayOfWeekView.setText(dayOfWeekTxt);
		dayOfWeekView.getPaint().setFakeBoldText(true);

		String dateTxt = new DateTextFormatter(c).format();
		TextView dateView = (TextView) findViewById(R.id.date);
		dateView.setText(dateTxt);
		dateView.getPaint().setFakeBoldText(true);
	}
}
