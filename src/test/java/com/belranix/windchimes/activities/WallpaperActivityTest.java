package com.belranix.windchimes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.TestHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallpaperActivityTest {
    private static final String[] NAMES = {"Amber_Dusk", "Morning_Meadow", "Sea_Breeze"};
    private ActivityController<WallpaperActivity> controller;
    private WallpaperActivity activity;
    private ListView list;
    private final List<Runnable> held = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestHost.stopServer();
    }

    /** AsyncTasks are held: runs the fetch, image loads stay pending. */
    private void start() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        controller = Robolectric.buildActivity(WallpaperActivity.class);
        activity = controller.setup().get();
        list = activity.getListView();
        runHeld();
        assertEquals(NAMES.length, list.getChildCount());
    }

    private void runHeld() {
        held.forEach(Runnable::run);
        held.clear();
        shadowOf(getMainLooper()).idle();
    }

    private static byte[] png(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/content/wallpapers/" + name + ".png"));
    }

    private Bitmap image(int row) {
        return ((BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.picture)).getDrawable()).getBitmap();
    }

    private boolean shows(int row, String name) throws Exception {
        byte[] png = png(name);
        return image(row).sameAs(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    /** Binds the row's view again to the item at the given position, as the list does on a scroll. */
    private void rebind(int row, int position) {
        ((ArrayAdapter<?>) list.getAdapter()).getView(position, list.getChildAt(row), list);
    }

    @Test
    public void rowsShowPlaceholderUntilImageLoads() throws Exception {
        start();
        Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.defualtimg);
        for (int row = 0; row < NAMES.length; row++) {
            TextView title = list.getChildAt(row).findViewById(R.id.title_txt);
            assertEquals(NAMES[row].replace('_', ' '), title.getText().toString());
            assertTrue(image(row).sameAs(placeholder));
        }
        runHeld();
        for (int row = 0; row < NAMES.length; row++) assertTrue(shows(row, NAMES[row]));
    }

    @Test
    public void reusedRowKeepsItsOwnImage() throws Exception {
        start();
        rebind(0, 2);
        runHeld();
        assertFalse(shows(0, NAMES[0]));
        assertTrue(shows(2, NAMES[2]));
    }

    @Test
    public void imagesLoadAgainAfterAFailedReadAndAfterComingBack() throws Exception {
        start();
        TestHost.stopServer();
        runHeld(); // every image read fails
        TestHost.startServer();
        rebind(0, 0);
        runHeld();
        assertTrue(shows(0, NAMES[0]));
        rebind(1, 1); // a load still pending when the screen stops
        controller.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        runHeld();
        for (int row = 0; row < NAMES.length; row++) assertTrue(shows(row, NAMES[row]));
    }

    @Test
    public void contextMenuDownloadSavesTheFile() throws Exception {
        start();
        assertTrue(activity.onContextItemSelected(new RoboMenuItem(R.id.download) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(2), 2, 2);
            }
        }));
        TestHost.await(() -> ShadowToast.showedToast("Complete"));
        assertTrue(ShadowToast.showedToast("Downloading"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Sea_Breeze.png");
        assertEquals(png("Sea_Breeze").length, saved.length());
    }
}
