/*
 * Base screen for pages that list several videos above a shared player. It inflates its own
 * layout, builds the navigation drawer through the Drawer helper and starts the player with this
 * activity as listener. Subclasses fill the page with setTitle and addItem. Tapping a row plays
 * that video, shows its title and scrolls back to the player. doLayout extends the superclass
 * layout: in landscape it pins the scroll view at the top and blocks scrolling, and in portrait it
 * restores padding, margin, scrolling and the footer.
 */
package com.belranix.windchimes.activities;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.Tools;

public class MultiVideoActivity extends YoutubeVideoActivity{
	private LinearLayout contentLayout;	
	private Drawer drawer;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	
	private String TAG = this.getClass().getName();
	
	//Variable of Layout
	private ImageView menuBtn;
	private TextView title;
	private ImageView footer;
	private ScrollView scrollView;
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		// On Honeycomb and later, permitAll turns off every thread-policy check for this thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
		
		// The superclass's onCreate runs before this layout is set. The player, video layout and
		// video title fields assigned below are inherited from it.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_multi_video);
		
		mDrawerList = (ListView) findViewById(R.id.right_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        
        // The Drawer helper owns the drawer toggle; the menu button, onPostCreate and
        // onConfigurationChanged all reach the drawer through its getters.
        drawer = new Drawer(this, mDrawerLayout, mDrawerList);
        drawer.init();

        menuBtn = (ImageView) findViewById(R.id.btn_menu);
        menuBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.menu_btn));
        menuBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				drawer.getmDrawerLayout().openDrawer(mDrawerList);
			}
		});
        
        videoPlayerLayout = (LinearLayout) findViewById(R.id.video_player_layout);   
        title = (TextView) findViewById(R.id.title);	
        videoTitle = (TextView) findViewById(R.id.video_title);
        
        footer = (ImageView) findViewById(R.id.footer);
        
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        // Passing this works as the initialization listener because the superclass implements the
        // player's listener interface.
        playerView.initialize(this.getString(R.string.youtube_id), this);
        
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // Dividers appear only between rows, not before the first or after the last.
        contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
	}
	
	@Override
	public void doLayout() {
		// Runs the superclass layout first, then adjusts the scroll view and footer for the same
		// orientation.
		super.doLayout();
		
		RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Remove padding			
			scrollView.setPadding(0, 0, 0, 0);
			scrollViewLayoutParams.setMargins(0, 0, 0, 0);
			// Scrolls back to the top before locking, so the fullscreen player is in view once
			// scrolling is blocked.
			scrollView.scrollTo(0, 0);
			// Disable scrolling
			scrollView.setOnTouchListener(new View.OnTouchListener() {			
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
			footer.setVisibility(View.GONE);			
		} else {
			// Add padding
			int footerPadding = Math.round(getResources().getDimension(R.dimen.footer_height));
			// Adds bottom padding equal to the footer height, and the margin below pushes the
			// scroll view down from the top.
			scrollView.setPadding(0, 0, 0, footerPadding);
			int margin = Math.round(getResources().getDimension(R.dimen.activity_profile_video_player_margin_top));
			scrollViewLayoutParams.setMargins(0, margin, 0, 0);			
			// Enable scrolling
			scrollView.setOnTouchListener(new View.OnTouchListener() {			
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return false;
				}
			});
			footer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the page heading view, not the window title. String arguments pick this overload over
	 * the framework's setTitle(CharSequence).
	 */
	public void setTitle(String strTitle){
		title.setText(strTitle);
	}
	
	@Override
	public void setVideoTitle(String text){
		videoTitle.setText(text);
	}
	
	/**
	 * Inflates one row per call and appends it in call order, so rows appear in the order the
	 * subclass adds them. The font is loaded from assets again for each row.
	 */
	public void addItem(String id, String title, String trackingView){
		View view = View.inflate(this, R.layout.video_list, null);		
		
		TextView videoNameTxt = (TextView)view.findViewById(R.id.video_name_txt);
		videoNameTxt.setText(title);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/TheSerif-3-Light.otf");
		videoNameTxt.setTypeface(tf);
		videoNameTxt.setOnClickListener(new OnClickVideoTitleListener(id, title, trackingView));
		contentLayout.addView(view);
		
	}
	
	/**
	 * Remembers one row's video id, title and tracking name so a tap can replay exactly that
	 * video.
	 */
	private class OnClickVideoTitleListener implements View.OnClickListener{
		private String videoId;
		private String title;
		private String trackingView = "";
		
		public OnClickVideoTitleListener(String videoId, String title, String trackingView) {
			this.videoId = videoId;
			this.title = title;
			this.trackingView = trackingView;
		}
		
		public void onClick(View v) {
			playVideo(videoId);
			setVideoTitle(title);
			
			// Scrolls back to the top so the player showing the chosen video is in view.
			scrollView.smoothScrollTo(0, 0);
			
			// An empty tracking name skips Tools.tracking.
			if(!trackingView.equals("")) Tools.tracking(trackingView);
		}		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawer.getmDrawerToggle().syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reapplies the orientation layout, then lets the drawer toggle refresh its indicator.
		doLayout();
		
		// Pass on any configuration change to the drawer toggle
		drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
	}
}
