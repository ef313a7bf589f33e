/*
 * Loads episode videos from the channel in the background. onCreate starts the fetch and shows an
 * indeterminate progress dialog. When the channel calls onRetrieveVideoCallback, each episode is
 * added as a row, the first one is titled and played, and the dialog is closed.
 */
package com.belranix.windchimes.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesChannel;

public class EpisodeActivity extends MultiVideoActivity implements WindChimesChannel.onRetrieveVideoCallback{

    private String TAG = this.getClass().getName();
    private ProgressDialog dialog;
    private WindChimesChannel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.page_episode));

        channel = new WindChimesChannel(this);
        channel.retrieveVideos();
        // Uses the string overload of ProgressDialog.show with indeterminate set to true. The
        // dialog stays up until the callback dismisses it.
        dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);
    }

    @Override
    public void onRetrieveVideoCallback() {
        Boolean alreadySetFirstVideo = false;
        for(WindChimesChannel.Video v : channel.getEpisodeVideos()){
            addItem(v.getId(), v.getTitle(), "");

            Log.i(TAG, "id: " + v.getId() + ", title: " + v.getTitle() + ", thumbnail: " + v.getThumbnail());
            if(!alreadySetFirstVideo){
                alreadySetFirstVideo = true;
                setVideoTitle(v.getTitle());
                playVideo(v.getId());
            }
        }
        // Runs after the loop even when getEpisodeVideos is empty, so the dialog closes with
        // nothing playing.
        dialog.dismiss();
    }
}
