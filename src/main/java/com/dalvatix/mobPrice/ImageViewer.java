/*
 * Shows a model's images in a title-less dialog slider. The constructor keeps the caption-to-URL
 * map, and onCreate sets the layout, then adds one slide per consecutive key from "1" upward, with
 * auto-cycling turned off.
 */
package com.dalvatix.mobPrice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.HashMap;

/**
 * A dialog that shows every image of a model, in caption order "1".."n".
 */
public class ImageViewer extends Dialog {

    private HashMap<String, String> urlMaps;

    public ImageViewer(Context context, HashMap<String, String> urlMaps) {
        super(context);
        this.urlMaps = urlMaps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; a Dialog throws if they are
        // requested after its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_viewer);

        SliderLayout slider = (SliderLayout) findViewById(R.id.viewerSlider);
        slider.stopAutoCycle();
        // The loop stops at the first missing number. So keys {"1","2","4"} show two slides, and a
        // map without "1" shows none.
        for (int i = 1; urlMaps.containsKey(String.valueOf(i)); i++) {
            slider.addSlider(new DefaultSliderView(getContext())
                    .image(urlMaps.get(String.valueOf(i)))
                    .setScaleType(BaseSliderView.ScaleType.CenterInside));
        }
    }
}
