/*
 * Robolectric tests for the brand tabs. They check each tab's title, its rows and the detail
 * intent of its first row, then live updates and listener removal, and finally the toasts for an
 * empty Samsung list and a database load error. DATA keeps the database path the run started with,
 * and restoreData puts it back after each test, because two tests point mobprice.database
 * elsewhere.
 */
package com.dalvatix.mobPrice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String DATA = System.getProperty("mobprice.database");

    @After
    public void restoreData() {
        // Without this, a test that points at a temporary or missing file would leave later tests
        // reading that data.
        System.setProperty("mobprice.database", DATA);
    }

    @Test
    public void fourBrandTabsListTheirOwnPhonesWithAdRowsAndOpenThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("MobPrice", activity.getSupportActionBar().getTitle());
        int[] lists = {R.id.lll, R.id.listView2, R.id.listView3, R.id.listView4};
        // Each inner array holds the page title followed by that tab's rows as AppLauncher.rows
        // draws them, ad rows included.
        String[][] tabs = {
                {"Samsung", "Galaxy S10 | Samsung | 900 $", "[ad]", "Galaxy Note 9 | Samsung | 950 $",
                        "Galaxy S9 | Samsung | 720 $", "[ad]"},
                {"Apple", "iPhone XS | Apple | 1099 $", "[ad]", "iPhone X | Apple | 999 $"},
                {"Huawei", "Mate 20 | Huawei | 700 $", "P20 Pro | Huawei | 780 $"},
                {"Sony", "Xperia XZ3 | Sony | 800 $", "Xperia XZ2 | Sony | 650 $"}};
        assertEquals(4, pager.getAdapter().getCount());
        for (int tab = 0; tab < 4; tab++) {
            // Pages are created lazily, so each tab is selected and the looper idled before its
            // list view can be found.
            pager.setCurrentItem(tab);
            shadowOf(getMainLooper()).idle();
            assertEquals(tabs[tab][0], pager.getAdapter().getPageTitle(tab));
            ListView list = activity.findViewById(lists[tab]);
            assertEquals(Arrays.asList(tabs[tab]).subList(1, tabs[tab].length), AppLauncher.rows(list));

            // Clicking position 0 must open DetailActivity with the model of the tab's first row,
            // that is, the text before the first " | ".
            list.performItemClick(null, 0, 0);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(tabs[tab][1].split(" \\| ")[0], detail.getStringExtra("model"));
        }
    }

    @Test
    public void listsRefreshInPlaceSkipAnEntryWithoutCatAndStopListeningOutOfView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        listAdapter samsung = (listAdapter) ((ListView) activity.findViewById(R.id.lll)).getAdapter();
        // Jumping straight to tab 3 leaves the Samsung page out of view, and its list must then
        // ignore changes.
        pager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        // Both writes happen while Samsung is out of view, so samsung.getItem(3) keeps 720 $. The
        // Huawei and Sony lists still hold two entries each, so result/9, which has no cat, is not
        // listed.
        FirebaseDatabase.getInstance().getReference("result/0/price").setValue("700 $");
        FirebaseDatabase.getInstance().getReference("result/9/price").setValue("500 $");
        shadowOf(getMainLooper()).idle();
        assertEquals("720 $", samsung.getItem(3).price);
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView3)).getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView4)).getAdapter().getCount());

        // Back on tab 0, the lists show the current data: Galaxy S9 has the 700 $ written while it
        // was away, and iPhone X gets the new 990 $.
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        FirebaseDatabase.getInstance().getReference("result/1/price").setValue("990 $");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Galaxy S10 | Samsung | 900 $", "[ad]", "Galaxy Note 9 | Samsung | 950 $",
                "Galaxy S9 | Samsung | 700 $", "[ad]"), AppLauncher.rows((ListView) activity.findViewById(R.id.lll)));
        assertEquals(Arrays.asList("iPhone XS | Apple | 1099 $", "[ad]", "iPhone X | Apple | 990 $"),
                AppLauncher.rows((ListView) activity.findViewById(R.id.listView2)));
    }

    @Test
    public void samsungTabToastsWhenItListsNothing() throws Exception {
        File data = File.createTempFile("sony-only", ".json");
        // The file holds only one Sony entry, so the Samsung list ends empty and shows the no-data
        // toast.
        Files.write(data.toPath(), ("{\"result\": [{\"cat\": \"sony\", \"model\": \"Xperia XZ3\","
                + " \"name\": \"Sony\", \"price\": \"800 $\"}]}").getBytes());
        System.setProperty("mobprice.database", data.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lll)).getAdapter().getCount());
        assertEquals("NOT NETWORK OR ERROR CONNECTION", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseErrorToastsItsText() {
        // A path that does not exist makes the database report an error, and the app toasts that
        // error's text.
        System.setProperty("mobprice.database", "missing.json");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("DatabaseError: Could not load missing.json"));
    }
}
