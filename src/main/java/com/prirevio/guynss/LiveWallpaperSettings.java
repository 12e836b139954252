/*
 * Shows the wallpaper's preference screen from R.xml.settings, whose first two rows open the
 * picture list and the recommendation list.
 */
package com.prirevio.guynss;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载首选项:图片管理和精品推荐
		addPreferencesFromResource(R.xml.settings);
	}

}
