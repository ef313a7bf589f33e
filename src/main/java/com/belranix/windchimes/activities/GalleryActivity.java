/*
 * Gallery screen: a ViewPager shows one ImageView per entry of a fixed drawable list, two image
 * buttons move it one page back or forward, and a navigation drawer is attached on creation. The
 * drawer's toggle is synced after restore and told of configuration changes, as on the app's other
 * drawer screens.
 */
package com.belranix.windchimes.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.Tools;

/**
 * Pages through the gallery pictures; prev and next step one page.
 */
public class GalleryActivity extends Activity {

    /**
     * Page order is array order, so page 0 is gallery1 and the last of the 22 pages is gallery22;
     * adding a drawable here adds a page.
     */
    private static final int[] PICTURES = {
            R.drawable.gallery1, R.drawable.gallery2, R.drawable.gallery3, R.drawable.gallery4,
            R.drawable.gallery5, R.drawable.gallery6, R.drawable.gallery7, R.drawable.gallery8,
            R.drawable.gallery9, R.drawable.gallery10, R.drawable.gallery11, R.drawable.gallery12,
            R.drawable.gallery13, R.drawable.gallery14, R.drawable.gallery15, R.drawable.gallery16,
            R.drawable.gallery17, R.drawable.gallery18, R.drawable.gallery19, R.drawable.gallery20,
            R.drawable.gallery21, R.drawable.gallery22};

    private Drawer drawer;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Kept in a field because onPostCreate and onConfigurationChanged reach the toggle through
        // it.
        drawer = Drawer.attach(this);

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.page_gallery));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryAdapter());
        // Steps are -1 and +1 from the current page, e.g. next on page 3 asks for page 4.
        setStepButton(R.id.prev, R.drawable.back_btn, -1);
        setStepButton(R.id.next, R.drawable.next_btn, 1);
    }

    /**
     * ViewPager clamps the page, so stepping past either end stays on the end page.
     */
    private void setStepButton(int id, int image, final int step) {
        ImageView btn = (ImageView) findViewById(id);
        btn.setImageBitmap(Tools.readBitmap(this, image));
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + step);
            }
        });
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PICTURES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView picture = new ImageView(GalleryActivity.this);
            // The bitmap is decoded again each time the pager creates this page, so a page the
            // pager has destroyed costs a fresh decode when it is revisited.
            picture.setImageBitmap(Tools.readBitmap(GalleryActivity.this, PICTURES[position]));
            container.addView(picture);
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and any state restore, so the toggle icon matches whether the drawer
        // is open.
        drawer.getmDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
    }
}
