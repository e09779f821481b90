/*
 * Builds image pages on demand for a ViewPager: instantiateItem creates a new full-size ImageView
 * for the position, adds it to the container and returns that view as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. Views are never
 * reused, so each page that is shown again starts a new Glide load of its url.
 */
package com.drarifen.xggplatform.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per image url, each a whole-page ImageView loaded with Glide.
 */
public class PhotosPagerAdapter extends PagerAdapter {

    private final List<String> mUrls;
    private final Context mContext;

    public PhotosPagerAdapter(List<String> urls, Context context) {
        mUrls = urls;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER shows the whole image, scaled to keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(mUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
