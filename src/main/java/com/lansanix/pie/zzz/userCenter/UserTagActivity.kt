package com.lansanix.pie.zzz.userCenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.alibaba.fastjson.JSON
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.jsonbean.UserTagBean
import com.lansanix.pie.requests.PieBaseRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.util.JsonUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.BaseActivity
import com.zenlenix.account.AccountManager
import com.zenlenix.account.model.UserProfile
import com.zenlenix.libnetworkcomponent.BaseResponse

/**
 * Picks the user's interest tags (at most 10) from the catalog in assets user_tag/ (one JSON file per language). Extra
 * "user_sel_tags" is the current selection (JSON array of tag ids, may be empty); saving sends the
 * selection to user_tag and answers with the same JSON array in extra "userTag".
 */
class UserTagActivity : BaseActivity(), UserTagAdapter.OnTagSelectListener {

    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    private val adapter = UserTagAdapter(R.layout.item_user_tag)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_tag)
        val toolbar = view<Toolbar>(R.id.toolbar_common)
        toolbar.setTitle(R.string.profile_tags_title)
        toolbar.setNavigationIcon(R.mipmap.icon_nav_btn_back_gray)
        toolbar.setNavigationOnClickListener { finish() }

        val catalog = tagCatalog(this)
        // Row 0 holds the chosen tags: the catalog's own objects, so a tap in any row finds them.
        val chosen = ArrayList<UserTagBean>()
        for (id in parseIds(intent.getStringExtra("user_sel_tags"))) {
            catalog.flatMap { it.sub ?: emptyList() }.firstOrNull { it.id == id }?.let { chosen.add(it) }
        }
        val mine = UserTagBean()
        mine.name = getString(R.string.profile_tags_title)
        mine.sub = chosen
        val rows = ArrayList<UserTagBean>()
        rows.add(mine)
        rows.addAll(catalog)

        val list = view<RecyclerView>(R.id.rv_user_tag)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setListener(this)
        list.adapter = adapter
        adapter.setNewData(rows)

        view<View>(R.id.tv_user_tag_save).setOnClickListener { save() }
    }

    override fun onLimitExceeded() {
        ToastUtils.show(R.string.profile_tag_limit)
    }

    override fun onSelectionChanged() {
        adapter.notifyDataSetChanged()
    }

    private fun save() {
        val tags = JSON.toJSONString(adapter.selectedTags.map { it.id })
        val url = HostUrlCache.getUrl("user_tag") ?: return
        showActivityProgress()
        PieBaseRequest().post(url, hashMapOf("user_tag" to tags), object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {
                hideActivityProgress()
                val user = AccountManager.getInstance().getCachedUser<UserProfile>()
                if (user != null) {
                    user.userTag = tags
                    AccountManager.getInstance().cacheUser(user)
                }
                PiE.user?.userTag = tags
                setResult(Activity.RESULT_OK, Intent().putExtra("userTag", tags))
                finish()
            }

            override fun onFailed(errorCode: Int) {
                hideActivityProgress()
                ToastUtils.show(R.string.request_fail)
            }
        })
    }

    companion object {
        /** The tag groups for the app's language (Hindi, Indian English, else English). */
        @JvmStatic
        fun tagCatalog(context: Context): List<UserTagBean> {
            val file = when (PiE.langCode) {
                301 -> "user_tag/user_tags_hi.json"
                201 -> "user_tag/user_tags_en-rIN.json"
                else -> "user_tag/user_tags_en.json"
            }
            return JsonUtils.parseJsonArray(JsonUtils.readAssetFile(context, file), UserTagBean::class.java) ?: emptyList()
        }

        /** The tag ids of a user's tag JSON array; empty for none or unreadable. */
        @JvmStatic
        fun parseIds(json: String?): List<String> {
            if (json.isNullOrEmpty()) return emptyList()
            return try {
                JsonUtils.parseJsonArray(json, String::class.java) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
