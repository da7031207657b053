package com.altato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Plays the device for the app under Robolectric: the backend stand-in, the main loop, services, permissions. */
public final class AppHost {

	private static Backend backend;

	private AppHost() {
	}

	/** Starts a fresh backend stand-in on a copy of its sample data and points the JVM at it. */
	public static synchronized Backend startBackend() throws Exception {
		if (backend != null) {
			backend.stop();
		}
		backend = Backend.startOnCopy(Paths.get("stubs/backend/data")).pointJvmAtIt();
		return backend;
	}

	/** The backend stand-in the last {@link #startBackend()} started. */
	public static Backend backend() {
		return backend;
	}

	/** Runs the main loop, its clock going on, until the condition holds, as the device would while work finishes. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Grants what the activity last asked for and answers its request, as a user tapping Allow. */
	public static void grantRequestedPermissions(Activity activity) {
		answerRequestedPermissions(activity, PackageManager.PERMISSION_GRANTED);
	}

	/** Refuses what the activity last asked for and answers its request, as a user tapping Deny. */
	public static void denyRequestedPermissions(Activity activity) {
		answerRequestedPermissions(activity, PackageManager.PERMISSION_DENIED);
	}

	// Answers the way the system does, which first ends the pending request (a request made while one
	// is pending is answered at once with empty arrays).
	private static void answerRequestedPermissions(Activity activity, int result) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (result == PackageManager.PERMISSION_GRANTED) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		} else {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
		}
		int[] results = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(results, result);
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data));
	}

	/** Runs the IntentServices the app has started, in order, on this thread. */
	public static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				@SuppressWarnings("unchecked")
				Class<? extends IntentService> serviceType = (Class<? extends IntentService>) type;
				Robolectric.buildIntentService(serviceType, intent).create().handleIntent().destroy();
			}
		}
	}

	/** Runs the AsyncTasks the app has queued (and those they queue) to their end, with the main loop. */
	public static void waitForAsyncTasks() throws InterruptedException {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		// A task just handed to a new pool thread shows neither as active nor as queued: idle must last.
		int[] idlePolls = {0};
		waitFor("the background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++idlePolls[0] >= 5 : (idlePolls[0] = 0) > 0);
	}

	/** Starts the app as a user does (splash, permissions granted) and returns the dashboard once the
	 * splash's and the dashboard's downloads (ads table, share/ads settings) are done. */
	public static Activity launchToDashboard() throws Exception {
		Activity splash = Robolectric.buildActivity(com.altato.home.SpalashScreen.class).setup().get();
		grantRequestedPermissions(splash);
		while (shadowOf(splash).getNextStartedActivity() != null) {
			// the permission request: answered above
		}
		waitForAsyncTasks();
		runStartedServices();
		waitFor("the dashboard", splash::isFinishing);
		Activity dashboard = startNext(splash);
		waitForAsyncTasks();
		return dashboard;
	}

	/** Starts the activity the given one has started, as the system would. */
	public static Activity startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible text views on screen, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Saves what the activity shows as a PNG (real pixels under NATIVE graphics). */
	public static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps Pay on the payment screen above the caller and returns to the caller; true when the payment screen closed (paid). */
	public static boolean pay(org.robolectric.android.controller.ActivityController<?> caller, Activity payment) {
		caller.pause();
		payment.findViewById(com.altato.jainlibrary.R.id.payButton).performClick();
		caller.resume();
		return payment.isFinishing();
	}

	/** Stores the backend's share/ads settings as the dashboard does at start. */
	public static void storeShareSettings() throws Exception {
		com.altato.utils.SharedPreferencesUtil.savePreferences(context(), "shareAndAds", new String(java.nio.file.Files.readAllBytes(
				backend.dataFolder().resolve("files/ShareMessageAndAds_4_7.json")), java.nio.charset.StandardCharsets.UTF_8));
	}

	public static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
