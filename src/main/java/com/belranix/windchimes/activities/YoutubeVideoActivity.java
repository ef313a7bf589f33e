/*
 * Hosts a YouTube player whose video id and title come from callers through setVideo, playVideo
 * and setVideoTitle. A successful init keeps the player, asks for fullscreen whenever the screen
 * is landscape, sets minimal controls, lays out the screen and cues the stored id once. doLayout
 * switches between a fullscreen landscape layout with no padding or title and a padded layout with
 * the title shown, and the back key leaves fullscreen before it closes the screen.
 */
package com.belranix.windchimes.activities;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belranix.windchimes.R;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements OnInitializedListener {

	private String TAG = getClass().getName();
	protected YouTubePlayerView playerView;
	protected YouTubePlayer player;
	protected LinearLayout videoPlayerLayout;
	protected TextView videoTitle;
	private Boolean isFullscreen;
	/**
	 * Lets only the first successful init cue videoId; any later init leaves the player as it is.
	 */
	private Boolean loadFirstVideo = true;
	protected String videoId;
	
	@Override
	public void onInitializationSuccess(Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		Log.i(TAG, "Initialize Succeed");
		this.player = player;
		this.player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
		this.player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
		doLayout();
		Log.i(TAG, "Youtube video id: " + videoId);
		
		if (videoId != null && loadFirstVideo){
			Log.i(TAG, "Youtube video restores");
			loadFirstVideo = false;
			player.cueVideo(videoId);
		}
	}

	@Override
	public void onInitializationFailure(Provider provider,
			YouTubeInitializationResult result) {
		Log.e(TAG, "Initialize Failed: " + result.toString());
		// A user-recoverable error gets the library's dialog with request code 1; any other error
		// gets a long toast built from the error_player format and the result text.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, 1).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.error_player), result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Called after init and on each configuration change; it needs player, playerView,
	 * videoPlayerLayout and videoTitle to be set. A weight of 1 lets the player take the free
	 * space in landscape, while 0 leaves it at its own size.
	 */
	public void doLayout() {
		LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView
				.getLayoutParams();

		int orientation = getResources().getConfiguration().orientation;
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isFullscreen = true;
            player.setFullscreen(true);
            playerParams.weight = 1;

            // Remove padding
            videoPlayerLayout.setPadding(0, 0, 0, 0);
            videoTitle.setVisibility(View.GONE);
		} else {
			isFullscreen = false;
            player.setFullscreen(false);
            playerParams.weight = 0;

            // Restore padding
            int padding = Math.round(getResources().getDimension(R.dimen.video_player_padding));
            videoPlayerLayout.setPadding(padding, padding, padding, padding);
            videoTitle.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		doLayout();
	}
	public void setVideoTitle(String title) {
		this.videoTitle.setText(title);
	}
	public void setVideo(String id) {
		this.videoId = id;
	}
	/**
	 * Before the player exists this only stores the id, which onInitializationSuccess then cues if
	 * no video has been cued yet.
	 */
	public void playVideo(String id) {
		setVideo(id);
		if (player != null)
			player.cueVideo(id);
	}
	public void onBackPressed() {
		// isFullscreen stays unset until the player has been laid out. In fullscreen, back leaves
		// it, and the next back closes the screen.
		if (!Boolean.TRUE.equals(isFullscreen)) {
			super.onBackPressed();
		} else {
			isFullscreen = false;
			player.setFullscreen(false);
		}
	}
}
