/*
 * Entry point for the wallpaper settings. If the active live wallpaper belongs to this package, it
 * shows LiveWallpaperSettings inside a single tab; otherwise it opens the system live wallpaper
 * chooser and finishes.
 */
package com.prirevio.activity;

import android.app.TabActivity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.prirevio.guynss.LiveWallpaperSettings;
import com.prirevio.guynss.R;

public class MainSettings extends TabActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLiveWP();
	}

	private void setLiveWP() {
		WallpaperInfo wpi = WallpaperManager.getInstance(MainSettings.this)
				.getWallpaperInfo();
		// getWallpaperInfo gives null when the current wallpaper is not a live wallpaper, so that
		// case also goes to the chooser.
		if (wpi != null) {
			// Package names are compared ignoring case.
			if (!wpi.getPackageName().equalsIgnoreCase(getPackageName())) {
				// 对当前壁纸的包名不能与本壁纸的包名相匹配进行判断
				// 启动设置壁纸Activity
				Intent intent = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
				finish();
			} else {
				// 若相匹配加载首选项布局
				setContentView(R.layout.main);
				// 创建选项卡
				TabHost tabHost = getTabHost();
				// 加载首选项Activity
				Intent intent = new Intent().setClass(this,
						LiveWallpaperSettings.class);
				// 初始化页面
				TabHost.TabSpec spec = tabHost.newTabSpec("TabTitle")
						.setContent(intent);
				spec.setIndicator("TabTitle");
				// 添加选项卡
				tabHost.addTab(spec);
				// Tab 0 is the only tab added.
				tabHost.setCurrentTab(0);
			}
		} else {
			// 获取的当前壁纸为null时候
			// 设置壁纸
			Intent intent = new Intent(
					WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			startActivity(intent);
			finish();
		}
	}

}
