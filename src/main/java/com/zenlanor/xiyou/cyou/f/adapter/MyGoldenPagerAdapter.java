/*
 * Builds each page on demand as an ImageView for the array entry at that position, adds it to the
 * container and removes it when the pager discards it; the ImageView itself serves as the page
 * key.
 */
package com.zenlanor.xiyou.cyou.f.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of MyGoldenActivity's pager: one image per drawable resource.
 */
public class MyGoldenPagerAdapter extends PagerAdapter {
    /**
     * Held as given, not copied; its length fixes the page count.
     */
    private final int[] mImages;

    public MyGoldenPagerAdapter(int[] images) {
        this.mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(mImages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
