/*
 * Queries the media store for image file paths, newest first, and keeps only those whose file
 * exists on disk. An inline adapter shows them in a grid, loading each with Glide. A tap hands the
 * chosen item back according to how the screen was opened, then closes the screen.
 */
package com.lansanix.pie.login;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.ImageItem;
import com.lansanix.pie.zzz.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one image of the device's media. Started for a result (group editing, request 2001) it
 * answers 2002 with the file path as GROUP_PIC_URI; otherwise it posts the ImageItem.
 */
public class ImageGridActivity extends BaseActivity {
    private final List<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        // Fills the list before the adapter is attached, so the first layout already has every
        // item.
        loadImages();
        GridView grid = findViewById(R.id.image_grid);
        // Shown when the list ends up empty, including when the media query returned no cursor.
        grid.setEmptyView(findViewById(R.id.image_grid_empty));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(parent.getContext());
                    // Cell height is a third of the grid's width, so a 1080 px wide grid gives 360
                    // px tall cells. Before layout the width is 0, and the cell falls back to
                    // WRAP_CONTENT.
                    int size = parent.getWidth() / 3;
                    view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A recycled cell keeps the size it was created with and only gets a new image
                // loaded into it.
                Glide.with(ImageGridActivity.this).load(new File(images.get(position).path)).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and skips the close below.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            // Rows without a path, or whose file has been deleted, are skipped, so each listed
            // item points at an existing file.
            if (item.path != null && new File(item.path).exists()) images.add(item);
        }
        cursor.close();
    }

    private void pick(ImageItem item) {
        // getCallingActivity is non-null only when this screen was started for a result, so the
        // result-code path and the EventBus path never both run.
        if (getCallingActivity() != null) {
            setResult(2002, new Intent().putExtra("GROUP_PIC_URI", item.path));
        } else {
            // Goes to whichever subscriber listens for ImageItem events; nothing is returned to a
            // caller.
            EventBusUtils.post(item);
        }
        finish();
    }
}
