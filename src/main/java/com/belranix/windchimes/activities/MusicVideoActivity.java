/*
 * Music-video page: sets the heading, starts a web-service fetch behind a progress dialog, and
 * when the callback arrives adds one row per music video, plays the first one and closes the
 * dialog.
 */
package com.belranix.windchimes.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesWebService;

import java.util.Iterator;

public class MusicVideoActivity extends MultiVideoActivity implements WindChimesWebService.onRetrieveCallback{
	private String TAG = this.getClass().getName();
	
	private WindChimesWebService webService;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getResources().getString(R.string.page_music_video));
		
		webService = new WindChimesWebService(this);
		webService.fetch();
		
		dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);	
	}
	
	@Override
	public void onRetrieveCallback() {
		Boolean alreadySetFirstVideo = false;		
		
		Iterator<WindChimesWebService.Item> iterator = webService.getMusicVideos().iterator();
		
		while(iterator.hasNext()){
			WindChimesWebService.Item i = iterator.next();
			String videoUrl = i.getContent();			
			// The id is the text after the last "v=", so a URL ending in "watch?v=abc123" gives
			// "abc123".
			String vId = videoUrl.substring(videoUrl.lastIndexOf("v=") + 2);
			Log.i(TAG, vId);
			addItem(vId, i.getTitle(), i.getTrackView());
			
			// Only the first item in iteration order is played and titled; later items are only
			// listed.
			if(!alreadySetFirstVideo) {
				alreadySetFirstVideo = true;
				playVideo(vId);
				setVideoTitle(i.getTitle());
			}
		}
		
		// The dialog is dismissed even when the list is empty.
		dialog.dismiss();
	}
}
