/*
 * Shows the songs whose SongDao row is marked finished and lets a tap put one on the room's queue
 * through SongStorePresenter. When the server accepts the song, the presenter calls onFinish,
 * which closes the activity. The list is read once when the view is built. After that, each
 * finished download arrives as a SongMineEventBean on the main thread and goes to the top of the
 * list. The fragment receives these events only between initView and onDestroyView.
 */
package com.lansanix.pie.home.sing.songstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.greendao.gen.SongDao;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.eventbean.SongMineEventBean;
import com.lansanix.pie.ui.MVPBase.MVPBaseFragment;
import com.lansanix.pie.ui.widget.RecyclerViewLinearLayoutManager;
import com.lansanix.pie.zzz.EmptyViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store's "mine" page: the songs downloaded before (SongDao); a tap requests the song in the
 * room. A song downloaded from another page joins the list through SongMineEventBean.
 */
public class SongMineFragment extends MVPBaseFragment<SongStoreView, SongStorePresenter> implements SongStoreView {
    private SongAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_song_store_list;
    }

    @Override
    public void initView() {
        super.initView();
        // The list changes only through download events, so pull-to-refresh is turned off.
        findView(R.id.swipe).setEnabled(false);
        RecyclerView songList = (RecyclerView) findView(R.id.song_list);
        songList.setLayoutManager(new RecyclerViewLinearLayoutManager(getContext()));
        adapter = new SongAdapter(R.layout.item_song_list);
        adapter.bindToRecyclerView(songList);
        adapter.setEmptyView(new EmptyViewHelper().createEmptyView(R.string.song_list_empty_mine));
        // Only rows marked DOWNLOAD_STATUS_FINISH count as mine; whether their file still exists
        // on disk is not checked here.
        adapter.setNewData(DatabaseManager.getDaoSession().getSongDao().queryBuilder()
                .where(SongDao.Properties.SongDownloadStatus.eq(Song.DOWNLOAD_STATUS_FINISH)).list());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Song song = adapter.getItem(position);
                if (song != null && getPresenter() != null) {
                    // The audio id comes from the host activity, so this fragment must sit in a
                    // SongStoreActivity; the cast fails anywhere else.
                    getPresenter().requestToSinging(((SongStoreActivity) getActivity()).getAudioId(), song);
                }
            }
        });
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongDownloaded(SongMineEventBean event) {
        // A song whose id is already listed is skipped, so downloading the same song again adds no
        // second row; a listed song with a null id never matches.
        for (Song song : adapter.getData()) {
            if (song.getSongId() != null && song.getSongId().equals(event.song.getSongId())) return;
        }
        // Index 0 puts the newest download first.
        adapter.addData(0, event.song);
    }

    @Override
    public void onErrCatch(int errcode, int errmsgStrId) {
        if (getActivity() != null) getActivity().runOnUiThread(new IntCallRunnable(errmsgStrId));
    }

    @Override
    public void onFinish() {
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no further event reaches the adapter once the view is
        // torn down.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public SongStoreView createView() {
        return this;
    }

    @Override
    public SongStorePresenter createPresenter() {
        return new SongStorePresenter();
    }
}
