/*
 * Supplies a shared frame for the app's screens: onCreate applies a no-title theme, locks portrait
 * orientation, inflates a base layout with a title bar, a content container and a date label,
 * fills in today's date and installs that layout as the window content. Subclasses call
 * super.onCreate first and then setContentView with a layout id, which the override below adds
 * inside the base layout's content_layout area instead of replacing the window content.
 */
package com.selvatro.abuseself;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class BaseActivity extends Activity {
	LinearLayout contentContainer;
	LinearLayout titleBar;
	ViewGroup rootView;
	TextView dateText;

	final void showToastRes(int stringId) {
		Toast.makeText(BaseActivity.this, stringId, Toast.LENGTH_SHORT).show();
	}

	final void showToast(String text) {
		Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and orientation are set before super.onCreate, while the window has not yet been
		// built.
		setTheme(android.R.style.Theme_NoTitleBar);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);

		rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.baseview, null);

		titleBar = (LinearLayout) rootView.findViewById(R.id.title_bar);
		contentContainer = (LinearLayout) rootView.findViewById(R.id.base_content_container);
		dateText = (TextView) rootView.findViewById(R.id.current_date);

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added; March comes back as 2 and is shown as
		// 3.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		dateText.setText(new StringBuilder().append(year).append("年").append(month).append("月").append(day).append("日")
				.toString());

		// This resolves to the View overload, not the int override below, so the base layout
		// becomes the whole window content.
		setContentView(rootView);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The inflated layout is given its own resource id as view id. This relies on rootView,
		// which onCreate sets, so it must not be called before super.onCreate.
		View subView = LayoutInflater.from(this).inflate(layoutResID, null);
		subView.setId(layoutResID);
		LinearLayout container = (LinearLayout) rootView.findViewById(R.id.content_layout);
		container.addView(subView);
	}
}
