/*
 * Robolectric tests for the picture list, its per-row dialog actions, the DialogActivity viewer
 * and the image-picking round trip. setUp rebuilds the same state for every test: bg2 hidden in
 * the ye.girllivewallpaper preferences, IMAGE_DIR holding only a 2x2 pic.png, and a fresh
 * PictureActivity. The list therefore starts with three bundled rows followed by one downloaded
 * row. AsyncTasks run synchronously. Small helpers build a row view, read a row's mark drawable
 * and drive the choice dialog.
 */
package com.prirevio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevio.guynss.LiveWallpaperService;
import com.prirevio.guynss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
	private File downloaded;
	private SharedPreferences sp;
	private PictureActivity activity;

	@Before
	public void setUp() throws IOException {
		// 让AsyncTask在测试线程上运行
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		sp = RuntimeEnvironment.getApplication().getSharedPreferences(
				"ye.girllivewallpaper", Activity.MODE_PRIVATE);
		// Hiding bg2 makes rows 0 and 1 differ in their marks.
		sp.edit().putBoolean("bg2", false).commit();
		// IMAGE_DIR是静态的,清空上个测试留下的图片
		File dir = new File(LiveWallpaperService.IMAGE_DIR);
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		downloaded = new File(dir, "pic.png");
		// A real PNG, so decoding succeeds. The viewer test later overwrites it with a 2000x2000
		// image.
		makeImage(downloaded, 2);
		// Built last so its first load sees the preferences and files prepared above.
		activity = Robolectric.buildActivity(PictureActivity.class).setup()
				.get();
	}

	/**
	 * Writes a size x size ARGB_8888 bitmap as a PNG. The pixels stay transparent because only the
	 * dimensions matter here.
	 */
	private void makeImage(File file, int size) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(
				Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Asks the adapter for a new row view, so assertions see current data without any layout or
	 * scrolling.
	 */
	private View item(int position) {
		return activity.getListAdapter().getView(position, null,
				activity.getListView());
	}

	/**
	 * Returns the resource the row's mark was created from: R.drawable.select for shown pictures
	 * and R.drawable.add for hidden ones.
	 */
	private int mark(int position) {
		ImageView mark = (ImageView) item(position).findViewById(
				R.id.img_select_iv);
		return shadowOf(mark.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Clicks a row and picks option which in the dialog it opens. It then idles the main looper so
	 * list reloads and toasts finish before the caller asserts.
	 */
	private void choose(int position, int which) {
		activity.getListView().performItemClick(null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsBundledThenDownloadedPictures() throws IOException {
		// Rows 0 to 2 are bg1, bg2 and bg3. Row 3 is pic.png, listed without its extension.
		assertEquals(View.GONE, activity.findViewById(R.id.img_progressbar)
				.getVisibility());
		assertEquals(4, activity.getListAdapter().getCount());
		assertEquals("bg1", ((TextView) item(0).findViewById(R.id.img_name_tv))
				.getText().toString());
		assertEquals("pic", ((TextView) item(3).findViewById(R.id.img_name_tv))
				.getText().toString());
		// bg1 is shown by default, and bg2 was hidden in setUp.
		assertEquals(R.drawable.select, mark(0));
		assertEquals(R.drawable.add, mark(1));

		// 图片目录存在却不能列出时,只列出自带图片
		File dir = new File(LiveWallpaperService.IMAGE_DIR);
		downloaded.delete();
		dir.delete();
		try {
			// A plain file at the directory path makes listFiles() return null, which must leave
			// only the three bundled rows.
			dir.createNewFile();
			activity = Robolectric.buildActivity(PictureActivity.class).setup()
					.get();
			assertEquals(3, activity.getListAdapter().getCount());
		} finally {
			dir.delete();
		}
	}

	@Test
	public void hideThenSelectBundledPicture() {
		// Hiding stores false under the picture's name and selecting stores true. The mark follows
		// each change.
		choose(0, PictureActivity.HIDE_PICTURE);
		assertFalse(sp.getBoolean("bg1", true));
		assertEquals(R.drawable.add, mark(0));

		choose(0, PictureActivity.SELECT_PICTURE);
		assertTrue(sp.getBoolean("bg1", false));
		assertEquals(R.drawable.select, mark(0));
	}

	@Test
	public void deleteDownloadedPicture() {
		// Row 3 is the downloaded picture. Deleting it removes the file, shows a toast and reloads
		// the list to three rows.
		choose(3, PictureActivity.DELE_PICTURE);
		assertFalse(downloaded.exists());
		assertEquals(activity.getString(R.string.txt_del_success),
				ShadowToast.getTextOfLatestToast());
		assertEquals(3, activity.getListAdapter().getCount());
	}

	@Test
	public void viewerMovesThroughListAndToastsAtEnds() throws IOException {
		// The viewer opens on bg1 and titles pictures by their raw names, so the downloaded one
		// shows as pic.png.
		choose(0, PictureActivity.SHOW_PICTURE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DialogActivity dialog = Robolectric.buildActivity(
				DialogActivity.class, intent).setup().get();
		assertEquals("bg1", dialog.getTitle().toString());

		dialog.findViewById(R.id.pre_btn).performClick();
		assertEquals(dialog.getString(R.string.txt_firstimage_reached),
				ShadowToast.getTextOfLatestToast());
		// Three steps from index 0 reach index 3 and pass the hidden bg2, so the viewer walks
		// every row, not only the shown ones.
		for (int i = 0; i < 3; i++) {
			dialog.findViewById(R.id.next_btn).performClick();
		}
		assertEquals("pic.png", dialog.getTitle().toString());
		dialog.findViewById(R.id.next_btn).performClick();
		assertEquals(dialog.getString(R.string.txt_lastimage_reached),
				ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.pre_btn).performClick();
		assertEquals("bg3", dialog.getTitle().toString());

		// 大图按屏幕尺寸采样解码
		makeImage(downloaded, 2000);
		choose(3, PictureActivity.SHOW_PICTURE);
		dialog = Robolectric.buildActivity(DialogActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// A 2000 px image decoded to 500 px wide means a sample size of 4 on the default
		// Robolectric screen.
		assertEquals(500, ((BitmapDrawable) ((ImageView) dialog
				.findViewById(R.id.img_iv)).getDrawable()).getBitmap().getWidth());

		// 进程重建后列表为空,查看器直接关闭
		PictureActivity.local_List = null;
		// Reuses the first intent. With the static list cleared, the viewer must finish instead of
		// showing anything.
		assertTrue(Robolectric.buildActivity(DialogActivity.class, intent)
				.setup().get().isFinishing());
	}

	@Test
	public void morePicturesCopiesPickedImage() throws IOException {
		// The picked file sits in the cache directory, outside IMAGE_DIR, so only a copy can
		// appear in the list.
		File picked = new File(RuntimeEnvironment.getApplication()
				.getCacheDir(), "new.png");
		makeImage(picked, 2);

		// 取消时不复制,列表不变
		SelectImageActivity select = pick(Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		assertEquals(4, activity.getListAdapter().getCount());

		select = pick(Activity.RESULT_OK, new Intent().setData(Uri
				.fromFile(picked)));
		// A file URI's last segment is new.png. The copy must match it byte for byte and add a
		// fifth row.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		File copied = new File(LiveWallpaperService.IMAGE_DIR, "new.png");
		assertArrayEquals(Files.readAllBytes(picked.toPath()),
				Files.readAllBytes(copied.toPath()));
		assertEquals(5, activity.getListAdapter().getCount());

		// 文档URI的最后一段含路径时,只取文件名
		Uri document = Uri.parse("content://com.android.providers.downloads"
				+ ".documents/document/raw%3A%2Fsdcard%2FDownload%2Fdoc.png");
		// The shadow resolver serves this content URI from the picked file, because no provider
		// backs it in tests.
		shadowOf(activity.getContentResolver()).registerInputStream(document,
				new FileInputStream(picked));
		select = pick(Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertTrue(new File(LiveWallpaperService.IMAGE_DIR, "doc.png").exists());
	}

	// 点击更多图片,在图片选择器中返回resultCode,再把结果交给图片列表
	private SelectImageActivity pick(int resultCode, Intent data) {
		activity.findViewById(R.id.more_img_btn).performClick();
		Intent selectIntent = shadowOf(activity).getNextStartedActivity();
		SelectImageActivity select = Robolectric.buildActivity(
				SelectImageActivity.class, selectIntent).setup().get();
		Intent pickIntent = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		assertEquals("image/*", pickIntent.getType());
		// Triggers onActivityResult, which copies only on RESULT_OK and finishes either way.
		shadowOf(select).receiveResult(pickIntent, resultCode, data);
		assertTrue(select.isFinishing());
		// Passes the selector's own result code on to PictureActivity so it can decide whether to
		// reload. Data is null because SelectImageActivity sets none.
		shadowOf(activity).receiveResult(selectIntent,
				shadowOf(select).getResultCode(), null);
		return select;
	}
}
