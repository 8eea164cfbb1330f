package com.dalvatix.mobPrice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void submitListsModelsContainingTheQueryInAnyCaseAndUpGoesBack() {
        Search activity = Robolectric.buildActivity(Search.class).setup().get();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("GALAXY", true);
        shadowOf(getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listViewSearch);
        assertEquals(Arrays.asList("Galaxy S9 | Samsung | 720 $", "[ad]", "Galaxy Note 9 | Samsung | 950 $",
                "Galaxy S10 | Samsung | 900 $", "[ad]"), AppLauncher.rows(list));

        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Galaxy Note 9", detail.getStringExtra("model"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
