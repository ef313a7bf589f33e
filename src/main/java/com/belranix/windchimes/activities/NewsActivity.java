/*
 * News screen: on creation and on each tap of the empty view it starts a web service fetch behind
 * a progress dialog. The service's callback fills the list with one row per news item, holding its
 * title and text, or leaves the empty view when there are none. A navigation drawer is attached as
 * on the other drawer screens, with its toggle synced after restore and on configuration changes.
 */
package com.belranix.windchimes.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.WindChimesWebService;
import com.belranix.windchimes.utils.WindChimesWebService.Item;

import java.util.ArrayList;

/**
 * Lists the news from the web service, each row showing its title and text.
 */
public class NewsActivity extends ListActivity implements WindChimesWebService.onRetrieveCallback {

    private Drawer drawer;
    /**
     * Replaced on every fetch; onRetrieveCallback reads whichever service was created last.
     */
    private WindChimesWebService webService;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news);

        drawer = Drawer.attach(this);

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.page_news));

        // ListActivity shows the empty view while no adapter with rows is set, so this click is
        // the retry after a failed or empty fetch.
        findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fetch();
            }
        });

        fetch();
    }

    /**
     * The dialog is dismissed in onRetrieveCallback.
     */
    private void fetch() {
        webService = new WindChimesWebService(this);
        webService.fetch();
        // The dialog is created after the fetch starts, yet the callback still finds it:
        // onPostExecute is posted to this main thread, so it cannot run before this method
        // returns.
        dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);
    }

    @Override
    public void onRetrieveCallback() {
        ArrayList<Item> news = webService.getNews();
        // With no news the empty view stays, and tapping it fetches again.
        if (!news.isEmpty()) {
            setListAdapter(new NewsListAdapter(news));
        }
        dialog.dismiss();
    }

    private class NewsListAdapter extends ArrayAdapter<Item> {
        private final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/TheSerif-3-Light.otf");

        NewsListAdapter(ArrayList<Item> news) {
            super(NewsActivity.this, R.layout.news_list, news);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; both texts and the font are set again for the
            // new item.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.news_list, parent, false);
            Item item = getItem(position);
            setText(row, R.id.title_txt, item.getTitle());
            setText(row, R.id.news, item.getContent());
            return row;
        }

        private void setText(View row, int id, String text) {
            TextView textView = (TextView) row.findViewById(id);
            textView.setText(text);
            textView.setTypeface(tf);
        }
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
