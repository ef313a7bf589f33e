/*
 * Robolectric tests of the sound track and ringtone list screens against the stub content server:
 * row titles, selecting and playing a track, the download button, and retrying from the empty
 * view. The server starts once for the class and counts hits per path, which the tests use to
 * check tracking requests. Every screen is opened through start, which waits for the fetch to end
 * and all rows to be laid out, so rows can be read by child index.
 */
package com.belranix.windchimes.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.TestHost;
import com.belranix.windchimes.server.ContentServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemListScreensTest {
    /**
     * Shared by all tests; emptyViewRetriesTheFetch replaces it and must leave a running one
     * behind.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestHost.stopServer();
    }

    /** A player call in a wrong state, which puts a device's player in its error state, fails the test. */
    @Before
    public void failOnPlayerCallsInAWrongState() {
        // The listener is set before each test, so every player created in it gets the asserting
        // behaviour.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
    }

    private static <T extends SoundTrackActivity> T start(Class<T> screen) throws Exception {
        return start(Robolectric.buildActivity(screen));
    }

    private static <T extends SoundTrackActivity> T start(ActivityController<T> controller) throws Exception {
        T activity = controller.setup().get();
        ListView list = activity.getListView();
        // A child count equal to the item count means each row is laid out, which row() relies on;
        // 0 equals 0 also ends the wait after an empty fetch.
        TestHost.await(() -> !ShadowProgressDialog.getLatestDialog().isShowing() && list.getChildCount() == list.getCount());
        return activity;
    }

    private static View row(SoundTrackActivity activity, int row, int id) {
        return activity.getListView().getChildAt(row).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> titles(SoundTrackActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < activity.getListView().getCount(); row++) titles.add(text(row(activity, row, R.id.item_name_txt)));
        return titles;
    }

    private static int shown(ImageView view) {
        // Reads the drawable resource the shown bitmap was decoded from, e.g. R.drawable.pause.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void soundTrackIsQueuedTrackedAndPlayed() throws Exception {
        SoundTrackActivity activity = start(SoundTrackActivity.class);
        assertEquals(List.of("Hilltop Theme", "Quiet Harbour"), titles(activity));
        row(activity, 0, R.id.item_name_txt).performClick();
        assertEquals("Hilltop Theme", text(activity.findViewById(R.id.audio_title)));
        // Tracking runs on its own thread, so the test waits for the view hit of the first sound
        // track.
        TestHost.await(() -> server.hits("/track/view/sound_tracks/1") == 1);
        // Registered for the track's address before playing: 1000 ms long, 10 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/media/sound_tracks/Hilltop_Theme.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 10));
        ImageView control = activity.findViewById(R.id.control_btn);
        control.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.pause, shown(control));
        // At 1100 ms the 1000 ms track has ended, and the player must be paused with the control
        // back to play.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mp).getState());
        assertEquals(R.drawable.play, shown(control));
    }

    @Test
    public void controlPlaysOnlyAChosenTrackAndAgainAfterComingBack() throws Exception {
        ActivityController<SoundTrackActivity> controller = Robolectric.buildActivity(SoundTrackActivity.class);
        SoundTrackActivity activity = start(controller);
        ImageView control = activity.findViewById(R.id.control_btn);
        control.performClick();
        // With no row chosen, tapping the control creates no player.
        assertNull(activity.mp);
        row(activity, 1, R.id.item_name_txt).performClick();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/media/sound_tracks/Quiet_Harbour.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 10));
        control.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Leaving and coming back resets the control to play, and a further tap must play again.
        controller.pause().stop().restart().start().resume();
        assertEquals(R.drawable.play, shown(control));
        control.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.pause, shown(control));
    }

    @Test
    public void downloadButtonSavesTheTrack() throws Exception {
        row(start(SoundTrackActivity.class), 1, R.id.download_btn).performClick();
        // Row 1 is the second track, so its download hit is /2; waiting on both the toast and the
        // hit covers the download thread and the tracking thread.
        TestHost.await(() -> ShadowToast.showedToast("Complete") && server.hits("/track/dl/sound_tracks/2") == 1);
        assertTrue(ShadowToast.showedToast("Downloading"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Quiet_Harbour.wav");
        // Equal length with the stub file shows every byte was copied.
        assertEquals(new File("stubs/content/sound_tracks/Quiet_Harbour.wav").length(), saved.length());
    }

    @Test
    public void ringtonesAreListed() throws Exception {
        RingtoneActivity activity = start(RingtoneActivity.class);
        assertEquals("Ringtone", text(activity.findViewById(R.id.title)));
        assertEquals(List.of("Glass Bells", "Soft Chime"), titles(activity));
    }

    @Test
    public void emptyViewRetriesTheFetch() throws Exception {
        // With no server the fetch fails and the list stays empty; null tells finally that a
        // server must be started again.
        TestHost.stopServer();
        server = null;
        try {
            SoundTrackActivity activity = start(SoundTrackActivity.class);
            View empty = activity.findViewById(android.R.id.empty);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(0, activity.getListView().getCount());
            server = TestHost.startServer();
            empty.performClick();
            // Two rows laid out means the tap ran a second fetch that reached the restarted
            // server.
            TestHost.await(() -> activity.getListView().getChildCount() == 2);
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            if (server == null) server = TestHost.startServer();
        }
    }
}
