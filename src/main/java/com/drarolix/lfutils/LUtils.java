/*
 * Static helpers shared across screens: reading the app's version name and code, showing centered
 * toasts from text, resource ids, HTTP results or exceptions, copying text to the clipboard,
 * building alert dialogs, matching regular expressions and computing an age from a birth date. The
 * only shared state is lastClickTime, which isFastDoubleClick both reads and writes. The toast
 * methods return early on a null Context instead of throwing.
 */
package com.drarolix.lfutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarolix.common.dialog.AlertInfoDialog;
import com.drarolix.httpframe.HttpResult;
import com.melnoto.netbar.identification.R;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LUtils {
	/**
	 * Time in ms of the last click that isFastDoubleClick accepted; static, so every caller shares
	 * one value.
	 */
	static private long lastClickTime;
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
     */
	public static String GetVersion(Context context) {
		try {
			PackageInfo packageInfo;

			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}
	/**
	 * 获取设备型号
	 * @return 当前设备的型号
	 */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
     */
	public static int GetVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Returns true when called less than 500 ms after the last accepted click. A rejected click
	 * does not move lastClickTime, so calls at 1000, 1300 and 1600 ms give false, true, false:
	 * 1600 is measured against 1000, not 1300.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * 简单吐司
	 * */
	public static void sToast(Context context, String s){
		// Null or empty text shows nothing; lToast below has no such check.
		if(context == null || s == null || "".equals(s)){
			return;
		}
		
		Toast t = Toast.makeText(context, s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	/**
	 * 简单吐司
	 * */
	public static void sToast(Context context, HttpResult result){
		if(context == null || result == null){
			return;
		}
		
		String s = null;
		// The top-level message wins; otherwise the "message" field of the JSON result is used.
		// optString gives "" when that field is absent, which isEmpty rejects, so with neither
		// message nothing is shown.
		if (!TextUtils.isEmpty(result.getMessage())) {
			s = result.getMessage();
		} else if(result.getResult() != null && !TextUtils.isEmpty(result.getResult().optString("message"))) {
			s = result.getResult().optString("message");
		}
		
		if (s == null) {
			return;
		}
		
		Toast t = Toast.makeText(context, s, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	public static void lToast(Context context, String s) {
		if(context == null) {
			return;
		}
		Toast t = Toast.makeText(context, s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	public static String filterMsg(JSONObject result) {
		if (result != null) {
			// optString yields "" when the key is missing; only a null object gets the fixed
			// fallback text.
			return result.optString("message");
		}
		
		return "服务器异常，请稍候重试";
	}
	/**
	 * 简单吐司
	 * */
	public static void sToast(Context context, Throwable e) {
		if(null == context) {
			return;
		}
		// A null Throwable is treated as a connection failure and shows the connect_failure
		// string.
		if(null == e) {
			Toast t = Toast.makeText(context, R.string.connect_failure, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			return;
		}
		try {
			// Only messages containing "timeout" produce a toast; null messages, closed sockets
			// and cancellations stay silent. The branches are tested in order, so a message
			// containing both "Canceled" and "timeout" shows nothing.
			if(null == e.getMessage()) {
				
			} else if(e.getMessage().contains("Socket closed")) {
				
			} else if(e.getMessage().contains("Canceled")) {
				
			} else if(e.getMessage().contains("timeout")) {
				Toast t = Toast.makeText(context, "请求超时，请稍后重试", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}catch (Exception ignored) {
			
		}
		
	}
	
	public static void lToast(Context context, int s) {
		if(context == null) {
			return;
		}
		Toast t = Toast.makeText(context, s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public static void getTextviewCopy(final TextView tx, final Context ct) {
		// The text is checked once, at call time: a view that is empty then never gets the
		// long-click listener, even if text is set later.
		if (tx.getText() != null && !tx.getText().equals(""))
			tx.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					tx.setBackgroundColor(ct.getResources().getColor(
							R.color.divider_color));
					clipboardCopyText(ct, tx.getText().toString());
					return false;
				}
			});
	}

	public static void clipboardCopyText(Context c, String text) {
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) c
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			cmb.setText(text);
		}

		// The SDK level then picks which ClipboardManager class sets the text again; the toast
		// follows in both branches.
		if (getSDKVersionNumber() >= Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) c
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
		} else {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) c
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText(null, text);
			clip.setPrimaryClip(clipData);
		}
		sToast(c, "复制到剪切板");

	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string; a non-numeric value yields 0, which sends
			// clipboardCopyText down its else branch.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 功能描述：显示警告弹出框
	 * */
	public static void showAlertDialog(Context ctx, String title, String message,
			DialogInterface.OnClickListener posListener,
			DialogInterface.OnDismissListener disimissListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", posListener);
		// The negative button does nothing itself; AlertDialog dismisses on any button press, so a
		// given dismiss listener still runs.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						}
					});
		if (disimissListener != null){
			builder.setOnDismissListener(disimissListener);
		}
		builder.show();
	}

	/**
	 * 功能描述：显示警告弹出框
	 * */
	public static void showAlertDialog(Context ctx, String title, String message,
			DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", posListener);
		builder.show();
	}

	/**
	 * 功能描述：正则表达<br>
	 * 
	 * @param s
	 * @return
	 */
	public static boolean phoneNumber(String s){
		// Matches exactly 11 digits starting with 13 and any digit, 15 and any digit but 4, or 180
		// or 185 to 189.
		return isCorrect("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$", s);
	}
	/**
	 * 功能描述：正则表达<br>
	 * 
	 * @param s
	 * @return
	 */
	public static boolean idCardNumber(String s) {
		// Under matches() the whole string must fit one alternative: 15 digits, or 17 digits
		// followed by a digit, X or x.
		return isCorrect("^\\d{15}|^\\d{17}([0-9]|X|x)$", s);
	}
	/**
	 * 功能描述：正则表达<br>
	 * 
	 * @param regex
	 *            正则表达式
	 * @param s
	 *            字符串
	 * @return
	 */
	public static boolean isCorrect(String regex, String s) {
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(s).matches();
	}

	/**
	 * 自定义dialog
	 *
	 * @param message
	 *            提示内容
	 * @param okText
	 *            按钮文字
	 */
	public static void appAlertDialog(Context ctx, String message, boolean isAlert,
			String okText, View.OnClickListener listener) {
		// ctx must be an Activity, or the cast throws ClassCastException; nothing is shown while
		// it is finishing. The content is passed to initDialog after show().
		if(!((Activity)ctx).isFinishing()){
			AlertInfoDialog appDialog = new AlertInfoDialog(ctx);
			appDialog.show();
			appDialog.initDialog(message, isAlert, okText, listener);
		}
	}

	/**
	 * 根据生日计算年龄
	 * 
	 * @param birthDay
	 * @return
	 * @throws Exception
	 */
	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// A birth date after now throws IllegalArgumentException; the same instant gives age 0.
		if (cal.getTime().before(birthDay)) { // 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH); // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// Start from the year difference and subtract one if this year's birthday is still ahead.
		// Example: difference 30, same month, today day 10, birth day 20 gives 29; from day 20 on
		// it stays 30.
		int age = yearNow - yearBirth; // 计算整岁数

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;// 当前日期在生日之前，年龄减一
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		System.out.println("age:" + age);
		return age;
	}

	public static String checkStr(String s) {
		if (s == null)
			return "";
		return s;
	}
}
