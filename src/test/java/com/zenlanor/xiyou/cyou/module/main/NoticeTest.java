/*
 * Checks that notices for the stored current city appear in the main screen's notice dialog, and
 * that each showing raises the notice's display count in the app's database. On the first start
 * both notices show. After the screen is destroyed and built again, notice 2 has reached its
 * allowed count, so only notice 1 shows and its count goes to two.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlanor.xiyou.cyou.Host;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.CyouConfigKey;
import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;
import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;
import com.zenlanor.xiyou.cyou.dialog.NoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Test
	public void noticesOfTheCityShowUntilShownAsOftenAsTheServerAllows() {
		// The city the map found on an earlier run; notice 2 is for this city and may show once.
		ConfigUtil.putString(Host.app(), CyouConfigKey.CurrentCity, "Hangzhou");
		ActivityController<MainActivity> first = Host.buildMain();
		assertEquals(2, shownNotices(first.get()));
		assertEquals(1, displayCount(1));
		assertEquals(1, displayCount(2));
		first.pause().stop().destroy();

		ActivityController<MainActivity> second = Host.buildMain();
		assertEquals(1, shownNotices(second.get()));
		assertEquals(2, displayCount(1));
	}

	private static int shownNotices(MainActivity main) {
		// Started services are run first; the wait then polls until a NoticeDialog with a live
		// dialog exists, and the result is the number of pages in its pager.
		Host.runStartedServices();
		Host.waitFor("the notices", () -> dialog(main) != null);
		return ((ViewPager) dialog(main).getDialog().findViewById(R.id.viewPager)).getAdapter().getCount();
	}

	private static NoticeDialog dialog(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// A NoticeDialog whose dialog is still null is skipped, so only one that has created
			// its window is returned.
			if (fragment instanceof NoticeDialog && ((NoticeDialog) fragment).getDialog() != null) {
				return (NoticeDialog) fragment;
			}
		}
		return null;
	}

	private static int displayCount(long noticeId) {
		return CyouApplication.getInstance().getOrm().queryById(noticeId, NoticeInfo.class).getNoticeDisplayCount();
	}
}
