package com.dravovel.lhyt.main1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentViewPagerAdapterTest {

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new TextView(getActivity());
		}
	}

	@Test
	public void everyPageIsShownInThePagerAndOnlyTheCurrentOneIsVisibleToTheUser() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		pager.setId(0x7f7f0001);
		activity.setContentView(pager);
		List<Fragment> pages = new ArrayList<Fragment>();
		for (int i = 0; i < 3; i++) {
			pages.add(new Page());
		}
		new FragmentViewPagerAdapter(activity.getSupportFragmentManager(), pager, pages);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();

		for (Fragment page : pages) {
			assertTrue(page.isAdded());
			assertSame(pager, page.getView().getParent());
		}
		assertTrue(pages.get(0).getUserVisibleHint());
		assertFalse(pages.get(2).getUserVisibleHint());

		pager.setCurrentItem(2, false);
		assertFalse(pages.get(0).getUserVisibleHint());
		assertTrue(pages.get(2).getUserVisibleHint());
		assertEquals(3, pager.getChildCount());
	}
}
