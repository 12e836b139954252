/*
 * Lets the user pick an image with the system chooser and copies it into
 * LiveWallpaperService.IMAGE_DIR. onCreate sends the GET_CONTENT request straight away.
 * onActivityResult sets RESULT_OK only when the request code matches, the user confirmed, data is
 * present and the copy succeeded. It then finishes in every case, so the caller always gets a
 * result, RESULT_CANCELED by default.
 */
package com.prirevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prirevio.guynss.LiveWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectImageActivity extends Activity {
	public static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 打开系统的图片选择器
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	// 选择图片返回后复制到图片目录
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK
				&& data != null && copyImage(data.getData())) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Creates the directory if it is missing, streams the content in 8 KB chunks and returns false
	 * on any IOException. A name that is already in IMAGE_DIR is overwritten.
	 */
	private boolean copyImage(Uri uri) {
		File dir = new File(LiveWallpaperService.IMAGE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// 只取最后一段的文件名,副本留在图片目录中
			OutputStream out = new FileOutputStream(new File(dir, new File(
					uri.getLastPathSegment()).getName()));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
