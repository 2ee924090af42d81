package com.fennevia.xoa_group.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennevia.xoa_tjnengyuan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date (and for some forms date and time) picker dialog. "确定" writes the choice into the given
 * TextView in the form that screen parses back, then tells the callback if there is one.
 * Where a form takes a type, 0 marks a start field ("从" before the date) and 1 an end field
 * ("到"); other types write the bare date. The picker opens on the date already in the field,
 * or on now when the field holds none.
 */
public class DateDialog {

	/**
	 * Told after the new date has been written into the field.
	 */
	public interface TimetrueCallback {
		void gengxin();
	}

	/** Writes "yyyy/M/d". */
	public void showDatePickerDialog(Context context, TextView textView) {
		show(context, textView, "", "y/M/d", false, 0, null, null);
	}

	/** Writes "从yyyy/M/d" (which 0) or "到yyyy/M/d" (which 1). */
	public void showDatePickerDialog(Context context, TextView textView, int which) {
		show(context, textView, prefix(which), "y/M/d", false, 0, null, null);
	}

	/** Writes "从yyyy-M-d" (type 0) or "到yyyy-M-d" (type 1). */
	public void showDatePickerDialog2(Context context, TextView textView, int type) {
		show(context, textView, prefix(type), "y-M-d", false, 0, null, null);
	}

	/** Date and time, written bare as "yyyy-M-d H:m"; the callback may be null. */
	public void showDatePickerDialog2(Context context, TextView textView, int type, TimetrueCallback callback) {
		show(context, textView, "", "y-M-d H:m", true, 0, null, callback);
	}

	/** Date and time: "从yyyy-M-d H:m" (type 0) or "到yyyy-M-d H:m" (type 1). */
	public void showDatePickerDialog1s(Context context, TextView textView, int type, TimetrueCallback callback) {
		show(context, textView, prefix(type), "y-M-d H:m", true, 0, null, callback);
	}

	/** Date only, "yyyy-MM-dd" (the forms pass type 3: no prefix). */
	public void showDatePickerDialog1ss(Context context, TextView textView, int type, TimetrueCallback callback) {
		show(context, textView, prefix(type), "yyyy-MM-dd", false, 0, null, callback);
	}

	/** Writes "yyyy/MM/dd" in a dialog width pixels wide. */
	public void showDateDialog(Context context, TextView textView, int width) {
		show(context, textView, "", "yyyy/MM/dd", false, width, null, null);
	}

	/** Writes "yyyy/MM/dd" in a dialog width pixels wide. */
	public void showDateDialog1(Context context, TextView textView, int width) {
		show(context, textView, "", "yyyy/MM/dd", false, width, null, null);
	}

	/** Writes "yyyy/MM/dd" in a dialog width pixels wide. */
	public void showCheckDateDialog(Context context, TextView textView, int width) {
		show(context, textView, "", "yyyy/MM/dd", false, width, null, null);
	}

	/** Writes "yyyy-MM-dd"; grayView is shown while the dialog is open. */
	public void showDateDialog_HOT(Context context, TextView textView, int width, View grayView) {
		show(context, textView, "", "yyyy-MM-dd", false, width, grayView, null);
	}

	private static String prefix(int type) {
		if (type == 0)
			return "从";
		if (type == 1)
			return "到";
		return "";
	}

	private void show(Context context, final TextView textView, final String prefix, String pattern,
			final boolean withTime, int width, final View grayView, final TimetrueCallback callback) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern);
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(textView.getText().toString().replace(prefix, "")));
		} catch (ParseException e) {
			// not a date yet: start from now
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.views1_dialog_date);
		final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.views1_date_picker);
		final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.views1_time_picker);
		Button btnOk = (Button) dialog.findViewById(R.id.views1_date_ok);

		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		if (withTime) {
			timePicker.setVisibility(View.VISIBLE);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				if (withTime) {
					calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
					calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				}
				textView.setText(prefix + format.format(calendar.getTime()));
				dialog.dismiss();
				if (callback != null) {
					callback.gengxin();
				}
			}
		});

		if (grayView != null) {
			grayView.setVisibility(View.VISIBLE);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					grayView.setVisibility(View.GONE);
				}
			});
		}
		if (width > 0) {
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}
}
