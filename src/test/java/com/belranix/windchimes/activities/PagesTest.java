package com.belranix.windchimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.TestHost;
import com.belranix.windchimes.utils.FacebookButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListsTitleAndTextAndRetriesWhenEmpty() throws Exception {
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TestHost.await(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertNull(activity.getListAdapter());

        TestHost.startServer();
        try {
            activity.findViewById(android.R.id.empty).performClick();
            TestHost.await(() -> activity.getListAdapter() != null);
            ListAdapter adapter = activity.getListAdapter();
            View row = adapter.getView(1, null, activity.getListView());
            assertEquals(2, adapter.getCount());
            assertEquals("New ringtones", text(row, R.id.title_txt));
            assertEquals("Two short ringtones from the soundtrack are out now.", text(row, R.id.news));
        } finally {
            TestHost.stopServer();
        }
    }

    @Test
    public void synopsisShowsTheTextAndItsDrawerReplacesTheScreen() {
        SynopsisActivity activity = Robolectric.buildActivity(SynopsisActivity.class).setup().get();
        assertEquals(activity.getString(R.string.synopsis), text(activity.getWindow().getDecorView(), R.id.synopsis));

        ListView drawer = (ListView) activity.findViewById(R.id.right_drawer);
        drawer.performItemClick(null, 5, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryStepsOnePageWithPrevAndNext() {
        Activity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(22, pager.getAdapter().getCount());
        activity.findViewById(R.id.prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.prev).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void facebookButtonHasTheFacebookBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookButton button = new FacebookButton(activity, Robolectric.buildAttributeSet().build());
        assertEquals(R.drawable.fb_btn, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}
