/*
 * Robolectric test for the search screen. Submitting a query lists the models that contain it in
 * any case, and a row click opens that model's details. Later database changes refresh the list
 * for the newest query, and Up finishes the activity, after which changes no longer reach the
 * list.
 */
package com.dalvatix.mobPrice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void submitListsModelsContainingTheQueryInAnyCaseAndUpGoesBack() {
        ActivityController<Search> controller = Robolectric.buildActivity(Search.class).setup();
        Search activity = controller.get();
        SearchView searchView = activity.findViewById(R.id.searchView);
        searchView.setQuery("GALAXY", true);
        shadowOf(getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listViewSearch);
        // The uppercase query still matches the three Galaxy models, and ad rows are mixed in
        // between them.
        assertEquals(Arrays.asList("Galaxy S9 | Samsung | 720 $", "[ad]", "Galaxy Note 9 | Samsung | 950 $",
                "Galaxy S10 | Samsung | 900 $", "[ad]"), AppLauncher.rows(list));

        // Position 2 is the row after the first ad, Galaxy Note 9, so ad rows count in click
        // positions.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Galaxy Note 9", detail.getStringExtra("model"));

        // a later change, here an entry without a model, lists the newest query's matches once
        searchView.setQuery("xperia", true);
        shadowOf(getMainLooper()).idle();
        // result/9 gets a price although it has no model, and result/3 changes the price of Xperia
        // XZ2. The list must show only the xperia matches, each once, with the new 600 $.
        FirebaseDatabase.getInstance().getReference("result/9/price").setValue("500 $");
        FirebaseDatabase.getInstance().getReference("result/3/price").setValue("600 $");
        shadowOf(getMainLooper()).idle();
        List<String> rows = Arrays.asList("Xperia XZ2 | Sony | 600 $", "Xperia XZ3 | Sony | 800 $");
        assertEquals(rows, AppLauncher.rows(list));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After destroy, this change to result/3 must leave the list at 600 $.
        FirebaseDatabase.getInstance().getReference("result/3/price").setValue("610 $");
        shadowOf(getMainLooper()).idle();
        assertEquals(rows, AppLauncher.rows(list));
    }
}
