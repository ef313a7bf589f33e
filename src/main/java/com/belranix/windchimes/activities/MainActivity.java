/*
 * Runs the home screen: a YouTube player for the channel's latest video, image buttons that open
 * the other screens, a right-hand navigation drawer, a social-pages chooser and a share action.
 * Two asynchronous results meet here. onInitializationSuccess stores the player, and
 * onRetrieveVideoCallback stores videoId. playVideo cues a video only when both exist, so
 * whichever result arrives second starts the cue. doLayout switches the page between landscape
 * fullscreen and portrait, and it needs the player to be set. The progress dialog opened at the
 * end of onCreate is closed by the channel callback.
 */
package com.belranix.windchimes.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belranix.windchimes.R;
import com.belranix.windchimes.adapters.NavDrawerAdapter;
import com.belranix.windchimes.utils.Tools;
import com.belranix.windchimes.utils.WindChimesChannel;

public class MainActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, WindChimesChannel.onRetrieveVideoCallback{
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	private String[] mNavTitles;
	
	/**
	 * Stays null until onRetrieveVideoCallback finds a video; playVideo always cues whatever id
	 * this holds.
	 */
	private String videoId;
	private String TAG = this.getClass().getName();
	/**
	 * Set by the first back press in portrait and cleared only in onResume; the activity exits
	 * only on a press made while this is already true.
	 */
	private Boolean pressedBackKey = false;
	
	private YouTubePlayerView playerView;
	private YouTubePlayer player;	
	
	private LinearLayout menuLayout, menuLayout2;
	private RelativeLayout topBarLayout;
	private LinearLayout videoPlayerLayout;
	private TextView videoTitle;
	
	private ImageView soundTrackBtn, wallpaperBtn, ringtoneBtn, musicVideoBtn, newsBtn, socialBtn;
	private ImageView menuBtn, logo, footer;
	
	/**
	 * Request code sent to showDialog by the social button and matched in onCreateDialog.
	 */
	private static final int DIALOG_SOCIAL = 1;
	/**
	 * True after doLayout puts the player in landscape fullscreen; onBackPressed ignores presses
	 * while it is true, and onResume resets it to false.
	 */
	private Boolean isFullscreen;
	/**
	 * Indeterminate spinner opened at the end of onCreate and dismissed in
	 * onRetrieveVideoCallback.
	 */
	private ProgressDialog dialog;
	
	private WindChimesChannel channel;
	private WindChimesChannel.Video video;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	// On Honeycomb and later, permitAll turns off every thread-policy check for this thread,
    	// so disk or network work done on it is not flagged.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        mNavTitles = getResources().getStringArray(R.array.nav_array);
        mDrawerList = (ListView) findViewById(R.id.right_drawer);
        
        // The inflated header takes list position 0, which moves every navigation title down by
        // one; selectItem relies on this offset.
        View header = getLayoutInflater().inflate(R.layout.nav_drawer_header, null);
        TextView headerText = (TextView)header.findViewById(R.id.header_text);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/TheSerif-3-Light.otf");
        headerText.setTypeface(tf);
       
        mDrawerList.addHeaderView(header);
        mDrawerList.setAdapter(new NavDrawerAdapter(this, R.layout.nav_drawer_item, mNavTitles));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The overridden drawer callbacks only call through to the toggle, so opening and closing
        // behave exactly like the default toggle.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.drawable.menu_btn, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);        
        
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        // The activity receives the initialization result itself. The player is usable only after
        // onInitializationSuccess, which may arrive before or after the channel result.
        playerView.initialize(this.getString(R.string.youtube_id), this);
                
        menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
        menuLayout2 = (LinearLayout) findViewById(R.id.menuLayout2);
        
        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        videoPlayerLayout = (LinearLayout) findViewById(R.id.video_player_layout);
        videoTitle = (TextView) findViewById(R.id.video_title);
        
        soundTrackBtn = (ImageView) findViewById(R.id.btn_sound_track);
        // Each menu button loads its image through Tools.readBitmap and starts one screen.
        // changeTransition runs right after startActivity because overridePendingTransition only
        // affects the transition that was just requested.
        soundTrackBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.sound_track_btn));
        soundTrackBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SoundTrackActivity.class);
				startActivity(i);
				changeTransition();
			}
		});
        
        wallpaperBtn = (ImageView) findViewById(R.id.btn_wallpaper);
        wallpaperBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.wallpaper_btn));
        wallpaperBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, WallpaperActivity.class);
				startActivity(i);	
				changeTransition();
			}
		});
        
        ringtoneBtn = (ImageView) findViewById(R.id.btn_ringtone);
        ringtoneBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.ringone_btn));
        ringtoneBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, RingtoneActivity.class);
				startActivity(i);
				changeTransition();
			}
		});
        
        musicVideoBtn = (ImageView) findViewById(R.id.btn_music_video);
        musicVideoBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.music_video_btn));
        musicVideoBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, MusicVideoActivity.class);
				startActivity(i);	
				changeTransition();
			}
		});
        
        newsBtn = (ImageView) findViewById(R.id.btn_news);
        newsBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.news_btn));
        newsBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, NewsActivity.class);
				startActivity(i);	
				changeTransition();
			}
		});
        
        socialBtn = (ImageView) findViewById(R.id.btn_social);
        socialBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.social_pages_btn));
        socialBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Uses the managed-dialog path, where onCreateDialog builds the chooser for this
				// id.
				showDialog(DIALOG_SOCIAL);
			} 
		});
        
        menuBtn = (ImageView) findViewById(R.id.btn_menu);
        menuBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.menu_btn));
        menuBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		});
        
        logo = (ImageView) findViewById(R.id.logo);
        logo.setImageBitmap(Tools.readBitmap(this, R.drawable.samsung_galaxy_logo));
        
        footer = (ImageView) findViewById(R.id.footer);

        // Retrieval reports back to this activity through onRetrieveVideoCallback, which fills in
        // the title and id and closes the spinner.
        channel = new WindChimesChannel(this);
		channel.retrieveVideos();
		
		dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);
    }
    
  //Change transition when transfer from one activity to antoher
	public void changeTransition(){
		// Fades the new screen in and the current one out in place of the default slide; it must
		// follow startActivity directly.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	switch(id){
    	case DIALOG_SOCIAL:
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(R.string.social_title).setItems(R.array.social_array, new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialogInterface, int which) {
    				String url = "";
    				// Rows 0 and 1 of the social list map to the two pages, and the chosen page
    				// opens through ACTION_VIEW in whatever app handles it.
    				switch(which){
    				case 0: url = "http://www.facebook.com/examplebrandpage?fref=ts"; break;
    				case 1: url="https://twitter.com/ExampleBrand" ; break;    				
    				}
    				
    				Intent i = new Intent(Intent.ACTION_VIEW);
    				i.setData(Uri.parse(url));
    				startActivity(i);
    			}
    		});
        	AlertDialog dialog = builder.create();
    		dialog.show();
    		break;
    	}
    	
    	return super.onCreateDialog(id);
    }
    
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }
    
    /**
     * Marks the tapped row as checked, closes the drawer, then starts the matching screen. Because
     * the header sits at position 0, the first title arrives as 1 and opens EpisodeActivity, and
     * the fifth arrives as 5 and opens GalleryActivity. The header and any position outside 1–5
     * leave intent null, so nothing starts.
     */
    private void selectItem(int position) {
    	mDrawerList.setItemChecked(position, true);
    	mDrawerLayout.closeDrawer(mDrawerList);
    	
    	Intent intent = null;
    	
    	Log.i(TAG, ""+position);
        switch (position) {
        case 1: intent = new Intent(this, EpisodeActivity.class); break;
        case 2: intent = new Intent(this, SynopsisActivity.class); break;
        case 3: intent = new Intent(this, DirectorProfileActivity.class); break;
        case 4: intent = new Intent(this, BehindTheSceneActivity.class); break;
        case 5: intent = new Intent(this, GalleryActivity.class); break;
        }
        
        if(intent != null){
        	startActivity(intent);        
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restoration so the toggle indicator matches whether the drawer came
        // back open or closed.
        mDrawerToggle.syncState();
    }
     
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {
		Log.i(TAG, "Initialize Succeed");
		this.player = youTubePlayer;
		// With this flag the player goes fullscreen on its own whenever the device turns to
		// landscape.
		this.player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
		this.player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
		
		doLayout();
		
		// A restored player keeps its own state, so cueing happens only on a fresh start and only
		// if the channel has already supplied an id; otherwise onRetrieveVideoCallback cues it
		// later.
		if (!wasRestored && videoId != null) {
			playVideo();
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		Log.e(TAG, "Initialize Failed: " + errorReason.toString());
		// Recoverable errors get the library's own fix-it dialog with request code 1; any other
		// error becomes a long toast built from the error_player format string.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, 1).show();
		} 
		else {
			String errorMessage = String.format(
					getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads the current orientation on every call, so it can run both at player setup and on each
	 * rotation. It dereferences player, so player must already be set.
	 */
	public void doLayout() {
		LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape
			isFullscreen = true;
			player.setFullscreen(true);
			// Weight 1 lets the player take up the remaining space in landscape; weight 0 in
			// portrait sizes it by its own layout parameters.
			playerParams.weight = 1;
			// Remove padding
			videoPlayerLayout.setPadding(0, 0, 0, 0);
			videoTitle.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
			menuLayout2.setVisibility(View.GONE);
			topBarLayout.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);			
		} else {
			// Portrait
			isFullscreen = false;
			player.setFullscreen(false);
			playerParams.weight = 0;
			// Add padding
			int padding = Math.round(getResources().getDimension(R.dimen.video_player_padding));
			videoPlayerLayout.setPadding(padding, padding, padding, padding);
			videoTitle.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout2.setVisibility(View.VISIBLE);
			topBarLayout.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reapplies the orientation layout first, then lets the toggle refresh its indicator for
		// the new configuration.
		doLayout();
		
		// Pass on any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRetrieveVideoCallback() {		
		// When the channel returns no latest video, the title and id stay as they were, but the
		// spinner is still dismissed below.
		video = channel.getLatestVideo();
		if(video != null){
			videoTitle.setText(video.getTitle());
			videoId = video.getId();
			
			playVideo();
		}
		dialog.dismiss();
	}
	
	
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void playVideo() {		
		// Before player initialization this does nothing; onInitializationSuccess cues the stored
		// id once the player exists.
		if (player != null) {
			player.cueVideo(videoId);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the share item is handled here; every other item falls through to the framework's
		// result.
		boolean result = true;
		
		switch(item.getItemId()){
		case R.id.social_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Sends fixed plain text to any app that accepts ACTION_SEND.
			sendIntent.putExtra(Intent.EXTRA_TEXT, " Example Phone X presents\nWind Chimes in a bakery\nA love story in the baking\n\nPlease go to Google Play store to download the mobile app to get more of the love story.");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// While in landscape fullscreen a back press is swallowed. In portrait, the first press
		// shows a hint and the second press exits.
		if(isFullscreen){
			
		}
		else{
			if(pressedBackKey) super.onBackPressed();
			else{
				showToast("Press back again to exit.");
				pressedBackKey = true;
			}
		}
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		
		// Returning to this screen cancels any earlier first press and clears the fullscreen flag.
		pressedBackKey = false;
		isFullscreen = false;
	}
}
