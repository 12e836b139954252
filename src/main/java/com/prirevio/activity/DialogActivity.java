/*
 * Full-screen viewer that steps through the static picture list kept by PictureActivity. It starts
 * at the "position" extra, or 0 if that is absent, and moves one entry at a time with the previous
 * and next buttons. Entries without a path are shown as drawable resources named by the entry; the
 * others are decoded from their file, scaled against the screen's width and height.
 */
package com.prirevio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirevio.guynss.LiveWallpaperService;
import com.prirevio.guynss.R;
import com.prirevio.info.PictureInfo;

public class DialogActivity extends Activity {
	ImageView imageView;
	Button preBtn;
	Button nextBtn;
	/**
	 * Index into PictureActivity.local_List of the picture being shown; the buttons keep it within
	 * 0 to size minus 1.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被回收后重建时列表已不在,回到图片列表
		if (PictureActivity.local_List == null) {
			finish();
			return;
		}
		setContentView(R.layout.img_dialog);

		position = getIntent().getIntExtra("position", 0);

		init();

		showCurrentImg(position);

	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.img_iv);
		preBtn = (Button) findViewById(R.id.pre_btn);
		nextBtn = (Button) findViewById(R.id.next_btn);
		preBtn.setOnClickListener(new PreButtonListener());
		nextBtn.setOnClickListener(new NextButtonListener());
	}

	private void showCurrentImg(int position) {
		PictureInfo info = PictureActivity.local_List.get(position);
		String path = info.getPath();
		String name = info.getName();
		// Built-in entries carry no path, so a null path selects the resource lookup by name.
		if (path == null) {
			int resId = getResources().getIdentifier(name, "drawable",
					getPackageName());
			imageView.setImageResource(resId);
		} else {
			// 根据路径path解码得到一个Bitmap对象
			imageView.setImageBitmap(LiveWallpaperService.decodeFile(path,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels));
		}
		setTitle(name);
	}

	private class PreButtonListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// At index 0 a toast is shown instead; otherwise the pre-decrement updates position
			// before it is used.
			if (position != 0) {
				showCurrentImg(--position);
			} else {
				Toast.makeText(DialogActivity.this,
						R.string.txt_firstimage_reached, Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	private class NextButtonListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// With 5 pictures, pressing next at index 4 shows the last-image toast and leaves
			// position at 4.
			if (position != PictureActivity.local_List.size() - 1) {
				showCurrentImg(++position);
			} else {
				Toast.makeText(DialogActivity.this,
						R.string.txt_lastimage_reached, Toast.LENGTH_LONG)
						.show();
			}

		}

	}
}
