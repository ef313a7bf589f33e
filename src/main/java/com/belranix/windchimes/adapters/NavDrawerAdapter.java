package com.belranix.windchimes.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belranix.windchimes.R;

/**
 * Drawer rows: each title goes into the row's nav_drawer_item_txt, set in the app font.
 */
public class NavDrawerAdapter extends ArrayAdapter<String> {

    private final Typeface tf;

    public NavDrawerAdapter(Context context, int resource, String[] titles) {
        super(context, resource, R.id.nav_drawer_item_txt, titles);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/TheSerif-3-Light.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates the row and fills in the title; only the font is added here.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.nav_drawer_item_txt)).setTypeface(tf);
        return row;
    }
}
