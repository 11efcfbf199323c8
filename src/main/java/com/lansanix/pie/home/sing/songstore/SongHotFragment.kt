/*
 * Shows a list of hot songs in a RecyclerView. The list is first filled from a JSON string cached
 * in preferences, then replaced by whatever the presenter delivers through the SongStoreView
 * callbacks. Tapping a row acts on the song's download status: 0 starts a song and lyrics
 * download, 2 cancels it, and 1 asks the presenter to sing, at most once per 2000 ms. Requests
 * read the host or audio id by casting the activity to SongStoreActivity. Download progress
 * reaches the adapter only while the list is not scrolling, and every row is redrawn once
 * scrolling stops.
 */
package com.lansanix.pie.home.sing.songstore

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenlenix.network.HttpManager
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.Song
import com.lansanix.pie.jsonbean.SongListBean
import com.lansanix.pie.ui.widget.CircleProgressBar
import com.lansanix.pie.ui.widget.RecyclerViewLinearLayoutManager
import com.lansanix.pie.ui.widget.RefreshView
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.JsonUtils
import com.lansanix.pie.util.LoadEndFooter
import com.lansanix.pie.util.PreferenceUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.EmptyViewHelper
import com.lansanix.pie.ui.MVPBase.MVPBaseFragment

class SongHotFragment : MVPBaseFragment<SongStoreView, SongStorePresenter>(), SongStoreView {

    private var songList: RecyclerView? = null
    var swipView: RefreshView? = null
    var adapter: SongAdapter? = null
    /**
     * Written by the scroll listener and read by onSongStatusUpdate. It starts true so progress
     * shows before any scroll happens.
     */
    var isIdle: Boolean? = true
    override fun getLayoutId(): Int {
        return R.layout.fragment_song_store_list
    }

    override fun initView() {
        super.initView()
        songList = findView(R.id.song_list) as RecyclerView?
        songList?.layoutManager = RecyclerViewLinearLayoutManager(context)
        // An empty string is the default when nothing is cached. The value is parsed further down,
        // after the adapter is attached.
        val cachedJson = PreferenceUtils.getString(context, "songhotlist", "")
        adapter = SongAdapter(R.layout.item_song_list)
        adapter?.setLoadMoreView(LoadEndFooter())
        adapter?.bindToRecyclerView(songList)
        songList!!.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
            }

            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                // Progress updates skipped while scrolling are caught up here by redrawing every
                // row once the list settles.
                isIdle = newState== RecyclerView.SCROLL_STATE_IDLE
                if (isIdle!!){
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        // 点击监听
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { quickAdapter, view, position ->

            if (quickAdapter?.data?.size!! <= position) {
                // Returns when position is at or past the data size, for example with 3 items and
                // position 3, so the get below stays in bounds.
                return@OnItemClickListener
            }
            val song = adapter?.data?.get(position)
            when (song?.songDownloadStatus) {
                0 -> {// start downloading
                    // The button is switched to the downloading look and its progress reset to 0
                    // before the request starts. The same songSrc value is later passed to
                    // cancelRequest.
                    view.findViewById<View>(R.id.tv_item_song_button)?.setBackgroundResource(R.mipmap.icon_voice_room_downloading_song)
                    view.findViewById<CircleProgressBar>(R.id.tv_item_song_button)?.progress = 0
                    presenter?.requestSongAndLyricsDownload(position, song!!, song.songSrc as Any, view)
                }
                2 -> {// cancel downloading
                    view.findViewById<View>(R.id.tv_item_song_button)?.setBackgroundResource(R.mipmap.icon_voice_room_download_song)
                    presenter?.cancelRequest(song!!.songSrc as Any, song, position)
                }
                1 -> {// sing the song
                    val preDemandSongNameValidityPeriod = 2000L
                    // Repeated taps within 2000 ms of the last accepted one are ignored.
                    if (ClickUtils.canClick(activity, "diange", preDemandSongNameValidityPeriod)) {
                        val songStoreActivity = activity as SongStoreActivity
                        presenter?.requestToSinging(songStoreActivity.getAudioId(), song!!)
                    }
                }
            }
        })
        songList?.adapter = adapter
        // The cached list is shown at once; onResume then requests the first page, which replaces
        // it.
        if (!TextUtils.isEmpty(cachedJson)) {
            val songListBean = JsonUtils.parseJsonObjectAs(cachedJson, SongListBean::class.java)
            if (songListBean != null) {
                val list = songListBean.list
                if (list != null) {
                    adapter?.setNewData(list)
                }

            }
        }
        swipView = findView(R.id.swipe) as RefreshView?
        swipView?.setRefreshListener(object : RefreshView.RefreshCallback {
            override fun onRefreshRequest() {
                // While any HTTP call is listed in callsByTag, the pull is dropped and the spinner
                // stopped.
                if (HttpManager.callsByTag.size > 0) {
                    swipView?.stopRefreshing()
                    return
                }
                val songStoreActivity = activity as SongStoreActivity
                // Only an empty list is reloaded, and the presenter's reply stops the spinner. A
                // non-empty list, or a null adapter, falls through to stop it directly.
                if (adapter != null)
                    if (adapter?.itemCount == 0) {
                        presenter?.requestFirstPageHotSongList(songStoreActivity.getHostId())
                        return
                    }
                swipView?.stopRefreshing()
            }
        })
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Further load-more triggers are blocked and the footer is set to end before
                // asking for more. onSongListUpdate then sets it again from isEnd.
                adapter?.setEnableLoadMore(false)
                adapter?.loadMoreEnd()
                val songStoreActivity = activity as SongStoreActivity
                presenter?.requestMoreHotSongList(songStoreActivity.getHostId())
            }

        })
    }

    override fun onSongListUpdate(songlist: List<Song>?, isEnd: Boolean) {
        // The empty view is installed before setNewData, so a null or empty result displays it.
        if (songlist == null || songlist.isEmpty()) {
            adapter?.setEmptyView(EmptyViewHelper().createEmptyView(R.string.song_list_empty_hot))
        }
        swipView?.stopRefreshing()
        adapter?.setNewData(songlist)

        if (isEnd) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    override fun onSongStatusUpdate(position: Int, song: Song, currentProgress: Long, totalProgress: Long) {
        // Skipped while scrolling; the idle redraw in the scroll listener shows the latest state
        // afterwards.
        if (isIdle!!){
            adapter?.updateProgress(position, song, currentProgress, totalProgress)
        }
    }

    override
    fun onSongStatusUpdate(position: Int, song: Song) {
        // Blocks the calling thread for 200 ms before handing the song to the adapter.
        SystemClock.sleep(200)
        adapter?.postProgressMessage(position, song)
        when (song.songDownloadStatus) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
        }
    }

    override fun onErrCatch(errcode: Int, errmsgStrId: Int) {
        // The toast is posted to the UI thread whichever thread the presenter calls from.
        activity?.runOnUiThread { ToastUtils.showToast(errmsgStrId) }
    }

    override fun onFinish() {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestory()
    }

    override fun onResume() {
        super.onResume()
        val songStoreActivity = activity as SongStoreActivity
        // Runs on every resume, so each return to this screen fetches the first page again.
        presenter?.requestFirstPageHotSongList(songStoreActivity.getHostId())
    }

    override fun showLoadingDialog() {
        activity?.runOnUiThread { showFragmentProgress() }
    }

    override fun hideLoadingDialog() {
        activity?.runOnUiThread { hideFragmentProgress() }
    }

    var viewMap: HashMap<Int, View> = HashMap()

    override fun createPresenter(): SongStorePresenter {
        return SongStorePresenter()
    }

    override fun createView(): SongStoreView {
        return this
    }

}
