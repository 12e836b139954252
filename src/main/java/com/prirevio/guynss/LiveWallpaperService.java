package com.prirevio.guynss;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.prirevio.info.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperService extends WallpaperService {
	// 已下载图片所在的目录
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/girllivewallpaper";
	// 切换图片的时间间隔(毫秒)
	public static final int INTERVAL = 10000;

	// 按目标尺寸采样解码图片,大图不会占满内存
	public static Bitmap decodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles only while both halved sides still exceed the target, so both decoded sides stay
		// above it. For example, 2000x2000 onto 500x500 gives sample size 2 and a 1000x1000
		// bitmap.
		while (options.outWidth / (options.inSampleSize * 2) > width
				&& options.outHeight / (options.inSampleSize * 2) > height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public Engine onCreateEngine() {
		return new PictureEngine();
	}

	class PictureEngine extends Engine {
		private Handler handler = new Handler();
		private Runnable drawRunner = new DrawRunner();
		private boolean visible;
		/**
		 * Starts at -1 so the first drawNext shows index 0.
		 */
		private int position = -1;
		// 当前显示的图片
		PictureInfo current;

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(drawRunner);
		}

		// 获取没有隐藏的图片,与PictureActivity写入的偏好设置一致
		private List<PictureInfo> getShownList() {
			List<PictureInfo> list = new ArrayList<PictureInfo>();
			SharedPreferences sp = getSharedPreferences("ye.girllivewallpaper",
					MODE_PRIVATE);
			// Bundled pictures come first, in array order, then downloaded files in listFiles
			// order. Both are keyed by name in the preferences and shown by default.
			for (String name : getResources().getStringArray(R.array.bg_img)) {
				if (sp.getBoolean(name, true)) {
					PictureInfo info = new PictureInfo();
					info.setName(name);
					list.add(info);
				}
			}
			File[] files = new File(IMAGE_DIR).listFiles();
			if (files != null) {
				for (File f : files) {
					if (sp.getBoolean(f.getName(), true)) {
						PictureInfo info = new PictureInfo();
						info.setName(f.getName());
						info.setPath(f.getAbsolutePath());
						list.add(info);
					}
				}
			}
			return list;
		}

		// 绘制下一张图片,可见时定时切换
		private void drawNext() {
			// Rebuilt on every switch, so hidden pictures and new downloads take effect at the
			// next tick.
			List<PictureInfo> list = getShownList();
			if (!list.isEmpty()) {
				// Modulo keeps position in range when the list shrinks. For example, position 3
				// with 3 entries moves to 1.
				position = (position + 1) % list.size();
				current = list.get(position);
				draw(current);
			}
			// Removing first keeps at most one pending run, even when a visibility post lands
			// while a delayed run is queued.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, INTERVAL);
			}
		}

		// 把图片缩放到整个屏幕
		private void draw(PictureInfo info) {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			// No surface to draw on yet. Nothing is drawn and there is nothing to unlock.
			if (canvas == null) {
				return;
			}
			Bitmap bitmap;
			if (info.getPath() == null) {
				int resId = getResources().getIdentifier(info.getName(),
						"drawable", getPackageName());
				bitmap = BitmapFactory.decodeResource(getResources(), resId);
			} else {
				bitmap = decodeFile(info.getPath(), holder.getSurfaceFrame()
						.width(), holder.getSurfaceFrame().height());
			}
			if (bitmap != null) {
				// A null source rect stretches the whole bitmap over the surface, ignoring its
				// aspect ratio.
				canvas.drawBitmap(bitmap, null, holder.getSurfaceFrame(), null);
			}
			holder.unlockCanvasAndPost(canvas);
		}

		private class DrawRunner implements Runnable {
			@Override
			public void run() {
				drawNext();
			}
		}
	}
}
