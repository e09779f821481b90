package com.drarifen.xggplatform.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The tags of the identity screen, each shown as a centred TextView (for an AdapterView such as a
 * GridView).
 */
public class TextTagsAdapter extends BaseAdapter {

    private final String[] mTags;

    public TextTagsAdapter(String... tags) {
        mTags = tags;
    }

    @Override
    public int getCount() {
        return mTags.length;
    }

    @Override
    public String getItem(int position) {
        return mTags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setText(mTags[position]);
        return view;
    }
}
