package com.belranix.windchimes.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesWebService;

import java.util.ArrayList;

/**
 * Lists the sound tracks from the web service. RingtoneActivity reuses it for the ringtones.
 */
public class SoundTrackActivity extends ItemListActivity implements WindChimesWebService.onRetrieveCallback {

    private WindChimesWebService webService;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.page_sound_track));
        fetch();
    }

    /**
     * The dialog is dismissed in onRetrieveCallback.
     */
    @Override
    protected void fetch() {
        webService = new WindChimesWebService(this);
        webService.fetch();
        dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);
    }

    /**
     * The items this screen lists.
     */
    protected ArrayList<WindChimesWebService.Item> getItems(WindChimesWebService service) {
        return service.getSoundTracks();
    }

    @Override
    public void onRetrieveCallback() {
        ArrayList<WindChimesWebService.Item> items = getItems(webService);
        // With no items the empty view stays, and tapping it fetches again.
        if (!items.isEmpty()) {
            setListAdapter(new ItemListAdapter(this, R.layout.item_list, items));
        }
        dialog.dismiss();
    }
}
