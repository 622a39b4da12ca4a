/*
 * Supplies ViewPager pages from a list of image URLs; each page is a Glide-loaded image with a
 * play button. When built from an entry, a type of exactly "Video" gives one page showing the
 * thumbnail, with the play button visible. Any other type gives one page per image. A tap on a
 * page's image or button opens VideoPlayActivity with the file and thumbnail URLs for a video
 * entry, or ClassStoryActivity with the whole entry otherwise.
 */
package com.brabezo.ctp.ctp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.activity.ClassStoryActivity;
import com.brabezo.ctp.ctp.activity.VideoPlayActivity;
import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.brabezo.ctp.item.ItemLibrary;

import java.util.ArrayList;
import java.util.List;

public class LibraryViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mContext;
    private ItemLibrary libraryData;
    private ArrayList<String> imageList;

    /**
     * These hold the views of the most recently instantiated page only; each instantiateItem call
     * overwrites them.
     */
    private ImageView imageView;
    private ImageButton imageButton;

    public LibraryViewPagerAdapter(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public LibraryViewPagerAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    public LibraryViewPagerAdapter(Context context, String imageUrl) {
        this.mContext = context;
        imageList = new ArrayList<>();
        imageList.add(imageUrl);
    }

    public LibraryViewPagerAdapter(Context context, ItemLibrary libraryData) {
        this.mContext = context;
        this.imageList = new ArrayList<>();
        this.libraryData = libraryData;

        // The type check is case-sensitive, so "video" in lower case falls through to the image
        // branch.
        if (this.libraryData.getLibType().equals("Video")) {
            this.imageList.add(this.libraryData.getLibThumbnailURL());
        } else {
            List<String> tempData = new ArrayList<>();
            for(ImageData data : this.libraryData.getImageDataList()) {
                // An empty thumbnail falls back to the full file URL; for example, thumbnail ""
                // and file "x" give "x".
                tempData.add(data.getThumbnail().isEmpty() ? data.getFile() : data.getThumbnail());
            }
            this.imageList.addAll(tempData);
        }
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, as returned by instantiateItem.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.item_page, container, false);

        imageView = view.findViewById(R.id.imageViewPage);
        // Image and button share one handler; the target depends only on the entry, not on which
        // page was tapped.
        imageView.setOnClickListener(this::onClick);

        imageButton = view.findViewById(R.id.btn_play_video);
        imageButton.setOnClickListener(this::onClick);

        // Adapters built from an image list or a single URL have no entry and show no play button.
        if (libraryData != null && libraryData.getLibType().equals("Video")) {
            imageButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.GONE);
        }

            String img = imageList.get(position);
            Glide.with(container.getContext()).load(img).into(imageView);

        // The page must be added to the container before it is returned so that the pager can show
        // it.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        goNextPage();
    }

    private void goNextPage() {
        if (libraryData.getLibType().equals("Video")) {
            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_URL", libraryData.getLibFileURL());
            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_THUMB_URL", libraryData.getLibThumbnailURL());
            mContext.startActivity(intent);
        } else {
            Intent nextIntent = new Intent(mContext, ClassStoryActivity.class);
            // The whole entry goes as one extra, so ItemLibrary must be Parcelable or Serializable
            // for this putExtra call to compile.
            nextIntent.putExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA", libraryData);
            mContext.startActivity(nextIntent);
        }
    }
}
