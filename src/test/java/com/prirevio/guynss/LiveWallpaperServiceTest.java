/*
 * Drives the wallpaper engine's timed rotation on the main looper. The test seeds IMAGE_DIR with
 * one pic.png and hides bg2. It then checks that the engine cycles through the shown pictures in
 * list order and rereads the preferences at each switch. It also checks that rotation stops while
 * the engine is hidden.
 */
package com.prirevio.guynss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	@Test
	public void engineMovesThroughShownPictures() throws Exception {
		File dir = new File(LiveWallpaperService.IMAGE_DIR);
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		// The assertions read only names, so an empty file serves as the downloaded picture.
		new File(dir, "pic.png").createNewFile();
		SharedPreferences sp = RuntimeEnvironment.getApplication()
				.getSharedPreferences("ye.girllivewallpaper",
						Context.MODE_PRIVATE);
		sp.edit().putBoolean("bg2", false).commit();

		LiveWallpaperService.PictureEngine engine = (LiveWallpaperService.PictureEngine) Robolectric
				.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onVisibilityChanged(true);
		List<String> shown = new ArrayList<String>();
		// The first read needs no wait, and each later one advances by INTERVAL. Four reads give
		// bg1, bg3 and pic.png, then wrap to bg1, skipping hidden bg2.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(
					Duration.ofMillis(i == 0 ? 0 : LiveWallpaperService.INTERVAL));
			shown.add(engine.current.getName());
		}
		assertEquals(Arrays.asList("bg1", "bg3", "pic.png", "bg1"), shown);

		// 每次切换都重新读取,列表中隐藏的图片随即离开壁纸
		sp.edit().putBoolean("bg3", false).commit();
		// bg3 was just hidden, so from bg1 the next shown picture is now pic.png.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(LiveWallpaperService.INTERVAL));
		assertEquals("pic.png", engine.current.getName());

		// 不可见时停止切换
		engine.onVisibilityChanged(false);
		// A full INTERVAL passes while invisible, yet the picture must not change.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(LiveWallpaperService.INTERVAL));
		assertEquals("pic.png", engine.current.getName());
	}
}
