/*
 * When a track finishes, pauses the owner activity's player and shows the play icon again. The
 * loaded track is kept, so another tap starts it again.
 */
package com.belranix.windchimes.activities;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final ItemListActivity owner;
	
	PlaybackCompletionListener(ItemListActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mp.pause();
		owner.setPlayBtn();
	}
}
