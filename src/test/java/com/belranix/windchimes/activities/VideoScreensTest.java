package com.belranix.windchimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.TestHost;
import com.belranix.windchimes.server.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestHost.stopServer();
    }

    private static String text(MultiVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<TextView> rows(MultiVideoActivity activity) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.content_layout);
        List<TextView> rows = new ArrayList<TextView>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i).findViewById(R.id.video_name_txt));
        }
        return rows;
    }

    /** Starts the screen and waits until its player has cued a video. */
    private static <T extends MultiVideoActivity> T start(Class<T> screen) throws Exception {
        final T activity = Robolectric.buildActivity(screen).setup().get();
        TestHost.await(() -> text(activity, R.id.player).length() > 0);
        return activity;
    }

    @Test
    public void episodesListTheChannelsEpisodesFirstOneCued() throws Exception {
        EpisodeActivity activity = start(EpisodeActivity.class);
        List<TextView> rows = rows(activity);
        assertEquals(3, rows.size());
        assertEquals("The Garden -- Episode 1", rows.get(0).getText().toString());
        assertEquals("The Garden -- Episode 3", rows.get(2).getText().toString());
        assertEquals("kP3vR8sLq2W", text(activity, R.id.player));
        assertEquals("The Garden -- Episode 1", text(activity, R.id.video_title));
        assertEquals("Episodes", text(activity, R.id.title));

        rows.get(1).performClick();
        assertEquals("mT6yB1nHx4Z", text(activity, R.id.player));
        assertEquals("The Garden -- Episode 2", text(activity, R.id.video_title));
    }

    @Test
    public void behindTheSceneListsItsFourVideosFirstOneCued() throws Exception {
        BehindTheSceneActivity activity = start(BehindTheSceneActivity.class);
        assertEquals(4, rows(activity).size());
        assertEquals("FWJMkKpnP8Y", text(activity, R.id.player));
        rows(activity).get(3).performClick();
        assertEquals("1pyLnjMAkaY", text(activity, R.id.player));
    }

    @Test
    public void musicVideosComeFromTheWebServiceAndTrackViews() throws Exception {
        MusicVideoActivity activity = start(MusicVideoActivity.class);
        List<TextView> rows = rows(activity);
        assertEquals("Paper Lanterns", rows.get(0).getText().toString());
        assertEquals("Qa7nLm2Xk9P", text(activity, R.id.player));

        rows.get(1).performClick();
        assertEquals("Zt4Hw8cRb1M", text(activity, R.id.player));
        assertEquals("River Song", text(activity, R.id.video_title));
        TestHost.await(() -> server.hits("/track/view/music_videos/2") == 1);
    }

    @Test
    public void directorsProfileIsListedAndCued() throws Exception {
        DirectorProfileActivity activity = start(DirectorProfileActivity.class);
        assertEquals(1, rows(activity).size());
        assertEquals(rows(activity).get(0).getText().toString(), text(activity, R.id.video_title));
        assertEquals("Director's Profile", text(activity, R.id.title));
    }

    @Test
    public void landscapeShowsThePlayerAloneAndIgnoresBack() throws Exception {
        ActivityController<BehindTheSceneActivity> controller = Robolectric.buildActivity(BehindTheSceneActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BehindTheSceneActivity activity = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertEquals(View.GONE, activity.findViewById(R.id.video_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
    }
}
