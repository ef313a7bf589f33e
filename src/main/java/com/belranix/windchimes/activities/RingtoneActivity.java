/*
 * Ringtone screen: SoundTrackActivity's fetch and list, with getItems returning the service's
 * ringtones.
 */
package com.belranix.windchimes.activities;

import android.os.Bundle;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.WindChimesWebService;

import java.util.ArrayList;

/**
 * The sound track screen, listing the ringtones instead.
 */
public class RingtoneActivity extends SoundTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the sound track title, so this title replaces it.
        setTitle(getResources().getString(R.string.page_ringtone));
    }

    @Override
    protected ArrayList<WindChimesWebService.Item> getItems(WindChimesWebService service) {
        return service.getRingtones();
    }
}
