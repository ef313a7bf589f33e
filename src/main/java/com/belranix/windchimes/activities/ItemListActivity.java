/*
 * Base list screen with a side drawer, a single-track audio player and a download button on each
 * row. Subclasses fill the list by overriding fetch, which a tap on the empty view calls again.
 * Tapping a row title calls setAudio, which releases any player and stores the URL. The control
 * button then drives playMusic, which creates a MediaPlayer lazily, prepares it asynchronously and
 * then toggles start and pause. mp, isStopped and playingSource are the player state that these
 * methods and onStop share.
 */
package com.belranix.windchimes.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.DownloaderThread;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.Tools;
import com.belranix.windchimes.utils.WindChimesWebService;

import java.io.IOException;
import java.util.ArrayList;

public class ItemListActivity extends ListActivity implements DownloaderThread.DownloaderInterface {

    private String TAG = this.getClass().getName();
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Drawer drawer;
    private ImageView menuBtn;
    private TextView title;
    private TextView audioTitle;
    private ImageView controlBtn;
    private TextView emptyView;
    private String playingSource;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the calling thread's StrictMode policy to permitAll before super.onCreate, so
        // blocking disk or network calls on the UI thread are not flagged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item);

        mDrawerList = (ListView) findViewById(R.id.right_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // init must run before the menu button listener below reaches the layout through
        // getmDrawerLayout.
        drawer = new Drawer(this, mDrawerLayout, mDrawerList);
        drawer.init();

        menuBtn = (ImageView) findViewById(R.id.btn_menu);
        menuBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.menu_btn));
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.getmDrawerLayout().openDrawer(mDrawerList);
            }
        });

        title = (TextView) findViewById(R.id.title);
        audioTitle = (TextView) findViewById(R.id.audio_title);


        controlBtn = (ImageView) findViewById(R.id.control_btn);
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playMusic();
            }
        });

        // ListActivity shows the view with id android.R.id.empty while the adapter has no rows, so
        // tapping it retries fetch.
        emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                fetch();
            }
        });

    }

    /**
     * Does nothing in this class, so the empty-view tap has no effect unless a subclass overrides
     * this method.
     */
    protected void fetch(){
        // Override by inherited class;
    }

    /**
     * A String argument picks this overload over Activity's CharSequence version, so the text goes
     * to the layout's own title view and not the window title.
     */
    public void setTitle(String titleText){
        title.setText(titleText);
    }

    /**
     * Package-private because PlaybackCompletionListener calls it when a track ends.
     */
    void setPlayBtn(){
        controlBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.play));
    }

    private void setPauseBtn(){
        controlBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.pause));
    }

    /**
     * Loading a track never starts playback. Setting isStopped before the player is released makes
     * the next playMusic call load this URL into a new player.
     */
    private void setAudio(String title, String url){
        audioTitle.setText(title);
        isStopped = true;
        playingSource = url;
        stopMediaPlayer();
        setPlayBtn();
    }

    /**
     * A new player is built on each call because stopMediaPlayer releases and nulls the old one.
     */
    private void startMediaPlayer(){
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(new PlaybackCompletionListener(this));
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            // Shows "Buffering.." once per stall. For example, if updates arrive at positions
            // 5000, 5000 and 5000 while playing, the second update matches lastPosition with
            // lastNotifyPosition at 0 and shows the toast, and the third is skipped because
            // lastNotifyPosition is now 5000. Since lastNotifyPosition starts at 0, a stall at
            // position 0 never shows the toast.
            int lastPosition = 0;
            int lastNotifyPosition = 0;
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                if(mp.isPlaying() && lastPosition == mediaPlayer.getCurrentPosition()&&lastNotifyPosition != lastPosition){
                    showToast("Buffering..");
                    lastNotifyPosition = lastPosition;
                }
                lastPosition = mediaPlayer.getCurrentPosition();
                Log.i(TAG,mediaPlayer.isPlaying() + " | " + mediaPlayer.getCurrentPosition() + " | " + percent);
            }
        });

        // By the time this fires, playMusic has already set isStopped to false, so this second
        // call takes the start branch and shows the pause icon.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playMusic();
            }
        });
    }

    /**
     * Stays null until setAudio or onStop sets it. playMusic returns early while playingSource is
     * null, and playingSource is set only in setAudio, so the unboxing in playMusic happens only
     * after a value has been assigned.
     */
    private Boolean isStopped;
    /**
     * Does nothing until a track is chosen. The first call after setAudio loads the source and
     * prepares it asynchronously; onPrepared then starts it. Later calls toggle between start and
     * pause. If setDataSource throws, isStopped stays true, so the next tap tries loading again.
     */
    private void playMusic(){
        if(playingSource == null) return;
        if(mp == null) startMediaPlayer();

        if(isStopped){
            showToast("Starting..");
            try {
                Log.i(TAG, playingSource);
                mp.setDataSource(playingSource);
                mp.prepareAsync();
                isStopped = false;
            } catch(IOException e) {
                Log.e(TAG, "prepare() failed");
            }
            // Returns without starting, because start must wait for onPrepared.
            return;
        }

        if(!mp.isPlaying()){
            mp.start();
            setPauseBtn();
        }else{
            mp.pause();
            setPlayBtn();
        }
    }



    private void stopMediaPlayer(){
        if(mp != null){
            mp.release();
            mp = null;
        }
    }

    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        // The released player's track is loaded again on the next tap.
        isStopped = true;
        stopMediaPlayer();
        setPlayBtn();
        super.onStop();
    }

    // Handles the status message codes posted by the download thread
    public Handler activityHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only the three listed codes show a toast. Any other code is ignored. The Handler is
            // built during construction on the main thread, so these toasts run there even though
            // the messages come from DownloaderThread.
            switch (msg.what) {
                case 1000:
                    showToast("Downloading");
                    Log.i(TAG, "Downloading");
                    break;
                case 1001:
                    showToast("Complete");
                    Log.i(TAG, "Complete");
                    break;
                case 1004:
                    showToast("Connected");
                    Log.i(TAG, "Connected");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implements DownloaderInterface so each DownloaderThread can post its status codes to
     * activityHandler.
     */
    @Override
    public Handler getHandler() {
        return activityHandler;
    }

    /**
     * getView ignores convertView and inflates a new row for every position.
     */
    protected class ItemListAdapter extends ArrayAdapter<WindChimesWebService.Item> {
        private final Context context;
        private final ArrayList<WindChimesWebService.Item> items;
        private String TAG = this.getClass().getName();
        private WindChimesWebService.Item item;

        public ItemListAdapter(Context context, int resource, ArrayList<WindChimesWebService.Item> items) {
            super(context, resource, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView =  inflater.inflate(R.layout.item_list, parent, false);
            // The item field is overwritten on every getView call. The click listeners therefore
            // capture these final copies, so each row keeps its own URL and tracking values.
            final String url, title, trackingDl, trackingView;
            item = items.get(position);
            url = item.getContent();
            title = item.getTitle();
            trackingDl = item.getTrackDl();
            trackingView = item.getTrackView();

            TextView textView = (TextView) rowView.findViewById(R.id.item_name_txt);
            textView.setText(item.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a row only loads the track and sends the view-tracking value. The
                    // user must still press the control button to play it.
                    setAudio(title, url);
                    Tools.tracking(trackingView);
                }
            });

            // The font is read from assets on every getView call, once per row built.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TheSerif-3-Light.otf");
            textView.setTypeface(tf);

            ImageView downloadBtn = (ImageView) rowView.findViewById(R.id.download_btn);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap starts a separate thread, with this activity passed as its
                    // DownloaderInterface.
                    DownloaderThread downloaderThread = new DownloaderThread(ItemListActivity.this, url);
                    downloaderThread.start();

                    Tools.tracking(trackingDl);
                }
            });

            return rowView;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state is restored so the drawer toggle shows whether the drawer is open or
        // closed.
        drawer.getmDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes, such as rotation, on to the drawer toggle.
        drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
    }
}
