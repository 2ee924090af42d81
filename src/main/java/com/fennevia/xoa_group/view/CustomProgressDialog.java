package com.fennevia.xoa_group.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fennevia.xoa_tjnengyuan.R;

/**
 * Wait dialog shown while a voice clip records or plays. When the user stops it (a tap on it or
 * back) it closes and tells the screen's handler: message 19 stops playback in the report
 * screens, 21 closes the dialog in the check screens. Closing it from code (dismiss/cancel)
 * sends nothing.
 */
public class CustomProgressDialog extends Dialog {

	private Handler handler;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		final CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.views1_progress_dialog);
		dialog.setContentView(R.layout.views1_progress_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.views1_progress_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.stopByUser();
			}
		});
		return dialog;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onBackPressed() {
		stopByUser();
	}

	private void stopByUser() {
		dismiss();
		if (handler != null) {
			handler.sendEmptyMessage(19);
			handler.sendEmptyMessage(21);
		}
	}
}
