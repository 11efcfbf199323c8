package com.lansanix.pie.home.sing.songstore;

import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;

import java.util.List;

/**
 * What SongStorePresenter tells the song lists (hot, mine, search). The screens override only the
 * calls they use, so every call has a default; onErrCatch and onSongStatusUpdate(position, song)
 * hand on to showErrorToast and updateSongItem, the names the search screen overrides.
 */
public interface SongStoreView extends MVPIBaseView {

    default void onSongListUpdate(List<Song> songlist, boolean isEnd) {
    }

    /** Download progress of the row at position. */
    default void onSongStatusUpdate(int position, Song song, long currentProgress, long totalProgress) {
    }

    /** The row's download status changed (song.getSongDownloadStatus()). */
    default void onSongStatusUpdate(int position, Song song) {
        updateSongItem(position, song);
    }

    default void updateSongItem(int position, Song song) {
    }

    default void onErrCatch(int errcode, int errmsgStrId) {
        showErrorToast(errcode, errmsgStrId);
    }

    default void showErrorToast(int errcode, int errmsgStrId) {
    }

    /** The song was requested: the store closes. */
    default void onFinish() {
    }

    default void showLoadingDialog() {
    }

    default void hideLoadingDialog() {
    }
}
