package com.telnovan.util;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式化工具类. The styles are shared instances, for use on the main thread only.
 */
public class DateUtil {

	/** 2015-03-01 */
	public static final SimpleDateFormat STYLE2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/** 03-01 10:00 */
	public static final SimpleDateFormat STYLE6 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
	/** 2015 */
	public static final SimpleDateFormat STYLE9 = new SimpleDateFormat("yyyy", Locale.getDefault());
	/** 3 (月份不补零) */
	public static final SimpleDateFormat STYLE10 = new SimpleDateFormat("M", Locale.getDefault());

	/** 10:00 */
	private static final SimpleDateFormat TIME_STYLE = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * Server time forms, tried in order; the last is the year + unpadded month ("20153") that
	 * CompleteProfessionalDataActivity sends as employedTime.
	 */
	private static final SimpleDateFormat[] SERVER_STYLES = {
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
			new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
			STYLE2,
			new SimpleDateFormat("yyyyM", Locale.getDefault())};

	/**
	 * 按from解析, 再按to格式化. Returns the input unchanged when it cannot be parsed, "" for null.
	 */
	public static String anyConvert(SimpleDateFormat from, String time, SimpleDateFormat to) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			return to.format(from.parse(time));
		} catch (ParseException e) {
			Log4Trace.e(e);
			return time;
		}
	}

	/**
	 * 服务器时间转为本地显示格式. Returns the input unchanged when no server form parses it, "" for
	 * null.
	 */
	public static String serverToLocal(SimpleDateFormat toStyle, String serverTime) {
		if (TextUtils.isEmpty(serverTime)) {
			return "";
		}
		for (SimpleDateFormat style : SERVER_STYLES) {
			try {
				return toStyle.format(style.parse(serverTime));
			} catch (ParseException e) {
				// try the next form
			}
		}
		Log4Trace.d("DateUtil.serverToLocal:unknown time " + serverTime);
		return serverTime;
	}

	/**
	 * 时间选择对话框, 从tv当前的HH:mm开始, 选定后以HH:mm写回tv
	 */
	public static void timePickerDialog(final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(TIME_STYLE.parse(tv.getText().toString()));
		} catch (ParseException e) {
			// starts from the current time
		}
		new TimePickerDialog(tv.getContext(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Calendar time = Calendar.getInstance();
				time.set(Calendar.HOUR_OF_DAY, hourOfDay);
				time.set(Calendar.MINUTE, minute);
				tv.setText(TIME_STYLE.format(time.getTime()));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}
}
