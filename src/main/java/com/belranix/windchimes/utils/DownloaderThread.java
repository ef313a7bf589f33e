/*
 * Background download: run opens the address, copies its bytes into a file in the public Downloads
 * folder, and reports progress codes through the owner's handler, so the owner receives them on
 * the handler's thread.
 */
package com.belranix.windchimes.utils;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the file at an address into the public Downloads folder, posting 1004 (connected),
 * 1000 (transfer started) and 1001 (complete) to the owner's handler.
 */
public class DownloaderThread extends Thread {

    private static final String TAG = "DownloaderThread";
    private DownloaderInterface owner;
    private String url;

    public interface DownloaderInterface {
        Handler getHandler();
    }

    public DownloaderThread(DownloaderInterface owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // 1004 is posted only once the stream has opened, so a failed connection posts nothing at
        // all.
        try (InputStream in = new URL(url).openStream()) {
            post(1004);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The file takes the address's last path segment, e.g.
            // .../sound_tracks/Quiet_Harbour.wav saves as Quiet_Harbour.wav, replacing any file of
            // that name.
            try (OutputStream out = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()))) {
                post(1000);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            // Posted after the output is closed, so on 1001 the file is complete; a read or write
            // error skips it.
            post(1001);
        } catch (IOException e) {
            Log.e(TAG, "Download failed: " + url, e);
        }
    }

    private void post(int what) {
        Handler handler = owner.getHandler();
        handler.sendMessage(handler.obtainMessage(what));
    }
}
