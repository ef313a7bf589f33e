/*
 * Robolectric tests of MainActivity against the stub content server, covering the cued video, its
 * buttons and menu, back handling, the landscape layout, the drawer and player errors. The server
 * starts once for the class, while each test builds a fresh activity and waits until the player
 * shows a video id, so every test begins with the channel loaded.
 */
package com.belranix.windchimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.TestHost;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so the landscape test can push configuration changes through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestHost.stopServer();
    }

    @Before
    public void startActivity() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestHost.await(() -> text(R.id.player).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // screen it opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cuesTheChannelsNewestVideoWithItsTitle() {
        // The newest upload in the stub channel feed, shown as the player view's text.
        assertEquals("hY8eL4tGz6D", text(R.id.player));
        assertEquals("The Garden -- On set", text(R.id.video_title));
        // The latest progress dialog has been closed by the time the video is cued.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(((ImageView) activity.findViewById(R.id.btn_news)).getDrawable() != null);
    }

    @Test
    public void sectionButtonsOpenTheirScreens() {
        assertEquals(SoundTrackActivity.class.getName(), click(R.id.btn_sound_track).getComponent().getClassName());
        assertEquals(WallpaperActivity.class.getName(), click(R.id.btn_wallpaper).getComponent().getClassName());
        assertEquals(RingtoneActivity.class.getName(), click(R.id.btn_ringtone).getComponent().getClassName());
        assertEquals(MusicVideoActivity.class.getName(), click(R.id.btn_music_video).getComponent().getClassName());
        assertEquals(NewsActivity.class.getName(), click(R.id.btn_news).getComponent().getClassName());
    }

    @Test
    public void socialButtonListsPagesAndOpensTheChoice() {
        activity.findViewById(R.id.btn_social).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the social list is Twitter; choosing it opens its page with ACTION_VIEW.
        assertEquals("Twitter", shadowOf(dialog).getItems()[1]);
        shadowOf(dialog).clickOnItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://twitter.com/ExampleBrand", intent.getDataString());
    }

    @Test
    public void shareSendsTheShareText() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.social_share));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("Wind Chimes in a bakery"));
    }

    @Test
    public void backExitsOnTheSecondPress() {
        activity.onBackPressed();
        // The first press only warns; the second one finishes the activity.
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeShowsOnlyThePlayerAndIgnoresBack() {
        RuntimeEnvironment.setQualifiers("+land");
        // Pushing the landscape configuration through the controller hides the menu, top bar and
        // video title.
        controller.configurationChange(activity.getResources().getConfiguration());
        assertEquals(View.GONE, activity.findViewById(R.id.menuLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_title).getVisibility());
        // In landscape both presses are ignored: no toast and no finish.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // Back in portrait, the second menu row and the footer show again.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuLayout2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void drawerListsTheSectionsAndOpensThem() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView list = (ListView) activity.findViewById(R.id.right_drawer);
        activity.findViewById(R.id.btn_menu).performClick();
        // Opening animates, so the drawer is stepped 16 ms at a time, at most 100 frames, until it
        // reports open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(list); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(list));
        // Six rows: position 0 opens nothing, and positions 1 to 5 open the screens in this
        // array's order, e.g. position 3 opens DirectorProfileActivity.
        assertEquals(6, list.getAdapter().getCount());
        Class<?>[] screens = {EpisodeActivity.class, SynopsisActivity.class, DirectorProfileActivity.class,
                BehindTheSceneActivity.class, GalleryActivity.class};
        for (int position = 1; position <= 5; position++) {
            list.performItemClick(null, position, position);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[position - 1].getName(), intent.getComponent().getClassName());
        }
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Initializing the player with an unusable key must toast error_player filled with the result
     * name, here DEVELOPER_KEY_INVALID.
     */
    @Test
    public void failedPlayerInitializationToastsTheError() {
        ((YouTubePlayerView) activity.findViewById(R.id.player)).initialize(" ", activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"),
                ShadowToast.getTextOfLatestToast());
    }
}
