/*
 * Keeps two pieces of state that its callbacks share. hotSongs is the merged hot list, and a fresh
 * copy of it goes to the view on each update. downloading holds the tags of running downloads, and
 * it decides whether a download callback still acts. A download runs as two chained requests under
 * one tag, the song file and then the lyrics; the tag is dropped by finishDownload, a failure, a
 * cancel or onDestory. Search results are marked the same way but never enter hotSongs.
 */
package com.lansanix.pie.home.sing.songstore;

import android.text.TextUtils;
import android.view.View;

import com.greendao.gen.SongDao;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PieConfig;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.KTVSongExclusiveData;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.jsonbean.SongListBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.eventbean.SongMineEventBean;
import com.lansanix.pie.requests.KTVSongExclusiveRequest;
import com.lansanix.pie.room.request.song.SongApplyRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.HttpManager;
import com.zenlenix.network.dispatch.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The song store's work: the hot list (audio_song_list, paged, with the host's own songs from
 * audio_story_list first), the server search, downloading a song and its lyrics into
 * PieConfig.StoragePaths.songDir (kept in SongDao, the "mine" list), and requesting a downloaded
 * song in the room (audio_song_apply). A file is stored under the song dir at the part of its
 * address from the first "/" on, the path MicPresenter reads it back from when the song is up.
 */
public class SongStorePresenter extends MVPBasePresenter<SongStoreView> {
    /**
     * Songs asked for per page; a shorter reply means the list has ended.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The host's own songs sit at the front, followed by the paged hot songs in server order, with
     * repeated ids dropped as pages arrive.
     */
    private final List<Song> hotSongs = new ArrayList<>();
    /** How many songs of audio_song_list the hot list holds: where the next page starts. */
    private int hotStart;
    /**
     * markStatus looks a song up here by its address, so a row shows as downloading only when the
     * tag passed in is that address.
     */
    private final Set<Object> downloading = new HashSet<>();

    /**
     * Paging is reset before both requests start; they may answer in either order, and the host's
     * songs are put in front whenever their reply comes.
     */
    public void requestFirstPageHotSongList(String hostId) {
        hotSongs.clear();
        hotStart = 0;
        requestHotSongList(0);
        if (!TextUtils.isEmpty(hostId)) {
            new KTVSongExclusiveRequest(hostId, new BaseHttpCallback<BaseResponse<List<KTVSongExclusiveData>>>() {
                @Override
                public void onSuccess(BaseResponse<List<KTVSongExclusiveData>> response) {
                    // On a failed or empty reply the hot list stays as it is and no own songs are
                    // shown.
                    if (response == null || response.dataInfo == null) return;
                    List<Song> own = new ArrayList<>();
                    for (KTVSongExclusiveData data : response.dataInfo) {
                        Song song = new Song();
                        song.setSongId(data.getSongId());
                        song.setSongName(data.getName());
                        song.setSongSrc(data.getUrl());
                        // The size is copied only when the server sends one; otherwise the Song
                        // keeps its own default.
                        if (data.getSize() != null) song.setSongSize(data.getSize());
                        own.add(markStatus(song));
                    }
                    // Own songs are inserted at 0, so they head the list even if the first hot
                    // page came first; they are not checked against the hot songs for repeats.
                    hotSongs.addAll(0, own);
                    // isEnd is false here because only the paged reply decides the end.
                    if (getView() != null) getView().onSongListUpdate(new ArrayList<>(hotSongs), false);
                }

                @Override
                public void onFailed(int errorCode) {
                }
            });
        }
    }

    public void requestMoreHotSongList(String hostId) {
        // Paging continues from hotStart, which counts only server hot songs and never the host's
        // own ones.
        requestHotSongList(hotStart);
    }

    private void requestHotSongList(final int start) {
        if (getView() != null) getView().showLoadingDialog();
        new SongListRequest(start, PAGE_SIZE, "", new BaseHttpCallback<BaseResponse<SongListBean>>() {
            @Override
            public void onSuccess(BaseResponse<SongListBean> response) {
                if (getView() != null) getView().hideLoadingDialog();
                SongListBean bean = response == null ? null : response.dataInfo;
                List<Song> page = bean == null || bean.getList() == null ? new ArrayList<Song>() : bean.getList();
                // The offset advances by the whole page, including songs dropped as repeats, so
                // the next request starts after everything the server sent: start 20 plus 20 songs
                // gives 40.
                hotStart = start + page.size();
                for (Song song : page) {
                    // Songs already listed by id are dropped; a song without an id is always
                    // added.
                    if (!contains(hotSongs, song.getSongId())) hotSongs.add(markStatus(song));
                }
                // The list ends on a short page or when the server's total is reached: start 40
                // with 20 songs and total 55 gives 60 ≥ 55, so it ends.
                boolean isEnd = page.size() < PAGE_SIZE || (bean != null && start + page.size() >= bean.getTotal());
                if (getView() != null) getView().onSongListUpdate(new ArrayList<>(hotSongs), isEnd);
            }

            @Override
            public void onFailed(int errorCode) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onErrCatch(errorCode, R.string.request_fail);
                }
            }
        });
    }

    public void requestSearchSongList(String start, String keyword) {
        if (getView() != null) getView().showLoadingDialog();
        // start must be decimal digits, because Integer.parseInt throws NumberFormatException on
        // anything else.
        new SongListRequest(Integer.parseInt(start), PAGE_SIZE, keyword, new BaseHttpCallback<BaseResponse<SongListBean>>() {
            @Override
            public void onSuccess(BaseResponse<SongListBean> response) {
                SongListBean bean = response == null ? null : response.dataInfo;
                List<Song> list = bean == null || bean.getList() == null ? new ArrayList<Song>() : bean.getList();
                // Songs are marked in place, so the view gets the same Song objects with their
                // download status set.
                for (Song song : list) markStatus(song);
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // Only a short page counts as the end; the reply's total is not used for
                    // search.
                    getView().onSongListUpdate(list, list.size() < PAGE_SIZE);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onErrCatch(errorCode, R.string.request_fail);
                }
            }
        });
    }

    /** Downloads the song file and then its lyrics; tag (the song's address) names the download for cancelRequest. */
    public void requestSongAndLyricsDownload(final int position, final Song song, final Object tag, View view) {
        // Without an address there is nothing to fetch, and the row's status stays as it was.
        if (TextUtils.isEmpty(song.getSongSrc())) return;
        downloading.add(tag);
        // The row shows as downloading at once, before the first progress call.
        song.setSongDownloadStatus(Song.DOWNLOAD_STATUS_DOWNLOADING);
        if (getView() != null) getView().onSongStatusUpdate(position, song);
        // The address must contain a "/", since substring throws on the -1 that indexOf returns
        // otherwise; "songs/a/b.mp3" gives "/a/b.mp3".
        final String songFile = localName(song.getSongSrc());
        download(song.getSongSrc(), songFile, tag, position, song, new Runnable() {
            @Override
            public void run() {
                // The file name is recorded only once the song file has arrived.
                song.setSongFileName(songFile);
                // With no lyrics address, the song file alone completes the download and the
                // lyrics status is left as it was.
                if (TextUtils.isEmpty(song.getLyricsSrc())) {
                    finishDownload(position, song, tag);
                    return;
                }
                final String lyricsFile = localName(song.getLyricsSrc());
                // The lyrics use the same tag, so a cancel or failure stops whichever of the two
                // files is running.
                download(song.getLyricsSrc(), lyricsFile, tag, position, song, new Runnable() {
                    @Override
                    public void run() {
                        song.setLyricsFileName(lyricsFile);
                        song.setLyricsDownloadStatus(Song.DOWNLOAD_STATUS_FINISH);
                        finishDownload(position, song, tag);
                    }
                });
            }
        });
    }

    private void download(String url, String fileName, final Object tag, final int position, final Song song, final Runnable done) {
        File file = new File(PieConfig.StoragePaths.songDir + fileName);
        // localName keeps the address's folders, so they are created under songDir before writing.
        file.getParentFile().mkdirs();
        HttpManager.request(url, file.getPath(), tag, new RequestCallback() {
            @Override
            public void onFailure() {
                // A cancelled download ends here too; cancelRequest already reset the row.
                if (!downloading.remove(tag)) return;
                song.setSongDownloadStatus(Song.DOWNLOAD_STATUS_NONE);
                if (getView() != null) {
                    getView().onSongStatusUpdate(position, song);
                    getView().onErrCatch(-1, R.string.request_fail);
                }
            }

            @Override
            public void onProgress(long current, long max) {
                if (downloading.contains(tag) && getView() != null) {
                    // Progress is a percent: 512 of 2048 bytes gives 25, and an unknown size (max
                    // 0) shows 0.
                    getView().onSongStatusUpdate(position, song, max > 0 ? current * 100 / max : 0, 100);
                }
            }

            @Override
            public void onSuccess(File file) {
                // If the download was cancelled after its file arrived, the lyrics step and
                // storage do not run.
                if (downloading.contains(tag)) done.run();
            }
        });
    }

    private void finishDownload(int position, Song song, Object tag) {
        // Once the tag is dropped, any later callback under it is ignored.
        downloading.remove(tag);
        song.setSongDownloadStatus(Song.DOWNLOAD_STATUS_FINISH);
        SongDao songDao = DatabaseManager.getDaoSession().getSongDao();
        // Reusing the stored row's key for this song id makes insertOrReplace overwrite that row
        // rather than add a second; a new song gets a null key.
        Song stored = songDao.queryBuilder().where(SongDao.Properties.SongId.eq(song.getSongId())).unique();
        song.setId(stored == null ? null : stored.getId());
        songDao.insertOrReplace(song);
        // SongMineFragment adds the song to the mine list when it gets this event.
        EventBusUtils.post(new SongMineEventBean(song));
        if (getView() != null) getView().onSongStatusUpdate(position, song);
    }

    public void cancelRequest(Object tag, Song song, int position) {
        // The tag is removed before the cancel, so an onFailure caused by the cancel returns early
        // and shows no error.
        downloading.remove(tag);
        HttpManager.cancel(tag);
        song.setSongDownloadStatus(Song.DOWNLOAD_STATUS_NONE);
        if (getView() != null) getView().onSongStatusUpdate(position, song);
    }

    /** Puts the song on the room's queue; the store closes when the server takes it. */
    public void requestToSinging(String audioId, Song song) {
        if (getView() != null) getView().showLoadingDialog();
        // The request carries only the song's id, name and singer, not its file.
        new SongApplyRequest(audioId, song.getSongId(), song.getSongName(), song.getOriSinger(), new BaseHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onFinish();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onErrCatch(errorCode, R.string.request_fail);
                }
            }
        });
    }

    public void onDestory() {
        // A copy of the tags is walked so the set may change while each one is cancelled; clearing
        // it afterwards makes any late callback ignore itself.
        for (Object tag : new ArrayList<>(downloading)) HttpManager.cancel(tag);
        downloading.clear();
    }

    /** A listed song shows as downloaded when SongDao holds it and its file is there; as downloading while its tag runs. */
    private Song markStatus(Song song) {
        // Each list reply brings new Song objects, so their status is rebuilt from downloading and
        // SongDao every time.
        if (downloading.contains(song.getSongSrc())) {
            song.setSongDownloadStatus(Song.DOWNLOAD_STATUS_DOWNLOADING);
            return song;
        }
        Song stored = song.getSongId() == null ? null : DatabaseManager.getDaoSession().getSongDao().queryBuilder()
                .where(SongDao.Properties.SongId.eq(song.getSongId())).unique();
        // A finished row whose file is gone shows as not downloaded, so the song can be fetched
        // again.
        boolean done = stored != null && stored.getSongDownloadStatus() == Song.DOWNLOAD_STATUS_FINISH
                && new File(PieConfig.StoragePaths.songDir + stored.getSongFileName()).exists();
        song.setSongDownloadStatus(done ? Song.DOWNLOAD_STATUS_FINISH : Song.DOWNLOAD_STATUS_NONE);
        if (done) {
            // The stored local names are copied so later steps find the files.
            song.setSongFileName(stored.getSongFileName());
            song.setLyricsFileName(stored.getLyricsFileName());
        }
        return song;
    }

    private static boolean contains(List<Song> songs, String songId) {
        for (Song song : songs) {
            // A null songId never matches anything.
            if (songId != null && songId.equals(song.getSongId())) return true;
        }
        return false;
    }

    private static String localName(String src) {
        return src.substring(src.indexOf("/"));
    }
}
