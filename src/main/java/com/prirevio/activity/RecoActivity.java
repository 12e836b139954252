/*
 * Shows a list of recommended apps built from three parallel array resources (titles, package
 * names and icons) matched by index. Tapping a row opens that package's store details page, except
 * the last row, which opens a store search for the publisher's apps instead.
 */
package com.prirevio.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.prirevio.guynss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecoActivity extends ListActivity {

	private String[] titleArrays;
	private String[] pgnameArrays;
	/**
	 * Icon entry i belongs to title i; SimpleAdapter sets an Integer value as the image resource
	 * of the ImageView.
	 */
	private TypedArray idArrays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommand);
		setLayout();
	}

	private void loadArrays() {
		Resources res = this.getResources();
		titleArrays = res.getStringArray(R.array.recommand_titles);
		pgnameArrays = res.getStringArray(R.array.recommand_pgnames);
		idArrays = res.obtainTypedArray(R.array.recommand_icons);

	}

	private List<HashMap<String, Object>> getList() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < titleArrays.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Entries that are not resources fall back to ic_launcher.
			map.put("image_id", idArrays.getResourceId(i, R.drawable.ic_launcher));
			map.put("title_name", titleArrays[i]);
			list.add(map);
		}
		return list;
	}

	private void setLayout() {
		loadArrays();
		List<HashMap<String, Object>> list = getList();
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.recommand_item, new String[] { "image_id",
						"title_name" }, new int[] { R.id.apk_img,
						R.id.apk_name });
		this.setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The last row never reads pgnameArrays, so that array needs entries only up to index
		// titles length minus 2. With 4 titles, rows 0 to 2 open details pages and row 3 runs the
		// search.
		if (position != titleArrays.length - 1) {
			// 调用Google Market搜索工具下载所需应用程序
			Uri uri = Uri.parse("market://details?id="
					+ pgnameArrays[position]);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else {
			String myName = "Sample Publisher";
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(installIntent);
		}
	
	}

}
