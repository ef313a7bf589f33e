/*
 * Builds the screen's navigation drawer and sends taps on its items to other screens. The
 * constructor only stores the activity, layout and list, and init() then fills the list: a header
 * view with a custom font, an adapter over the titles, this object as click listener, and a toggle
 * registered on the layout. onItemClick maps a list position to an activity, starts it and
 * finishes the current one. attach() is the usual entry point: it looks up the views, runs init
 * and makes the menu button open the drawer.
 */
package com.belranix.windchimes.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.activities.BehindTheSceneActivity;
import com.belranix.windchimes.activities.DirectorProfileActivity;
import com.belranix.windchimes.activities.EpisodeActivity;
import com.belranix.windchimes.activities.GalleryActivity;
import com.belranix.windchimes.activities.SynopsisActivity;
import com.belranix.windchimes.adapters.NavDrawerAdapter;

public class Drawer implements AdapterView.OnItemClickListener {

    /**
     * Tag for the position log in onItemClick, taken from the runtime class name.
     */
    private String TAG = getClass().getName();
    private Activity activity;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String[] mNavTitles;

    public Drawer(Activity act, DrawerLayout drawerLayout, ListView drawerList) {
        this.activity = act;
        this.mDrawerLayout = drawerLayout;
        this.mDrawerList = drawerList;
    }


    public void init() {
        // The switch in onItemClick matches positions to screens by index, so this array's order
        // must follow that switch.
        mNavTitles = activity.getResources().getStringArray(R.array.nav_array);
        View header = activity.getLayoutInflater().inflate(R.layout.nav_drawer_header, null);
        TextView textView = (TextView) header.findViewById(R.id.header_text);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/TheSerif-3-Light.otf");
        textView.setTypeface(tf);
        // The header takes list position 0, so the first title is at position 1, which is why the
        // switch starts at case 1.
        mDrawerList.addHeaderView(header);
        mDrawerList.setAdapter(new NavDrawerAdapter(activity, R.layout.nav_drawer_item, mNavTitles));
        mDrawerList.setOnItemClickListener(this);
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, R.drawable.menu_btn, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Without this registration the toggle would receive no open or close events from the
        // layout.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    // Used for handling item clicks on navigation drawer


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
        Intent intent = null;
        Log.i(TAG, "" + position);
        // Example: tapping the second title gives position 2, which opens SynopsisActivity;
        // tapping the header gives 0, and 0 or anything past 5 leaves intent null, so nothing
        // starts.
        switch (position) {
            case 1:
                intent = new Intent(activity, EpisodeActivity.class);
                break;

            case 2:
                intent = new Intent(activity, SynopsisActivity.class);
                break;

            case 3:
                intent = new Intent(activity, DirectorProfileActivity.class);
                break;

            case 4:
                intent = new Intent(activity, BehindTheSceneActivity.class);
                break;

            case 5:
                intent = new Intent(activity, GalleryActivity.class);
                break;

            default:
                break;

        }
        if (intent != null) {
            activity.startActivity(intent);
            // Finishing the current screen makes the new one replace it rather than stack on top
            // of it.
            activity.finish();
        }
    }

    /**
     * Sets up the drawer of a screen whose layout holds drawer_layout, right_drawer and btn_menu;
     * the menu button opens it.
     */
    public static Drawer attach(Activity act) {
        // Call only after the activity's content view is set; otherwise a lookup returns null and
        // init or the button setup fails with a NullPointerException.
        final ListView list = (ListView) act.findViewById(R.id.right_drawer);
        final Drawer drawer = new Drawer(act, (DrawerLayout) act.findViewById(R.id.drawer_layout), list);
        drawer.init();
        ImageView menuBtn = (ImageView) act.findViewById(R.id.btn_menu);
        menuBtn.setImageBitmap(Tools.readBitmap(act, R.drawable.menu_btn));
        menuBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.getmDrawerLayout().openDrawer(list);
            }
        });
        return drawer;
    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Returns null until init() has run.
     */
    public ActionBarDrawerToggle getmDrawerToggle() {
        return mDrawerToggle;
    }


}
