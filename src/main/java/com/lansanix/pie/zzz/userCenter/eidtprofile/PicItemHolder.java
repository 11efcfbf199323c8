/*
 * Draws one picture cell from a UserPicLocalData entry. The cell can be the add tile, an upload in
 * progress with a percentage over a mask, a failed upload with an error icon over a mask, or a
 * finished picture. The constructor looks up the child views once. After that, bind can be called
 * again on the same holder whenever the entry changes.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.sdk.imageload.ImageLoad;

public class PicItemHolder {
    public View rootView;
    public ImageView picImage;
    public View addPicLayout;
    public View maskLayout;
    public TextView progressText;
    public ImageView errorIcon;

    public PicItemHolder(View itemView) {
        this.rootView = itemView;
        picImage = (ImageView) rootView.findViewById(R.id.iv_user_pic);
        addPicLayout = (View) rootView.findViewById(R.id.fl_add_user_pic);
        maskLayout = (View) rootView.findViewById(R.id.rl_mask_root);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        errorIcon = (ImageView) rootView.findViewById(R.id.iv_upload_error);
    }

    public void bind(UserPicLocalData data) {
        if (data.getIsAddMode()) {
            addPicLayout.setVisibility(View.VISIBLE);
        } else {
            addPicLayout.setVisibility(View.GONE);
            // Status 1 is an upload in progress: the mask shows the percentage from getProgress
            // (for example 42 becomes "42%") and the error icon is hidden.
            if (data.getUploadStatus() == 1) {
                maskLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
                progressText.setText(data.getProgress() + "%");
                ImageLoad.displayRoundImg(PiE.Companion.getPieContext(), picImage, data.getPicUrl(), DensityUtil.dpToPx(8), R.drawable.ic_default_avater);
            } else if (data.getUploadStatus() == 2) {
                maskLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                errorIcon.setVisibility(View.VISIBLE);
                ImageLoad.displayRoundImg(PiE.Companion.getPieContext(), picImage, data.getPicUrl(), DensityUtil.dpToPx(8), R.drawable.ic_default_avater);
            } else {
                maskLayout.setVisibility(View.GONE);
                ImageLoad.displayRoundImg(PiE.Companion.getPieContext(), picImage, HostUrlCache.getHeadPicUrl(data.getPicUrl()), DensityUtil.dpToPx(8), R.drawable.ic_default_avater);
            }
        }
    }
}
