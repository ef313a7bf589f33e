/*
 * Director's profile screen built on MultiVideoActivity: after setting the page title, it adds a
 * single fixed video to the inherited list and hands the same id and title to the player and the
 * title view.
 */
package com.belranix.windchimes.activities;

import android.os.Bundle;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesChannel;

public class DirectorProfileActivity extends MultiVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.page_director));

        // One fixed video: listed, and cued without starting.
        WindChimesChannel.Video v = new WindChimesChannel.Video("DirProfile1", "Director's Profile", "");
        addItem(v.getId(), v.getTitle(), "");
        setVideo(v.getId());
        setVideoTitle(v.getTitle());
    }
}
