/*
 * Searches the song store for the query passed in the intent and lists results that can be
 * downloaded, cancelled or sung. Requests go to SongStorePresenter, which reports back through the
 * SongStoreView callbacks below, often from background threads. The results list is created in
 * code and attached to the results container only after a non-empty result arrives. Until then,
 * and after any empty result, an empty-state view is laid over the root frame. Each search action
 * empties the container, so a later non-empty result attaches the list again.
 */
package com.lansanix.pie.home.sing.songstore

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.Song
import com.lansanix.pie.util.KeyboardUtil
import com.lansanix.pie.zzz.EmptyViewHelper
import com.lansanix.pie.ui.MVPBase.MVPBaseActivity

class SongSearchCategoryActivity : MVPBaseActivity<SongStoreView, SongStorePresenter>(), View.OnClickListener, SongStoreView {
    private var searchEditText: EditText? = null
    private val voiceTag = "voice"
    private val friendTag = "friend"
    private var searchTxt: String = "query"
    private var query: String? = null
    var adapter: SongAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var searchResultConLayout: LinearLayout? = null
    private var audioId = ""

    private val emptyView = com.lansanix.pie.zzz.EmptyViewHelper()
    private var flRoot: android.widget.FrameLayout? = null

    private fun searchData() {
        presenter?.requestSearchSongList("0", query!!)
    }

    /**
     * Hides the keyboard and finishes with result code 1000 so the caller can tell this exit
     * apart.
     */
    override fun onFinish() {
        KeyboardUtil.hideKeyboard(flRoot)
        setResult(1000)
        finish()
    }

    /**
     * Removes any existing empty view before adding one, so repeated empty results never stack
     * overlays.
     */
    fun showEmptyView() {
        emptyView?.let {
            flRoot?.let {

                emptyView.removeEmptyView(flRoot)
                emptyView.addEmptyView(com.lansanix.pie.R.string.input_message_empty, flRoot)
            }
        }
    }

    fun removeEmptyView() {
        emptyView?.let {
            flRoot?.let {

                emptyView.removeEmptyView(flRoot)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lansanix.pie.R.id.img_serachcategory_top_back -> {//歌曲点击返回

                finish()
            }
            com.lansanix.pie.R.id.img_serachcategory_top_clear -> {//清空


                // Clearing the text fires the text watcher, which sets query to "" and hides this
                // clear button.
                searchEditText?.apply {
                    setText(null);
                }
                KeyboardUtil.showKeyboard(v)

            }
            com.lansanix.pie.R.layout.item_search_voice_result, com.lansanix.pie.R.layout.item_search_friend_result -> {


                val tag = v.tag

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.lansanix.pie.R.layout.activity_searchcategory)
        flRoot = findViewById(com.lansanix.pie.R.id.fl_root)


        if (intent != null) {
            // audioId stays "" unless the extra is present; it is later passed to
            // requestToSinging.
            if (intent.hasExtra("audioId")) {
                audioId = intent.getStringExtra("audioId")!!
            }

            query = intent.getStringExtra(searchTxt)
        }
        val backImg = findViewById<android.widget.ImageView>(com.lansanix.pie.R.id.img_serachcategory_top_back)
        val clearImg = findViewById<android.widget.ImageView>(com.lansanix.pie.R.id.img_serachcategory_top_clear)
        searchEditText = findViewById(com.lansanix.pie.R.id.et_serachcategory_top_search)
        searchResultConLayout = findViewById(com.lansanix.pie.R.id.ll_serachcategory_con)
        backImg!!.setOnClickListener(this)
        clearImg!!.setOnClickListener(this)
        searchEditText?.let {
            // Every editor action is consumed by returning true, but only the search action starts
            // a search. Removing the container's views also detaches the list, which
            // onSongListUpdate adds back.
            it.setOnEditorActionListener { textView, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchResultConLayout?.apply { removeAllViews() }
                    searchData()
                }
                return@setOnEditorActionListener true
            }
        }
        searchEditText?.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(editable: Editable?) {
                query = editable.toString()

                // Shows the clear button only while there is text, for example after typing "a",
                // and hides it when the field is empty.
                if (editable?.length!! > 0) {
                    clearImg!!.visibility = View.VISIBLE

                } else {
                    clearImg!!.visibility = View.GONE

                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        searchEditText?.setText(query)

//获得关键字开始搜索
        recyclerView = RecyclerView(this@SongSearchCategoryActivity)
        recyclerView?.let {
            it.layoutManager = com.lansanix.pie.ui.widget.RecyclerViewLinearLayoutManager(this@SongSearchCategoryActivity)
        }
        adapter = SongAdapter(com.lansanix.pie.R.layout.item_song_list)
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val list = this@SongSearchCategoryActivity.adapter?.data
            // contentData is null when there is no adapter or data list, and then no branch below
            // runs; statuses other than 0, 1 and 2 are ignored too.
            var contentData = if (this@SongSearchCategoryActivity.adapter == null || list == null) null else list[position] as Song

            when (contentData?.songDownloadStatus) {
                0 -> {//没有下载开始下载
                    presenter?.requestSongAndLyricsDownload(position, contentData, contentData.songSrc as Any, view)
                }
                1 -> {//下载成功
                    presenter?.requestToSinging(audioId, contentData!!)
                }
                2 -> {//下载中
                    presenter?.cancelRequest(contentData.songSrc as Any, contentData, position)

                }
            }
        })





        recyclerView?.adapter = adapter


        // The empty view shows before the first search returns and stays until a non-empty list
        // arrives.
        showEmptyView()


        searchData()
    }

    /**
     * Hides the keyboard before the base class tears the activity down.
     */
    override fun onDestroy() {

        KeyboardUtil.hideKeyboard(flRoot)
        super.onDestroy()
    }

    override fun onSongListUpdate(songlist: List<Song>?, isEnd: Boolean) {
        // A null or empty list gives the adapter its own empty view and also restores the overlay
        // on the root frame.
        if (songlist == null || songlist.isEmpty()) {


            adapter?.setEmptyView(EmptyViewHelper().createEmptyView(R.string.song_list_empty_hot))
            showEmptyView()
        } else {
            recyclerView?.let {
                // The container is emptied on each search action, so the list view is added again
                // after a non-empty result when it is not already attached.
                if (it.parent == null) {
                    searchResultConLayout?.addView(recyclerView)
                }
            }
            removeEmptyView()
        }
        // Runs in both branches, so an empty result also clears rows left from a previous search.
        adapter?.setNewData(songlist)
    }

    override fun showErrorToast(errcode: Int, errmsgStrId: Int) {
        // The toast is posted through runOnUiThread because presenter callbacks may arrive off the
        // UI thread.
        runOnUiThread(IntCallRunnable(errmsgStrId))
    }

    override fun hideLoadingDialog() {

        runOnUiThread {
            hideActivityProgress()
        }

    }

    override fun showLoadingDialog() {
        runOnUiThread {
            showActivityProgress()
        }
    }

    /**
     * Both progress callbacks go straight to the adapter; this one posts a progress message and
     * the next one updates progress with current and total byte counts.
     */
    override fun updateSongItem(position: Int, song: Song) {
        adapter?.postProgressMessage(position, song)
    }

    override fun onSongStatusUpdate(position: Int, song: Song, currentProgress: Long, totalProgress: Long) {
        adapter?.updateProgress(position, song, currentProgress, totalProgress)
    }

    override fun createPresenter(): SongStorePresenter {
        return SongStorePresenter()
    }

    /**
     * The activity itself implements SongStoreView, so it is handed to the MVP base as the view.
     */
    override fun createView(): SongStoreView {
        return this
    }

}
