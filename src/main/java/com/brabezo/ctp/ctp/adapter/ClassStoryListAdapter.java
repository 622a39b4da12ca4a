/*
 * Shows a list of image URLs in a RecyclerView, with one Glide-loaded image per row. A tap on any
 * image starts PhotoDetailActivity with the tapped position and the whole list, so the detail
 * screen can open on that image. The list is either the caller's own list or a one-item list built
 * from a single URL.
 */
package com.brabezo.ctp.ctp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.activity.PhotoDetailActivity;

import java.util.ArrayList;

public class ClassStoryListAdapter extends RecyclerView.Adapter<ClassStoryListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private ArrayList<String> classStoryImageList;

    /**
     * Keeps a reference to the caller's list, so the row count follows that list's size at each
     * getItemCount call.
     */
    public ClassStoryListAdapter(Context context, ArrayList<String> classStoryImageList) {
        this.mContext = context;
        this.classStoryImageList = classStoryImageList;
    }

    public ClassStoryListAdapter(Context context, String classStoryImage) {
        this.mContext = context;

        // Wraps the single URL in a list so that binding and counting work the same as for a list
        // of one.
        classStoryImageList = new ArrayList<>();
        classStoryImageList.add(classStoryImage);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.image_view);
        }
    }

    @Override
    public ClassStoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_story_image, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ClassStoryListAdapter.ViewHolder holder, final int position) {
        String img = classStoryImageList.get(position);
        Glide.with(mContext).load(img).into(holder.ivImage);

        // The listener captures the position at bind time; for example, tapping the third row
        // sends 2 along with the full list.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST_POSITION", position);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST", classStoryImageList);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classStoryImageList.size();
    }

    @Override
    public void onClick(View view) {

    }
}
