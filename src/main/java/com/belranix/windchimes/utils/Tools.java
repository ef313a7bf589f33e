/*
 * Static helpers for bitmaps and plain HTTP reads: local drawables and remote images are decoded
 * on the calling thread, tracking fires a request on its own thread, and readText gives the
 * package's JSON loaders their text.
 */
package com.belranix.windchimes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Tools {

    private static final String TAG = "Tools";

    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap readRemoteBitmap(Context context, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; turning that into an
            // IOException gives callers one failure path.
            if (bitmap == null) throw new IOException("Cannot decode " + url);
            return bitmap;
        }
    }

    /** Sends a GET to the address on a new thread; the answer is ignored. */
    public static void tracking(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Opening and closing the stream makes the request; the body is never read.
                    new URL(url).openStream().close();
                } catch (IOException e) {
                    Log.e(TAG, "Tracking failed: " + url, e);
                }
            }
        }.start();
    }

    /** Reads the whole answer of the address as UTF-8 text. */
    static String readText(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // The bytes are buffered whole before decoding, so a multi-byte character split across
            // reads stays intact.
            return out.toString("UTF-8");
        }
    }
}
