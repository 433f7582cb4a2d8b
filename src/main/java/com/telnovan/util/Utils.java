/*
 * Static helpers: values in the default SharedPreferences, a hex MD5 digest, network and
 * phone-number checks, hiding the soft keyboard, and colouring a substring of a TextView.
 * Preferences and connectivity are reached through AppInit.CONTEXT, so those helpers need
 * AppInit.init to have run first.
 */
package com.telnovan.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telnovan.AppInit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类. All preference values live in the app's default SharedPreferences, the same file
 * BaiduYunUtils uses.
 */
public class Utils {

	/** 11位手机号 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

	/**
	 * Looked up on every call, and it needs AppInit.CONTEXT to be set.
	 */
	private static SharedPreferences getShare() {
		return PreferenceManager.getDefaultSharedPreferences(AppInit.CONTEXT);
	}

	/**
	 * 读取配置, "" when absent
	 */
	public static String getShareString(String key) {
		return getShare().getString(key, "");
	}

	/**
	 * 读取配置, false when absent
	 */
	public static boolean getShareBoolean(String key) {
		return getShare().getBoolean(key, false);
	}

	/**
	 * 写入配置. The caller chains further puts and must commit the returned editor.
	 */
	public static SharedPreferences.Editor putShareValue(String key, String value) {
		// Each call opens a new editor, so puts made through two separate calls must each be
		// committed.
		return getShare().edit().putString(key, value);
	}

	/**
	 * 写入配置. The caller must commit the returned editor.
	 */
	public static SharedPreferences.Editor putShareValue(String key, boolean value) {
		return getShare().edit().putBoolean(key, value);
	}

	/**
	 * 32位小写MD5
	 */
	public static String md5(String str) {
		try {
			// Hashes the UTF-8 bytes, so the same string gives the same hash on any device; the
			// 16-byte digest becomes 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, so -1 prints as ff rather than a sign-extended
				// value; %02x pads 0x0a to 0a, and Locale.US keeps the digits ASCII.
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must provide, so this path is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetConnect() {
		ConnectivityManager manager = (ConnectivityManager) AppInit.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, for example in airplane mode, and that counts as not
		// connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否为11位手机号
	 */
	public static boolean isPhoneNumber(String phone) {
		// A leading 1 followed by exactly ten digits: 13800000001 passes, while 23800000001 or a
		// 10-digit number fails.
		return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftkeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard closes whichever view holds focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 将tv当前文字中第一次出现的sub改为指定颜色(颜色或颜色选择器). Spans already on the text are
	 * kept; a null, empty or absent sub changes nothing.
	 */
	public static void changeColor(TextView tv, String sub, int colorResId) {
		if (TextUtils.isEmpty(sub)) {
			return;
		}
		CharSequence text = tv.getText();
		// Only the first match is coloured: sub "ab" in "xabab" gives start 1 and a span over
		// 1..3.
		int start = text.toString().indexOf(sub);
		if (start < 0) {
			return;
		}
		ColorStateList color = tv.getResources().getColorStateList(colorResId);
		// Building from the current CharSequence keeps the spans it already has.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// A TextAppearanceSpan with no family, style 0 and size 0 changes only the colour, which
		// may be a state list; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
		builder.setSpan(new TextAppearanceSpan(null, 0, 0, color, null), start, start + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}
}
