/*
 * Backs the category lists and search results with two kinds of row: product rows showing model,
 * name and price, and separator rows that show a native ad. Items live in mData, and
 * mSeparatorsSet records which positions in it are separators; getItemViewType checks that set,
 * and getView inflates and binds the layout for that type. clearAdapter empties both collections
 * together so the positions stay in step.
 */
package com.dalvatix.mobPrice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.TreeSet;

public class listAdapter extends ArrayAdapter<listItem> {


    private static final int TYPE_ITEM=0;
    private static final int TYPE_SEPARATOR=1;
    private static final int TYPE_MAX_COUNT = 2;


    private ArrayList<listItem> mData = new ArrayList<>();
    /**
     * Positions are only ever added at the end of mData, so each stays valid until clearAdapter.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<>();

    private AdRequest request;


    public listAdapter(Context context) {

        // Resource 0 is passed because getView inflates its own layouts, and counts and items come
        // from mData rather than ArrayAdapter's own list.
        super(context, 0);
        request = new AdRequest.Builder()
                .addTestDevice("A0420CF970D90D2D27C02B2A97F42A6D")
                .build();
    }
    @Override
    public int getItemViewType(int position){
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Reporting two types makes ListView recycle views per type, so a view passed back into
        // getView always has the layout for that position's type.
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public listItem getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addItem(final listItem item){
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final listItem item){
        mData.add(item);
        // The separator's position is the index just appended: after three addItem calls it is 3.
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void clearAdapter(){
        mData.clear();
        mSeparatorsSet.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        listItem item = getItem(i);
        int type = getItemViewType(i);

        ViewHolder mHolder;

        // Fresh views are built only when none is recycled, so the ad loads once and stays with
        // the recycled view.
        if (view == null){

            mHolder = new ViewHolder();
            switch (type){
                case TYPE_ITEM:
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_view_item,viewGroup,false);
                mHolder.model=(TextView) view.findViewById(R.id.model);
                mHolder.name=(TextView) view.findViewById(R.id.name);
                mHolder.price=(TextView) view.findViewById(R.id.price);

                view.setTag(mHolder);
                break;

                case TYPE_SEPARATOR:
                // separator rows show a native ad instead of an item
                view=LayoutInflater.from(getContext()).inflate(R.layout.ads_layout,viewGroup,false);
                NativeExpressAdView adView = (NativeExpressAdView)view.findViewById(R.id.adView);
                adView.loadAd(request);



                break;
            }
        }

        // Separator views have no tag, so mHolder is null for them, and only the item branch uses
        // it.
        mHolder= (ViewHolder) view.getTag();

        switch (type){

            case TYPE_ITEM:
                mHolder.model.setTextColor(Color.BLACK);
                mHolder.name.setTextColor(Color.BLACK);
                mHolder.price.setTextColor(Color.BLACK);

                mHolder.model.setText(item.model);
                mHolder.name.setText(item.name);
                mHolder.price.setText(String.valueOf(item.price));

            case TYPE_SEPARATOR:

                break;
        }
        return view;
    }
    private class ViewHolder{
        private TextView model;
        private TextView name;
        private TextView price;

    }
}
