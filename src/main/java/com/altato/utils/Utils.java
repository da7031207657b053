package com.altato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altato.home.UILApplication;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.notification.NotificationData;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the screens: network state, dates, the remote share/ads settings,
 * strings and small view tasks.
 */
public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void sendGoogleAnalytics(String category, String action, String label) {
		UILApplication.tracker().send(new HitBuilders.EventBuilder()
				.setCategory(category).setAction(action).setLabel(label).build());
	}

	// ---- Remote settings ----
	// DashbordActivity stores the downloaded share/ads JSON under the preference "shareAndAds".
	// It is one flat object, one node per key:
	// {"shareMessage":"..", "interstitialSwitch":"1", "activeAdsCount":3,
	//  "interstitialAdsKey":["..",".."], "bannerAdsKey":["..",".."], "customNativeAdsKey":[".."],
	//  "defaultNewsKey":[".."], "customNewsNotificationMessage":[".."],
	//  "ads_free_price":"99", "1YearMember":"..", ... (the other getPaymentPrice keys)}
	// The int passed to the key getters picks an array entry counting from 1. Before the first
	// download every string getter gives "".

	private static JSONObject getShareJson(Context context) {
		try {
			return new JSONObject(SharedPreferencesUtil.getPreferences(context, "shareAndAds", "{}"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static String getShareNodeInfo(Context context, String node) {
		return getShareJson(context).optString(node, "");
	}

	private static String getShareArrayItem(Context context, String node, int index) {
		JSONArray array = getShareJson(context).optJSONArray(node);
		return array == null ? "" : array.optString(index - 1, "");
	}

	/** Prices and the other text settings (EventDateTime, userNameForLogin, ...) are plain nodes. */
	public static String getPaymentPrice(Context context, String key) {
		return getShareNodeInfo(context, key);
	}

	public static String getShareMessage(Context context) {
		return getShareNodeInfo(context, "shareMessage");
	}

	public static int getActiveAdsCount(Context context) {
		return getShareJson(context).optInt("activeAdsCount", 1);
	}

	public static String getInterstitialAdsKey(Context context, int index) {
		return getShareArrayItem(context, "interstitialAdsKey", index);
	}

	public static String getBannerAdsKey(Context context, int index) {
		return getShareArrayItem(context, "bannerAdsKey", index);
	}

	public static String getCustomNativeAdsKey(Context context, int index) {
		return getShareArrayItem(context, "customNativeAdsKey", index);
	}

	public static String getDefaultNewsKey(Context context, int index) {
		return getShareArrayItem(context, "defaultNewsKey", index);
	}

	public static String getCustomNewsNotificationMessage(Context context, int index) {
		return getShareArrayItem(context, "customNewsNotificationMessage", index);
	}

	/** The CountryID the notifications are fetched for; 102 until one is chosen. */
	public static String getCountryValue(Context context) {
		return SharedPreferencesUtil.getPreferences(context, "notificationCountry", "102");
	}

	/** UpdatedOn of a section in the stored getSectionUpdateData answer, or "". */
	public static String getApiDate(Context context, String sectionName) {
		try {
			JSONArray sections = new JSONArray(SharedPreferencesUtil.getPreferences(context, "serverUpdateData", "[]"));
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = sections.getJSONObject(i);
				if (section.getString("SectionName").equals(sectionName)) {
					return section.getString("UpdatedOn");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isDataUpdated(Context context, Jainlibraray_db database, String apiName, String sectionName) {
		return database.isApiDateUpdated(apiName, getApiDate(context, sectionName));
	}

	/** The logged-in member (pref bioUserId) as found in the stored members list, or "". */
	public static String getMemberInfo(Context context) {
		try {
			String userId = SharedPreferencesUtil.getPreferences(context, "bioUserId", "");
			JSONArray members = new JSONObject(SharedPreferencesUtil.getPreferences(context, "memberDataResponse", "{}")).getJSONArray("data");
			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.getJSONObject(i);
				if (member.getString("uid").equals(userId)) {
					return " (Updated by " + member.getString("fname") + " " + member.getString("lname") + ")";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// ---- Dates ----
	// Days are written as yyyy-MM-dd, so they also sort as text. The date rules compare calendar
	// days; the time part of a stamp from getCurrentDateStamp() is ignored.

	/** Today, e.g. 2024-01-31. */
	public static String getDateFormat() {
		return getDatePattern(System.currentTimeMillis());
	}

	public static String getDatePattern(long timeInMillis) {
		return new SimpleDateFormat(Jainlibraray_db.date_formate).format(new Date(timeInMillis));
	}

	/** Now, e.g. 2024-01-31 18:05:09. */
	public static String getCurrentDateStamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Shown as the time of a stored notification. */
	public static String notificationDateFormat() {
		return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date());
	}

	public static String getTimeFormat() {
		return new SimpleDateFormat("hh:mm a").format(new Date());
	}

	/** The time in the device locale's own short format. */
	public static String getTimeFormatLocal() {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
	}

	private static Date parseDay(String date) throws ParseException {
		return new SimpleDateFormat(Jainlibraray_db.date_formate).parse(date);
	}

	/** True when previousDate is a day before today. */
	public static boolean isPreviousDate(String previousDate, String today) {
		try {
			return parseDay(previousDate).before(parseDay(today));
		} catch (ParseException e) {
			return false;
		}
	}

	public static boolean isSameDate(String date, String today) {
		try {
			return parseDay(date).equals(parseDay(today));
		} catch (ParseException e) {
			return false;
		}
	}

	/** True when storedDate lies at least the given number of days before today. */
	public static boolean isBeforePreviousDate(String storedDate, String today, int days) {
		try {
			Calendar limit = Calendar.getInstance();
			limit.setTime(parseDay(today));
			limit.add(Calendar.DATE, -days);
			return !parseDay(storedDate).after(limit.getTime());
		} catch (ParseException e) {
			return false;
		}
	}

	// ---- Strings ----

	public static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isEmailValid(String email) {
		return isValidEmail(email);
	}

	/** Names arrive URL-encoded; a name that is not is returned unchanged. */
	public static String getDecodedString(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	public static String getRemovedExtensionName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	public static String getFileNameFromPath(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String combinedString(List<String> values, String separator) {
		return TextUtils.join(separator, values);
	}

	public static String combinedStringFromJsonArray(JSONArray values, String separator) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < values.length(); i++) {
			list.add(values.optString(i));
		}
		return combinedString(list, separator);
	}

	public static String getUrlFromYouTubeVideoId(String videoId) {
		return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
	}

	/** Puts one ad row after the first notification. */
	public static ArrayList<NotificationData> inflateNotificationListWithAds(ArrayList<NotificationData> list) {
		ArrayList<NotificationData> withAds = new ArrayList<NotificationData>(list);
		withAds.add(1, new NotificationData(true));
		return withAds;
	}

	// ---- Device and views ----

	public static void deleteFileFromSdCard(String path) {
		new File(path).delete();
	}

	/** Opens the dialer with the number. */
	public static void makeCall(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void keyboardhide(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void showAlertDialog(Context context, String title, String message, boolean cancelable) {
		NotificationUtils.showNotificationDialogWithTitle(context, title, message, cancelable);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int convertDensityPixelToPixel(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Sizes a ListView inside a scrolling parent to show all of its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** Draws the count on the icon's ic_badge layer; 0 shows no badge. */
	public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, new BadgeDrawable(context, count));
	}

	/** A red dot with a white number in the top right corner of its bounds. */
	private static class BadgeDrawable extends Drawable {

		private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final String count;

		BadgeDrawable(Context context, int count) {
			this.count = count > 0 ? String.valueOf(count) : "";
			circlePaint.setColor(Color.RED);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setFakeBoldText(true);
			textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		@Override
		public void draw(Canvas canvas) {
			if (count.length() == 0) {
				return;
			}
			Rect bounds = getBounds();
			float radius = Math.min(bounds.width(), bounds.height()) / 4f;
			float centerX = bounds.right - radius;
			float centerY = bounds.top + radius;
			canvas.drawCircle(centerX, centerY, radius, circlePaint);
			Rect textBounds = new Rect();
			textPaint.getTextBounds(count, 0, count.length(), textBounds);
			canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
