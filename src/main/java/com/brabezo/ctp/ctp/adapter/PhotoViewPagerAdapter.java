/*
 * Supplies ViewPager pages that each show one Glide-loaded image in the item_page_scale_n_swipe
 * layout, from a single URL or a list of URLs. The page view itself is the key object that
 * isViewFromObject and destroyItem work with.
 */
package com.brabezo.ctp.ctp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> imageList;

    private ImageView imageView;

    public PhotoViewPagerAdapter(Context context, String imageUrl) {
        this.mContext = context;
        imageList = new ArrayList<>();
        imageList.add(imageUrl);
    }

    public PhotoViewPagerAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        // Copies the URLs into its own list, so later changes to the caller's list do not change
        // the page count under the pager.
        this.imageList = new ArrayList<>();
        this.imageList.addAll(imageList);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.item_page_scale_n_swipe, container, false);

        // Holds only the latest page's image view; each instantiateItem call overwrites it.
        imageView = view.findViewById(R.id.imageViewPage);

        String img = imageList.get(position);
        Glide.with(mContext).load(img).into(imageView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
