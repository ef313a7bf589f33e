/*
 * Builds a fixed list of four channel videos in code, with no network fetch, and adds each one as
 * a row through the inherited addItem. The first video becomes the current video and title through
 * setVideo and setVideoTitle.
 */
package com.belranix.windchimes.activities;

import android.os.Bundle;
import android.util.Log;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesChannel;

import java.util.ArrayList;

public class BehindTheSceneActivity extends MultiVideoActivity {

    private String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.page_behind_scene));

        ArrayList<WindChimesChannel.Video> videos = new ArrayList<WindChimesChannel.Video>();
        videos.add(new WindChimesChannel.Video("FWJMkKpnP8Y", "Wind Chimes in a Bakery -- Adam and Sue", ""));
        videos.add(new WindChimesChannel.Video("tu_SRgxkLbA", "Wind Chimes in a Bakery -- Special appearance; Awal and Liyana", ""));
        videos.add(new WindChimesChannel.Video("p4IUPl6sIHg", "Wind Chimes in a Bakery -- Adam & Sue ShoutOut", ""));
        videos.add(new WindChimesChannel.Video("1pyLnjMAkaY", "Wind Chimes in a Bakery -- Awal & Liyana ShoutOut", ""));

        // The flag makes only the first video in the list, here the bakery episode with Adam and
        // Sue, the selected one. Every later video is only listed.
        Boolean alreadySetFirstVideo = false;
        for(WindChimesChannel.Video v : videos){
            // Each video is built with an empty thumbnail, so the log line below always prints an
            // empty thumbnail.
            addItem(v.getId(), v.getTitle(), "");

            Log.i(TAG, "id: " + v.getId() + ", title: " + v.getTitle() + ", thumbnail: " + v.getThumbnail());
            if(!alreadySetFirstVideo){
                alreadySetFirstVideo = true;
                setVideo(v.getId());
                setVideoTitle(v.getTitle());
            }
        }
    }
}
