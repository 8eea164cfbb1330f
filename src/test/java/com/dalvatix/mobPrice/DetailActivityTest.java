/*
 * Robolectric tests for the model detail screen. The helper open starts DetailActivity with a
 * model extra and idles until activity.pd stops showing. slides reaches through the slider's
 * infinite pager to its real adapter. share clicks the share item and returns the text of the
 * wrapped send intent. One test checks the spec fields, the slide captions and URLs, the image
 * viewer and the hand-off to comments. The other checks the share link per locale, the about
 * dialog, search, more and invite.
 */
package com.dalvatix.mobPrice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Opens the details of a model and waits for the loading task to build the slider. */
    static ActivityController<DetailActivity> open(String model) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("model", model);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();
        // Polls at most 100 times at 50 ms, about five seconds, idling the looper each round so
        // results posted from the loading work run. The loop ends as soon as activity.pd stops
        // showing.
        for (int i = 0; i < 100 && activity.pd.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return controller;
    }

    static SliderAdapter slides(SliderLayout slider) {
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider wraps its adapter in an InfinitePagerAdapter, whose count is not the number
        // of slides, so the real adapter is unwrapped to count them.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    @Test
    public void showsSpecsAndCaptionedSlidesOpensTheViewerAndTheComments() throws Exception {
        ActivityController<DetailActivity> controller = open("Galaxy S9");
        DetailActivity activity = controller.get();
        // fields and specs are parallel arrays: the i-th view id must show the i-th value stored
        // for Galaxy S9.
        int[] fields = {R.id.dimension, R.id.weight, R.id.resolution, R.id.size, R.id.type, R.id.os,
                R.id.primary, R.id.secondary, R.id.chipset, R.id.cpu, R.id.gpu, R.id.ram, R.id.memory,
                R.id.simcard, R.id.color, R.id.bluetooth, R.id.finger, R.id.nfc, R.id.radio, R.id.usb,
                R.id.wireless, R.id.baterry};
        String[] specs = {"147.7 x 68.7 x 8.5 mm", "163 g", "1440 x 2960", "5.8 inches", "Super AMOLED",
                "Android 8.0", "12 MP", "8 MP", "Exynos 9810", "Octa-core 2.7 GHz", "Mali-G72 MP18", "4 GB",
                "64 GB", "Nano-SIM", "Black, Blue, Purple", "5.0", "Yes (rear)", "Yes", "FM radio",
                "USB Type-C 3.1", "Yes", "3000 mAh"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(specs[i], ((TextView) activity.findViewById(fields[i])).getText().toString());
        }

        SliderAdapter slides = slides((SliderLayout) activity.findViewById(R.id.slider));
        assertEquals(3, slides.getCount());
        // Slide order is not asserted; each slide's URL must match its own caption. For example,
        // caption "2" gives galaxy-s9-2.jpg.
        for (int i = 0; i < 3; i++) {
            String caption = slides.getSliderView(i).getDescription();
            assertEquals("http://localhost/images/galaxy-s9-" + caption + ".jpg", slides.getSliderView(i).getUrl());
        }

        // Clicking a slide must open an ImageViewer, which lays out the same three images in
        // caption order 1 to 3.
        slides.getSliderView(0).getView().performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof ImageViewer && viewer.isShowing());
        SliderAdapter images = slides((SliderLayout) viewer.findViewById(R.id.viewerSlider));
        assertEquals(3, images.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("http://localhost/images/galaxy-s9-" + (i + 1) + ".jpg", images.getSliderView(i).getUrl());
        }

        activity.findViewById(R.id.commentBTN).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("Galaxy S9", comments.getStringExtra("model"));

        // once left, the screen no longer follows the data
        controller.destroy();
        // The os node gets a new value here; had the listener stayed attached, the text checked
        // below would read Android 9.0.
        FirebaseDatabase.getInstance().getReference("details/Galaxy S9/os").setValue("Android 9.0");
        shadowOf(getMainLooper()).idle();
        assertEquals("Android 8.0", ((TextView) activity.findViewById(R.id.os)).getText().toString());
    }

    @Test
    public void menuSharesTheStoreLinkShowsAboutAndOpensSearchAndMore() throws Exception {
        // Setting up MainActivity runs its Facebook SDK initialisation, which the invite item
        // needs.
        Robolectric.buildActivity(MainActivity.class).setup();
        DetailActivity activity = open("iPhone X").get();

        assertEquals("https://play.google.com/store/apps/details?id=com.dalvatix.mobPrice&hl=en", share(activity));
        // The hl parameter of the share link follows the default locale's language, so Arabic must
        // give hl=ar. The finally block restores the locale for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            assertEquals("https://play.google.com/store/apps/details?id=com.dalvatix.mobPrice&hl=ar", share(activity));
        } finally {
            Locale.setDefault(locale);
        }

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title),
                ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.message),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(Search.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_more);
        // The more item only has to fire an ACTION_VIEW intent; its target is not checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // no Facebook app here to show the invite: nothing happens
        shadowOf(activity).clickMenuItem(R.id.action_invite);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Sharing must go through a chooser. The real send intent travels in EXTRA_INTENT, and the
     * link is in that intent's EXTRA_TEXT.
     */
    static String share(DetailActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
