/*
 * Keeps the note field at no more than 18 bytes by removing the character just typed whenever the
 * text grows past that.
 */
package com.selvatro.abuseself;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ByteLimitTextWatcher implements TextWatcher {
	final DetailActivity activity;
	private final EditText editText;
	private int selectionEnd;
	private int selectionStart;

	ByteLimitTextWatcher(DetailActivity detailActivity, EditText noteEdit) {
		this.activity = detailActivity;
		this.editText = noteEdit;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override 
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		
		// Bytes use the platform default charset, so under UTF-8 a CJK character counts as 3 and
		// six of them fill the limit; deletion runs from one before the cursor to the selection
		// end.
		if (s.toString().getBytes().length > 18) {
			//删除当前输入的字符
			s.delete(selectionStart - 1, selectionEnd);
			//更新界面
			editText.setTextKeepState(s);
		}
	}
}
