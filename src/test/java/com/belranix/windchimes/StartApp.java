/*
 * Runs the app's main screen on the JVM against the stub content server, waits for the first cued
 * video, prints its id and title, and saves a screenshot.
 */
package com.belranix.windchimes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belranix.windchimes.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command: the content server, then MainActivity under Robolectric as the host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the loads made while the activity starts can
        // reach the server.
        TestHost.startServer();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final TextView player = (TextView) activity.findViewById(R.id.player);
            // The player view's text holds the cued video id, so non-empty text means the channel
            // load has finished.
            TestHost.await(() -> player.getText().length() > 0);
            System.out.println("Cued video: " + player.getText() + ", title: "
                    + ((TextView) activity.findViewById(R.id.video_title)).getText());
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing needs the NATIVE graphics mode set on the class; the screen size comes from
            // the w411dp-h891dp qualifier.
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            TestHost.stopServer();
        }
    }
}
