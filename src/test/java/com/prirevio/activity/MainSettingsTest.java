/*
 * Robolectric tests for the settings entry point and the settings screen. When another wallpaper
 * is active, MainSettings must pass the user to the system live wallpaper chooser and finish. Once
 * this service is the wallpaper component, it stays open and shows LiveWallpaperSettings in a tab.
 * The last test checks where the first two settings rows lead.
 */
package com.prirevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.prirevio.guynss.LiveWallpaperService;
import com.prirevio.guynss.LiveWallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

	@Test
	public void withoutThisWallpaperOpensChooserAndFinishes() {
		// No wallpaper component is set in this test, so setup() takes the chooser branch.
		MainSettings activity = Robolectric.buildActivity(MainSettings.class)
				.setup().get();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withThisWallpaperShowsSettingsTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted first so the next call can make this service the current wallpaper component,
		// which is the state MainSettings tests for.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(
				new ComponentName(app, LiveWallpaperService.class));

		MainSettings activity = Robolectric.buildActivity(MainSettings.class)
				.setup().get();
		assertFalse(activity.isFinishing());
		// The tab tagged TabTitle must carry an intent whose target is LiveWallpaperSettings.
		Intent intent = shadowOf(
				shadowOf(activity.getTabHost()).getSpecByTag("TabTitle"))
				.getContentAsIntent();
		assertEquals(LiveWallpaperSettings.class.getName(), intent
				.getComponent().getClassName());
	}

	@Test
	public void settingsOpenPicturesAndRecommendations() {
		LiveWallpaperSettings settings = Robolectric.buildActivity(
				LiveWallpaperSettings.class).setup().get();
		// Positions 0 and 1 are the first two preferences loaded from R.xml.settings. Each click
		// must start the matching activity, read in click order.
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals(PictureActivity.class.getName(), shadowOf(settings)
				.getNextStartedActivity().getComponent().getClassName());
		settings.getListView().performItemClick(null, 1, 1);
		assertEquals(RecoActivity.class.getName(), shadowOf(settings)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
