package com.belranix.windchimes.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.Tools;

public class SynopsisActivity extends Activity {

    private Drawer drawer;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 11) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synopsis);

        mDrawerList = (ListView) findViewById(R.id.right_drawer);
        drawer = new Drawer(this, (DrawerLayout) findViewById(R.id.drawer_layout), mDrawerList);
        drawer.init();

        ImageView menuBtn = (ImageView) findViewById(R.id.btn_menu);
        menuBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.menu_btn));
        menuBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.getmDrawerLayout().openDrawer(mDrawerList);
            }
        });

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.page_synopsis));

        TextView synopsis = (TextView) findViewById(R.id.synopsis);
        synopsis.setText(getResources().getString(R.string.synopsis));
        synopsis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/TheSerif-3-Light.otf"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawer.getmDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
    }
}
