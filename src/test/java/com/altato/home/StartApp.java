package com.altato.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altato.AppHost;
import com.altato.jainlibrarydb.Jainlibraray_db;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, which the README's start command runs by name (the test run leaves it out: SplashTest
 * covers the same path): the launcher screen asks for its permissions, stores the countries from the
 * backend and opens the dashboard, which it prints and saves as target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@BeforeClass
	public static void startBackend() throws Exception {
		AppHost.startBackend();
	}

	@Test
	public void splashStoresCountriesAndOpensDashboard() throws Exception {
		final SpalashScreen splash = Robolectric.buildActivity(SpalashScreen.class).setup().get();
		AppHost.grantRequestedPermissions(splash);
		final Jainlibraray_db db = new Jainlibraray_db(splash);
		AppHost.waitFor("countries", () -> db.getAllCountry() > 0);
		AppHost.runStartedServices();
		AppHost.waitFor("the dashboard", splash::isFinishing);
		Activity dashboard = AppHost.startNext(splash);
		assertEquals(DashbordActivity.class, dashboard.getClass());
		assertEquals(AppHost.backend().rows("countries").size(), db.getAllCountry());

		java.util.List<String> shown = AppHost.visibleTexts(dashboard.getWindow().getDecorView());
		System.out.println("Dashboard shows: " + shown);
		assertTrue(shown.toString(), shown.contains("Puja Path"));
		AppHost.screenshot(dashboard, "target/dashboard.png");
	}
}
