/*
 * Serves Comments objects from its own list, mData, rather than the base adapter's storage. It
 * does this by overriding getCount and getItem to read mData. addItem and clearAdapter notify the
 * ListView after each change. getView inflates commentlayout once per new row and caches its two
 * TextViews in a ViewHolder stored as the view's tag. It then fills each row with the comment's
 * name and text.
 */
package com.dalvatix.mobPrice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CommentListAdapter extends ArrayAdapter<Comments>{

    private ArrayList<Comments> mData = new ArrayList<>();
    private static final int TYPE_ITEM = 0;

    public CommentListAdapter(Context context) {
        // Resource id 0 is passed because getView is overridden, so the base class never inflates
        // a layout itself.
        super(context,0);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Comments getItem(int position) {
        return mData.get(position);
    }

    public void addItem(final Comments item) {
        mData.add(item);
        // Called once per item during a rebuild, so the list is notified for every added comment.
        notifyDataSetChanged();
    }

    public void clearAdapter(){
        mData.clear();
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comments comment = getItem(position);

        ViewHolder mHolder = null;
        // A recycled row already carries its ViewHolder tag, so only new rows pay for inflation
        // and lookups.
        if (convertView == null) {

            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.commentlayout, parent, false);

            mHolder.namer = (TextView) convertView.findViewById(R.id.cnamer);
            mHolder.detail = (TextView) convertView.findViewById(R.id.commentDetail);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.namer.setText(comment.name);
        mHolder.detail.setText(comment.comment);

        return convertView;
    }

    private class ViewHolder {
        private TextView namer;
        private TextView detail;
    }
}
