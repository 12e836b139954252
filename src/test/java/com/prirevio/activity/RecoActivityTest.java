/*
 * Checks that the recommendation list shows three entries, each a map holding title_name. A
 * regular entry must open its market details link. The last entry must open a market search by
 * publisher instead.
 */
package com.prirevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecoActivityTest {

	@Test
	public void listsTitlesAndOpensMarket() {
		RecoActivity activity = Robolectric.buildActivity(RecoActivity.class)
				.setup().get();
		ListView list = activity.getListView();
		assertEquals(3, list.getCount());
		assertEquals("示例应用一",
				((Map<?, ?>) list.getItemAtPosition(0)).get("title_name"));

		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.app2", intent
				.getDataString());

		// 最后一项打开开发者的应用搜索
		list.performItemClick(null, 2, 2);
		// The expected URL keeps the space unencoded, so the activity must not encode it either.
		assertEquals("http://market.android.com/search?q=pub:Sample Publisher",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
