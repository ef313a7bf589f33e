package com.belranix.windchimes.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belranix.windchimes.server.ContentServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checks the content classes against the stand-in ContentServer over stubs/content. */
@RunWith(RobolectricTestRunner.class)
public class ContentClassesTest {

    private static ContentServer server;
    private int calls;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ContentServer(8089, new File("stubs/content"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void catalogueSectionsReachTheirGetters() throws Exception {
        WindChimesWebService service = new WindChimesWebService(() -> calls++);
        service.fetch();
        await(() -> calls == 1);
        WindChimesWebService.Item wallpaper = service.getWallpapers().get(0);
        assertEquals("Amber Dusk", wallpaper.getTitle());
        assertEquals("http://localhost:8089/media/wallpapers/Amber_Dusk.png", wallpaper.getContent());
        assertEquals(3, service.getWallpapers().size());
        assertEquals("Hilltop Theme", service.getSoundTracks().get(0).getTitle());
        assertEquals("Glass Bells", service.getRingtones().get(0).getTitle());
        assertEquals("https://www.youtube.com/watch?v=Qa7nLm2Xk9P", service.getMusicVideos().get(0).getContent());
        assertTrue(service.getNews().get(0).getContent().startsWith("The band plays"));

        Tools.tracking(wallpaper.getTrackDl());
        await(() -> server.hits("/track/dl/wallpapers/1") == 1);
    }

    @Test
    public void channelGivesLatestVideoAndEpisodesOldestFirst() throws Exception {
        WindChimesChannel channel = new WindChimesChannel(() -> calls++);
        channel.retrieveVideos();
        await(() -> calls == 1);
        assertEquals("hY8eL4tGz6D", channel.getLatestVideo().getId());
        List<String> titles = channel.getEpisodeVideos().stream()
                .map(WindChimesChannel.Video::getTitle).collect(Collectors.toList());
        assertEquals(Arrays.asList("The Garden -- Episode 1", "The Garden -- Episode 2",
                "The Garden -- Episode 3"), titles);
    }

    @Test
    public void failedLoadGivesEmptyListsAndStillCallsBack() throws Exception {
        server.stop();
        try {
            WindChimesWebService service = new WindChimesWebService(() -> calls++);
            WindChimesChannel channel = new WindChimesChannel(() -> calls++);
            service.fetch();
            channel.retrieveVideos();
            await(() -> calls == 2);
            assertTrue(service.getMusicVideos().isEmpty() && service.getWallpapers().isEmpty()
                    && service.getSoundTracks().isEmpty() && service.getRingtones().isEmpty()
                    && service.getNews().isEmpty());
            assertNull(channel.getLatestVideo());
            assertTrue(channel.getEpisodeVideos().isEmpty());
        } finally {
            startServer();
        }
    }

    @Test
    public void downloadWritesFileAndPostsStatusInOrder() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        DownloaderThread thread = new DownloaderThread(() -> handler,
                "http://localhost:8089/media/wallpapers/Sea_Breeze.png");
        thread.start();
        thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1004, 1000, 1001), codes);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Sea_Breeze.png");
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/wallpapers/Sea_Breeze.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }
}
