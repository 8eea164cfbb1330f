/*
 * Shows the specifications and an image slider for one phone model read from details/<model>.
 * onCreate binds the views, shows a cancelable progress dialog and starts the async task. That
 * task attaches a value listener to the whole "details" node and waits on a latch for the first
 * snapshot. Then, on the main thread, it builds the slider from url_maps and dismisses the dialog.
 * The listener stays attached, so later snapshots refresh the TextViews and url_maps but not the
 * slides. onDestroy cancels the task and removes the listener, and the options menu opens search,
 * a store page, sharing, an app invite or an about dialog.
 */
package com.dalvatix.mobPrice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class DetailActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    private SliderLayout mDemoSlider;
    FirebaseAuth mAuth;
    /**
     * Keys are slide captions "1", "2", …, and values are image URLs of this screen's model.
     */
    public HashMap<String, String> url_maps;
    private Toolbar toolbar;
    FirebaseDatabase database;
    DatabaseReference mRef;
    /**
     * Volatile because it is assigned on the task's background thread but read on the main thread
     * in onDestroy.
     */
    volatile ValueEventListener listener;
    /**
     * Kept so onDestroy can cancel a load that is still waiting.
     */
    async loadTask;
    String model;
    ProgressDialog pd;

    TextView size, weight, resolution, dimension, type,
            battery, chipset, cpu, gpu, memory, ram, sim,
            color, bluetooh, finger, nfc, radio, usb, wireless,
            os , primary,secondary ;

     Button CommentBtn;
    Animation zoomin,zoomout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbarDetail);
        setSupportActionBar(toolbar);

        model = getIntent().getExtras().getString("model");
        mAuth = FirebaseAuth.getInstance();
        url_maps = new HashMap<String,String>();

        CommentBtn = (Button)findViewById(R.id.commentBTN);

        //TextView define////////

        dimension = (TextView) findViewById(R.id.dimension);
        weight = (TextView) findViewById(R.id.weight);
        resolution = (TextView) findViewById(R.id.resolution);
        size = (TextView) findViewById(R.id.size);
        type = (TextView) findViewById(R.id.type);
        os=(TextView) findViewById(R.id.os);
        primary = (TextView)findViewById(R.id.primary);
        secondary = (TextView)findViewById(R.id.secondary);
        chipset = (TextView) findViewById(R.id.chipset);
        cpu = (TextView) findViewById(R.id.cpu);
        gpu = (TextView) findViewById(R.id.gpu);
        memory = (TextView) findViewById(R.id.memory);
        ram = (TextView) findViewById(R.id.ram);
        sim = (TextView) findViewById(R.id.simcard);
        color = (TextView) findViewById(R.id.color);
        bluetooh = (TextView) findViewById(R.id.bluetooth);
        finger = (TextView) findViewById(R.id.finger);
        nfc = (TextView) findViewById(R.id.nfc);
        radio = (TextView) findViewById(R.id.radio);
        usb = (TextView) findViewById(R.id.usb);
        wireless = (TextView) findViewById(R.id.wireless);
        battery = (TextView)findViewById(R.id.baterry);

        zoomin = AnimationUtils.loadAnimation(DetailActivity.this, R.anim.zoom_in);
        zoomout = AnimationUtils.loadAnimation(DetailActivity.this, R.anim.zoom_out);


        database = FirebaseDatabase.getInstance();
        // This references the whole details node, not details/<model>; the callbacks reach the
        // model through child(model).
        mRef = database.getReference("details");

        pd = new ProgressDialog(this);
        pd.setMessage("\tLoading...");
        // Back dismisses the dialog, but loading carries on behind it.
        pd.setCancelable(true);
        pd.show();


        loadTask = new async(this);
        loadTask.execute();


        CommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DetailActivity.this,CommentActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }
        });



    }



    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background thread blocked in loaded.await(). For a cancelled
        // AsyncTask, onPostExecute does not run, so no slider is built.
        loadTask.cancel(true);
        // The listener is still null if doInBackground never got to attach it.
        if (listener != null) {
            mRef.removeEventListener(listener);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // the slider only exists once the loading task has finished
        if (mDemoSlider != null) {
            mDemoSlider.stopAutoCycle();
        }
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // The viewer receives the same url_maps the slides were built from.
        ImageViewer imageViewer = new ImageViewer(DetailActivity.this, url_maps);
        // The transparent window background leaves only the viewer's own content visible.
        imageViewer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageViewer.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            Intent search = new Intent(getApplicationContext(),Search.class);
            startActivity(search);
            return true;
        }

        if (id == R.id.action_more){

            // Only the search branch returns true; this one and the ones below fall through to
            // super.onOptionsItemSelected.
            Intent more = new Intent(Intent.ACTION_VIEW);
            more.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl"));
            startActivity(more);

        }

        if (id == R.id.action_share) {

            String shareAppUrl;
            // If the default locale's display language is Arabic, the store link with hl=ar is
            // shared; for any other language, the hl=en link is used.
            if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
                shareAppUrl = "https://play.google.com/store/apps/details?id=com.dalvatix.mobPrice&hl=ar";


            } else {
                shareAppUrl = "https://play.google.com/store/apps/details?id=com.dalvatix.mobPrice&hl=en";
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareAppUrl);
            startActivity(Intent.createChooser(shareIntent, "Share..."));
        }

        if (id == R.id.action_invite) {
            String content_url = "https://l.facebook.com/l.php?u=https%3A%2F%2Ffb.me%2FYOUR_APP_LINK_ID&h=YOUR_LINK_HASH";
            String pic = "http://up.harajgulf.com/do.php?img=1157876";

            // When the invite dialog cannot be shown, selecting the item does nothing.
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(content_url)
                        .setPreviewImageUrl(pic)
                        .build();
                AppInviteDialog.show(this, content);
            }
        }
        if (id == R.id.action_about) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title)
                    .setMessage(R.string.message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * doInBackground only attaches a listener and waits for its first answer. The callbacks run on
     * the main thread, so the TextView updates inside them are allowed. onPostExecute reads
     * url_maps once, so the images of the first snapshot become slides.
     */
    public class async extends AsyncTask<Void, Void, Void> {

        Context context;
        /**
         * The count is 1, so the latch is released by whichever of onDataChange or onCancelled
         * fires first. Later countDown calls have no effect once the count is at zero.
         */
        final CountDownLatch loaded = new CountDownLatch(1);

        public async(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected Void doInBackground(Void... params) {


            // addValueEventListener returns at once; the work happens later, in callbacks on the
            // main thread, while this thread waits below.
            listener = mRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {



                    // Image children are read by keys "0" through n-1 and captioned from "1". For
                    // example, 3 children give {"1": image 0, "2": image 1, "3": image 2}. A key
                    // missing from that range is stored as the text "null".
                    for (int i = 0; i < dataSnapshot.child(model).child("image").getChildrenCount(); i++) {

                        url_maps.put(String.valueOf(i + 1)
                                , String.valueOf(dataSnapshot.child(model).child("image").child(String.valueOf(i)).getValue()));

                    }

                    // String.valueOf turns a missing field into the visible text "null" rather
                    // than throwing.
                    dimension.setText(String.valueOf(dataSnapshot.child(model).child("body").child("dimensions").getValue()));
                    weight.setText(String.valueOf(dataSnapshot.child(model).child("body").child("weight").getValue()));
                    resolution.setText(String.valueOf(dataSnapshot.child(model).child("display").child("resolution").getValue()));
                    size.setText(String.valueOf(dataSnapshot.child(model).child("display").child("size").getValue()));
                    type.setText(String.valueOf(dataSnapshot.child(model).child("display").child("type").getValue()));
                    os.setText(String.valueOf(dataSnapshot.child(model).child("os").getValue()));
                    primary.setText(String.valueOf(dataSnapshot.child(model).child("camera").child("primary").getValue()));
                    secondary.setText(String.valueOf(dataSnapshot.child(model).child("camera").child("secondary").getValue()));
                    chipset.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("chipset").getValue()));
                    cpu.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("CPU").getValue()));
                    gpu.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("GPU").getValue()));
                    ram.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("RAM").getValue()));
                    memory.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("MEMORY").getValue()));
                    sim.setText(String.valueOf(dataSnapshot.child(model).child("hardwere").child("SIM").getValue()));
                    color.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("colors").getValue()));
                    bluetooh.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("bluetooth").getValue()));
                    finger.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("finger_print").getValue()));
                    nfc.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("nfc").getValue()));
                    radio.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("radio").getValue()));
                    usb.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("usb").getValue()));
                    wireless.setText(String.valueOf(dataSnapshot.child(model).child("feature").child("wireless_charging").getValue()));
                    battery.setText(String.valueOf(dataSnapshot.child(model).child("battery").getValue()));
                    // Counting down only after every field is set means onPostExecute sees a
                    // filled url_maps.
                    loaded.countDown();


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Released on cancellation too, so doInBackground does not wait forever. In
                    // that case the slider is built from an empty url_maps.
                    loaded.countDown();
                }
            });


            try {
                // The first snapshot fills url_maps before onPostExecute builds the slider.
                loaded.await();
            } catch (InterruptedException e) {
                // If interrupted, the method still returns normally; for a cancelled task the
                // result is discarded.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The slider is first assigned here, on the main thread; onStop relies on it staying
            // null until this point.
            mDemoSlider = (SliderLayout) findViewById(R.id.slider);
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.addOnPageChangeListener((ViewPagerEx.OnPageChangeListener) context);

            // HashMap iteration follows no caption order, so the slides may not appear as "1",
            // "2", "3"….
            for (String name : url_maps.keySet()) {

                TextSliderView textSliderView = new TextSliderView(context);
                // configure the slide
                textSliderView
                        .description(name)
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener((BaseSliderView.OnSliderClickListener) context);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The caption is copied into the slide's bundle under "extra".
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }

            // The dialog closes only once the slides are added, unless the user already dismissed
            // it.
            pd.dismiss();

        }
    }


}
