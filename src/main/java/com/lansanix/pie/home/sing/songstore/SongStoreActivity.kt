/*
 * Shows a two-tab song store with a search overlay over songs from the local database. Typed text
 * filters those songs in memory, and the matches fill the overlay's adapter. Submitting opens a
 * search category screen for a result. Tapping a match asks the presenter to download, sing or
 * cancel, depending on the song's download status. Storage write permission is requested on
 * create, and a denial closes the screen; audioId comes from the launching intent and is passed on
 * to the presenter and the search screen.
 */
package com.lansanix.pie.home.sing.songstore

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.Song
import com.lansanix.pie.jsonbean.database.DatabaseManager
import com.lansanix.pie.util.KeyboardUtil
import com.lansanix.pie.zzz.BaseActivity
import com.greendao.gen.SongDao

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import pub.devrel.easypermissions.EasyPermissions

class SongStoreActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private var toolbar: Toolbar? = null
    private var magicIndicator: MagicIndicator? = null
    private var pager: ViewPager? = null
    private var pagerAdapter: SongPagerAdapter? = null
    private var searchImg: ImageView? = null
    private var searchView: SongSearchView? = null
    private var searchAdapter: SongAdapter? = null
    private var songStorePresenter: SongStorePresenter? = null
    private var mTitle: Array<String>? = null
    /**
     * Loaded from the database on the first query change and then reused; songs saved to the
     * database later are not searched until the activity is created again.
     */
    private var local_song_list: List<Song>? = null
    /**
     * Both stay empty unless the launching intent carries a matching extra, which onCreate copies
     * in after initView has run.
     */
    private var audioId = ""
    private var hostId = ""

    private val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Passed to EasyPermissions; the granted and denied callbacks below do not check it.
     */
    private var permissionCode = 17

    /**
     * Set when the activity object is constructed, before onCreate runs.
     */
    private val songDao: SongDao? = DatabaseManager.getDaoSession().songDao

    companion object {
        private const val DATA_KEY = "list_data"
        private const val CHANNEL_KEY = "channel"
    }

    /**
     * Uses request code 1; a result code of 1000 from that screen makes onActivityResult close
     * this activity as well.
     */
    private fun startAct(query: String?) {
        val intent = Intent(this, SongSearchCategoryActivity::class.java)
        intent.putExtra("audioId", getAudioId())
        intent.putExtra("query", query)
        startActivityForResult(intent, 1)
    }

    /**
     * Ignores changes while the search view is closed. Empty text hides the suggestions by passing
     * a count of 0. The first call reads the whole song table synchronously on the calling thread.
     */
    fun onQueryChanged(newSearch: String?) {
        // use local_song_list to filter
        if (local_song_list == null) {
            local_song_list = songDao?.queryBuilder()!!.build().list()
        }

        if (searchView?.isOpen()!!) {
            if (!TextUtils.isEmpty(newSearch)) {
                filter(newSearch, local_song_list!!)
            } else {
                searchView?.updateSuggestionVisibility(0)
            }
        }
    }

    /**
     * Case-insensitive substring match on songName or oriSinger, so "ab" matches a song named
     * "Cabin". Matching runs on the io scheduler. The collected list comes back on the main
     * thread, where its size sets the suggestion visibility and layout before the adapter gets the
     * data.
     */
    fun filter(newSearch: String?, songs: List<Song>) {
        io.reactivex.Observable.fromIterable(songs)
                .filter(io.reactivex.functions.Predicate<Song> {
                    it.songName.toLowerCase().contains(newSearch!!.toLowerCase()) ||
                            it.oriSinger.toLowerCase().contains(newSearch!!.toLowerCase())
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toList()
                .subscribe(io.reactivex.functions.Consumer<List<Song>> {
                    searchView?.updateSuggestionVisibility(it.size)
                    searchView?.setLayoutParams(it.size)
                    getSearchAdapter()?.setNewData(it)
                })
    }

    fun getSearchAdapter(): SongAdapter? {
        return searchAdapter
    }

    fun getSongStorePresenter(): SongStorePresenter? {
        return songStorePresenter
    }

    fun getAudioId() = audioId

    fun getHostId() = hostId

    /**
     * Must run after setContentView, since every view here is looked up in that layout.
     */
    fun initView() {
        toolbar = findViewById(R.id.toolbar_common)
        toolbar?.setTitle(R.string.voice_room_song_store)
        toolbar?.setNavigationOnClickListener { finish() }

        magicIndicator = findViewById(R.id.magic_indicator)
        pager = findViewById(R.id.pager_song_store)
        searchImg = findViewById(R.id.img_home_top_right)
        searchView = findViewById(R.id.sv_home_top_search)

        searchAdapter = SongAdapter(R.layout.item_song_list)
        mTitle = arrayOf(getString(R.string.voice_room_song_store_hot),
                getString(R.string.voice_room_song_store_mine)
        )

        // The pager and the navigator share mTitle, so the number of tabs equals the number of
        // titles, two here.
        pagerAdapter = SongPagerAdapter(supportFragmentManager, mTitle!!)
        pager?.setAdapter(pagerAdapter)
        val commonNavigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator's width.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return if (mTitle == null) 0 else mTitle!!.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#FFFF0166"))
                // MODE_EXACTLY makes the underline exactly the 50 set below, whatever the title's
                // width.
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineWidth(50f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView(context, 10)
                // With scaling off, selected and unselected titles differ only by normalColor and
                // selectedColor.
                simplePagerTitleView.scaleEnabled = false
                simplePagerTitleView.text = mTitle!![index]
                simplePagerTitleView.textSize = 16f
                val textPaint = simplePagerTitleView.paint
                textPaint.isFakeBoldText = true
                simplePagerTitleView.normalColor = resources.getColor(R.color.voice_chat_name_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.black)
                // Tapping a title switches the pager to that page.
                simplePagerTitleView.setOnClickListener { pager!!.currentItem = index }
                return simplePagerTitleView
            }
        }

        magicIndicator!!.navigator = commonNavigator

        // Keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, pager)

        searchImg?.setOnClickListener {
            searchView?.openSearch()
        }

        searchView?.setSuggestionsHint(getString(R.string.invite_voice_room))
        searchView?.setAdapter(searchAdapter)
        searchView?.setOnQueryTextListener(object : SongSearchView.QueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                startAct(query)
                return true
            }

            // Every keystroke runs a new filter pass through onQueryChanged.
            override fun onQueryTextChange(newText: String): Boolean {
                onQueryChanged(newText)
                return true
            }
        })
        searchView?.setOnSearchViewListener(object : SongSearchView.SearchViewListener {
            override fun onOpen() {

            }

            override fun onClose() {

            }
        })

        songStorePresenter = SongStorePresenter()

        searchAdapter?.setOnItemClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Looks up the tapped song by position in the adapter's current data, which is the
                // last filter result.
                val song = getSearchAdapter()?.data?.get(position)
                // A null song or any status other than 0, 1 or 2 does nothing.
                when (song?.songDownloadStatus) {
                // 1. 歌曲还未下载
                    0 -> {
                        // The tapped view and position go to the presenter along with the song and
                        // its songSrc.
                        getSongStorePresenter()?.requestSongAndLyricsDownload(
                                position,
                                song!!,
                                song.songSrc as Any,
                                view!!)
                    }
                // 2. 歌曲已经下载完成
                    1 -> {
                        getSongStorePresenter()?.requestToSinging(
                                audioId,
                                song!!)
                        // After the sing request, the overlay closes and its suggestions are
                        // hidden.
                        searchView?.close()
                        searchView?.updateSuggestionVisibility(0)
                    }
                // 3. 正在下载
                    2 -> {
                        getSongStorePresenter()?.cancelRequest(song!!.songSrc as Any, song, position)
                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is checked, not the request code. The zero transition removes the
        // exit animation, so both screens appear to close together.
        if (resultCode == 1000) {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_store)
        initView()
        // Runs after initView, so the views exist behind the permission prompt.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission), R.string.confirm, R.string.cancel, permissionCode, *perms)
        }
        if (intent != null && intent.hasExtra("audioId")) {
            audioId = intent.getStringExtra("audioId")!!
        }
        if (intent != null && intent.hasExtra("hostId")) {
            hostId = intent.getStringExtra("hostId")!!
        }
    }

    override fun onDestroy() {
        // Uses the toolbar as the view reference for hiding the keyboard before teardown.
        KeyboardUtil.hideKeyboard(toolbar)
        // Resets the pager adapter before the superclass destroys the activity.
        pagerAdapter?.reset()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denied permission closes the store, since the only permission requested is storage
        // write.
        finish()
    }
}
