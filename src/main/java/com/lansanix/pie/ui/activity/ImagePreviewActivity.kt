package com.lansanix.pie.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.jsonbean.UserPicLocalData
import com.lansanix.pie.jsonbean.eventbean.DeleteUserPicEvent
import com.lansanix.pie.jsonbean.eventbean.SetUserHeadPicEvent
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.zzz.BaseActivity

/**
 * Shows one of the user's gallery photos large (a tap on it steps to the next one). "Set as
 * profile photo" and "Delete" post SetUserHeadPicEvent / DeleteUserPicEvent for the profile
 * editor to carry out, and close the preview.
 */
class ImagePreviewActivity : BaseActivity() {

    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        if (pics.isEmpty()) {
            finish()
            return
        }
        index = selected.coerceIn(0, pics.size - 1)
        val toolbar = view<Toolbar>(R.id.toolbar_common)
        toolbar.setNavigationIcon(R.drawable.icon_back_in_toolbar_white)
        toolbar.setNavigationOnClickListener { finish() }
        view<View>(R.id.iv_image_preview).setOnClickListener {
            index = (index + 1) % pics.size
            showPic()
        }
        view<View>(R.id.tv_image_preview_set_head).setOnClickListener {
            EventBusUtils.post(SetUserHeadPicEvent(pics[index]))
            finish()
        }
        view<View>(R.id.tv_image_preview_delete).setOnClickListener {
            EventBusUtils.post(DeleteUserPicEvent(pics[index]))
            finish()
        }
        showPic()
    }

    private fun showPic() {
        val pic = pics[index]
        ImageUtils.displayImage(view<ImageView>(R.id.iv_image_preview), HostUrlCache.getHeadPicUrl(pic.picUrl), R.drawable.icon_user_center_def)
        // Position 1 is already the profile photo.
        view<View>(R.id.tv_image_preview_set_head).visibility = if (pic.position == 1L) View.GONE else View.VISIBLE
    }

    companion object {
        private var pics: List<UserPicLocalData> = emptyList()
        private var selected = 0

        /** Opens the preview on the gallery's photo at position (the add tile is left out). */
        @JvmStatic
        fun setSelectedPosition(list: List<UserPicLocalData>, position: Int, context: Context) {
            val photos = list.filter { !it.getIsAddMode() }
            pics = photos
            selected = photos.indexOf(list[position]).coerceAtLeast(0)
            context.startActivity(Intent(context, ImagePreviewActivity::class.java))
        }
    }
}
