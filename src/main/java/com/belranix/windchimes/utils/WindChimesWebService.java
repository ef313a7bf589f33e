/*
 * Content catalogue: fetch reads one JSON document from the build's web service address on a
 * background thread, splits five named arrays into Item lists, and calls the callback on the main
 * thread whether or not the load worked. Screens make a service, call fetch, and read their list
 * through a getter in the callback; before that every list is empty.
 */
package com.belranix.windchimes.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.belranix.windchimes.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the content catalogue in the background, then calls back on the main thread. After a
 * failed load the lists stay empty.
 */
public class WindChimesWebService {

    private static final String TAG = "WindChimesWebService";
    private onRetrieveCallback callback;
    private ArrayList<Item> musicVideos = new ArrayList<Item>();
    private ArrayList<Item> wallpapers = new ArrayList<Item>();
    private ArrayList<Item> soundTracks = new ArrayList<Item>();
    private ArrayList<Item> ringtones = new ArrayList<Item>();
    private ArrayList<Item> news = new ArrayList<Item>();

    public WindChimesWebService(onRetrieveCallback callback) {
        this.callback = callback;
    }

    public void fetch() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    JSONObject json = new JSONObject(Tools.readText(BuildConfig.WEB_SERVICE_URL));
                    // Sections are assigned one by one, so a failure stops partway: if ringtones
                    // is missing, music videos, wallpapers and sound tracks are filled while
                    // ringtones and news stay as they were.
                    musicVideos = items(json, "music_videos");
                    wallpapers = items(json, "wallpapers");
                    soundTracks = items(json, "sound_tracks");
                    ringtones = items(json, "ringtones");
                    news = items(json, "news");
                } catch (Exception e) {
                    Log.e(TAG, "Cannot load " + BuildConfig.WEB_SERVICE_URL, e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Always called after doInBackground, even when the load failed and the lists are
                // empty.
                callback.onRetrieveCallback();
            }
        }.execute();
    }

    private static ArrayList<Item> items(JSONObject json, String section) throws JSONException {
        ArrayList<Item> list = new ArrayList<Item>();
        // getJSONArray and getString throw JSONException when a key is absent, so one incomplete
        // entry fails its whole section.
        JSONArray array = json.getJSONArray(section);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new Item(o.getString("title"), o.getString("content"),
                    o.getString("track_view"), o.getString("track_dl")));
        }
        return list;
    }

    /**
     * Getters hand out the field's current list; fetch swaps in new lists rather than changing the
     * old ones.
     */
    public ArrayList<Item> getMusicVideos() {
        return musicVideos;
    }

    public ArrayList<Item> getWallpapers() {
        return wallpapers;
    }

    public ArrayList<Item> getSoundTracks() {
        return soundTracks;
    }

    public ArrayList<Item> getRingtones() {
        return ringtones;
    }

    public ArrayList<Item> getNews() {
        return news;
    }

    public static class Item {
        private String title, content, trackView, trackDl;

        /**
         * Package-private, so Items are made only inside this package, here by items().
         */
        Item(String title, String content, String trackView, String trackDl) {
            this.title = title;
            this.content = content;
            this.trackView = trackView;
            this.trackDl = trackDl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTrackView() {
            return trackView;
        }

        public String getTrackDl() {
            return trackDl;
        }
    }

    public interface onRetrieveCallback {
        void onRetrieveCallback();
    }
}
