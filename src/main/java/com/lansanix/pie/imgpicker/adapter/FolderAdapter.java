/*
 * Feeds a list of image folders into an AdapterView, one row per folder showing its cover, name,
 * image count and a check mark on the selected row. The constructor gets the shared image loader,
 * a square thumbnail size and a layout inflater from the Activity. getView reuses rows through a
 * holder kept in each row's tag and draws the folder at that position. setFolders and
 * setSelectedPosition change the backing state and call notifyDataSetChanged so the list redraws.
 */
package com.lansanix.pie.imgpicker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.imgpicker.ImageLoaderManager;
import com.lansanix.pie.imgpicker.ImageSizeHelper;
import com.lansanix.pie.jsonbean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹Adapter
 */

public class FolderAdapter extends BaseAdapter {
    private Activity activity;
    private List<ImageFolder> folders;
    private int imageSize;

    private LayoutInflater inflater;
    private ImageLoaderManager imageLoader;

    /**
     * Row whose check mark is shown; it starts on the first row even when the list is empty.
     */
    private int selectedPosition = 0;//选中的位置

    public FolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // A null or empty argument is replaced by a new ArrayList, so folders is never null and
        // setFolders can call clear() on it later.
        this.folders = folders == null || folders.size() <= 0 ? new ArrayList<ImageFolder>() : folders;

        imageLoader = ImageLoaderManager.getInstance();
        imageSize = ImageSizeHelper.config.getImageSize(this.activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ImageFolder getFolder(int position) {
        return folders.get(position);
    }

    public void setFolders(List<ImageFolder> folderList) {
        if (folderList != null && folderList.size() > 0) {
            folders = folderList;
        } else {
            // Clears the list held now instead of storing the argument, so when a caller's list
            // was stored earlier, that caller's list is emptied too.
            folders.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Skips the redraw when the selection does not change.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            // A new row builds a holder that tags itself onto the view, and a recycled row reads
            // it back from the tag, so every convertView passed in must come from this adapter.
            convertView = inflater.inflate(R.layout.item_imagegrid_folder, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageFolder folder = getFolder(position);
        holder.name.setText(folder.name);
        // The count is formatted into a string resource, so folder.images must not be null.
        holder.count.setText(activity.getString(R.string.folder_image_count, folder.images.size()));

        // Loads the cover as an imageSize by imageSize thumbnail, so folder.cover and its path
        // must be set.
        imageLoader.getImageLoader().display(activity, folder.cover.path, holder.cover, imageSize, imageSize);

        // Both branches set visibility because a recycled row keeps the state it had for its
        // previous position; INVISIBLE keeps the space so rows stay aligned.
        if (selectedPosition == position) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class FolderViewHolder {
        ImageView cover;
        TextView name, count;
        ImageView check;

        public FolderViewHolder(View rootView) {
            this.cover = (ImageView) rootView.findViewById(R.id.iv_cover);
            this.name = (TextView) rootView.findViewById(R.id.tv_folder_name);
            this.count = (TextView) rootView.findViewById(R.id.tv_image_count);
            this.check = (ImageView) rootView.findViewById(R.id.iv_folder_check);
            // Stores the holder on the row so getView can reuse it without calling findViewById
            // again.
            rootView.setTag(this);
        }
    }
}
