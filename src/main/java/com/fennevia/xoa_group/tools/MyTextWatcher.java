package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Limits a number field: at most maxLen characters and at most `decimals` digits after the point.
 */
public class MyTextWatcher implements TextWatcher {

	private Context context;
	private int maxLen;
	private EditText editText;
	private int decimals;

	public MyTextWatcher(Context context, int maxLen, EditText editText, int decimals) {
		this.context = context;
		this.maxLen = maxLen;
		this.editText = editText;
		this.decimals = decimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// 以小数点开头时补 0
		if (text.startsWith(".")) {
			s.insert(0, "0");
			return;
		}
		int point = text.indexOf('.');
		if (point >= 0 && text.length() - point - 1 > decimals) {
			s.delete(point + decimals + 1, text.length());
			return;
		}
		if (text.length() > maxLen) {
			s.delete(maxLen, text.length());
			Toast.makeText(context, "最多输入" + maxLen + "位", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editText.getSelectionStart() > s.length()) {
			editText.setSelection(s.length());
		}
	}
}
