/*
 * Channel video feed: retrieveVideos reads a JSON document from the build's channel address on a
 * background thread, turns its uploads array into Video objects, then calls the callback on the
 * main thread whether or not the load worked. getLatestVideo and getEpisodeVideos answer from the
 * last list loaded, so they are meaningful only from the callback onward.
 */
package com.belranix.windchimes.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.belranix.windchimes.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the channel's uploads (newest first) in the background, then calls back on the main
 * thread. After a failed load there are no videos.
 */
public class WindChimesChannel {

    private static final String TAG = "WindChimesChannel";
    private onRetrieveVideoCallback callback;
    private ArrayList<Video> videos = new ArrayList<Video>();

    public WindChimesChannel(onRetrieveVideoCallback callback) {
        this.callback = callback;
    }

    public void retrieveVideos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    JSONArray uploads = new JSONObject(Tools.readText(BuildConfig.CHANNEL_URL)).getJSONArray("uploads");
                    // Built in a local list and assigned only once every entry has parsed, so an
                    // entry lacking id, title or thumbnail leaves the previous videos in place.
                    ArrayList<Video> list = new ArrayList<Video>();
                    for (int i = 0; i < uploads.length(); i++) {
                        JSONObject o = uploads.getJSONObject(i);
                        list.add(new Video(o.getString("id"), o.getString("title"), o.getString("thumbnail")));
                    }
                    videos = list;
                } catch (Exception e) {
                    Log.e(TAG, "Cannot load " + BuildConfig.CHANNEL_URL, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground, also after a failure, so the
                // callback must cope with no videos.
                callback.onRetrieveVideoCallback();
            }
        }.execute();
    }

    /** The newest upload, or null when there is none. */
    public Video getLatestVideo() {
        return videos.isEmpty() ? null : videos.get(0);
    }

    /** The uploads whose title contains "Episode", oldest first. */
    public ArrayList<Video> getEpisodeVideos() {
        ArrayList<Video> episodes = new ArrayList<Video>();
        for (Video v : videos) {
            // Inserting each match at index 0 reverses feed order, e.g. [Episode 3, Trailer,
            // Episode 2] becomes [Episode 2, Episode 3]; the match is case-sensitive.
            if (v.getTitle().contains("Episode")) episodes.add(0, v);
        }
        return episodes;
    }

    public static class Video {
        private String id, title, thumbnail;

        public Video(String id, String title, String thumbnail) {
            this.id = id;
            this.title = title;
            this.thumbnail = thumbnail;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    public interface onRetrieveVideoCallback {
        void onRetrieveVideoCallback();
    }
}
