package com.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/**
 * Stand-in for the Umeng feedback SDK: a plain dialog with a text field and a send button.
 * What is sent only goes to the log.
 */
public final class UMFeedbackService {
	private static final String TAG = "UMFeedback";

	private UMFeedbackService() {
	}

	public static void openUmengFeedbackSDK(Activity activity) {
		final EditText input = new EditText(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("意见反馈");
		builder.setView(input);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "feedback: " + input.getText());
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
