/*
 * Synopsis screen: shows the synopsis string in the app's serif font under a page title, with a
 * navigation drawer whose toggle is synced after restore and on configuration changes.
 */
package com.belranix.windchimes.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.Drawer;

public class SynopsisActivity extends Activity {

    private Drawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synopsis);

        drawer = Drawer.attach(this);

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.page_synopsis));

        TextView synopsis = (TextView) findViewById(R.id.synopsis);
        synopsis.setText(getResources().getString(R.string.synopsis));
        // The font file lives under the app's assets, the same one NewsActivity uses for its rows.
        synopsis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/TheSerif-3-Light.otf"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called once onCreate and state restore are done, so the toggle icon reflects the
        // drawer's real state.
        drawer.getmDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
    }
}
