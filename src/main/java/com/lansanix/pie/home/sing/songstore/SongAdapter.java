/*
 * Renders song rows in a BaseQuickAdapter list and shows each row's download progress on a
 * circular button. A downloader calls updateProgress, which stores the numbers in progressMap
 * under the row index. It then posts a message to a main-looper Handler, and that Handler
 * refreshes only that row. convert formats the size and singer text, then picks the button's
 * background and progress from the song's download status and the stored progress.
 */
package com.lansanix.pie.home.sing.songstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.ui.widget.CircleProgressBar;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class SongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    // 歌曲下载进度, key= 当前下标， value= 当前歌曲已下载进度
    private Map<Integer, DownloadProgress> progressMap;

    public SongAdapter(int layoutResId) {
        super(layoutResId);
        progressMap = new HashMap<>();
    }

    public void updateProgress(int index, Song song , long current , long total) {
        // A new entry replaces any earlier one for the same index. total is stored, but convert
        // reads only the progress.
        DownloadProgress progress = new DownloadProgress();
        progress.setProgress(current);
        progress.setTotal(total);
        progressMap.put(index, progress);
        // Drops any refresh still queued, whatever its row, so a burst of updates leaves only the
        // latest one to run.
        handler.removeMessages(100);
        Message message = Message.obtain();
        message.obj  = song;
        message.arg1 = index;
        message.what = 100;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main looper, so notifyItemChanged runs on the UI thread even when progress
     * arrives from another thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Skips indexes that no longer fit the data list, such as after the list shrank
                // while the message waited in the queue.
                if (getData().size() > msg.arg1){
                    notifyItemChanged(msg.arg1, (Song) msg.obj);
                }
            }
        }
    };

    /**
     * Does the same as the end of updateProgress but stores no new numbers, which suits a row
     * whose status changed.
     */
    public void postProgressMessage(int index, Song song) {
        handler.removeMessages(100);
        Message message = Message.obtain();
        message.obj = song;
        message.arg1 = index;
        message.what = 100;
        handler.sendMessage(message);
    }

    @Override
    protected void convert(BaseViewHolder holder, Song song) {
        CircleProgressBar button = holder.getView(R.id.tv_item_song_button);
        StringBuffer singerInfo = new StringBuffer();
        if (song.getSongSize() > 0) {
            // Example: 2,621,440 bytes gives 2.5, shown as "2.5M". 512,000 bytes gives about 0.49,
            // shown as "500K" by integer division. Exactly 1,048,576 gives 1.0, which is not above
            // 1, so it shows "1024K".
            float m = song.getSongSize()/1024f/1024f;
            String size;
            if(m > 1){
                size = String.format("%.01fM", m);
            } else {
                size = String.format("%dK", song.getSongSize()/1024);
            }
            LogUtils2.logDebug("PIELog  SongSize(): " + song.getSongSize() + " ==> " + size);
            singerInfo.append(size);
        }
        // The dash appears only when both a size and a singer exist. getOriSinger and getUploader
        // must not return null, since isEmpty is called on them.
        if (song.getSongSize() > 0 && !song.getOriSinger().isEmpty()) {
            singerInfo.append("-");
        }
        if (!song.getOriSinger().isEmpty()) {
            singerInfo.append(song.getOriSinger());
        }
        StringBuffer contributor = new StringBuffer();
        contributor.append("Uploads: ").append(song.getUploader().isEmpty() ? "<font color='#5D9CEC'>unknown</font>"
                : "<font color='#5D9CEC'>" + song.getUploader() + "</font>");
        holder.setText(R.id.tv_item_song_name, song.getSongName())
              .setText(R.id.tv_item_song_singer, singerInfo.toString())
              .setText(R.id.tv_item_song_uploader, Html.fromHtml(contributor.toString()));
        switch (song.getSongDownloadStatus()){
            // 下载按钮
            case 0:
                holder.setBackgroundRes(R.id.tv_item_song_button, R.mipmap.icon_voice_room_download_song);
                button.setProgress(0);
                break;
            // 去唱歌
            case 1:
                holder.setBackgroundRes(R.id.tv_item_song_button, R.drawable.icon_voice_room_select_song);
                button.setProgress(0);
                break;
            // 正在下载
            case 2:
                DownloadProgress downloadProgress = progressMap.get(holder.getLayoutPosition());
                // A stored progress of 95 or more is drawn like a finished song, with the select
                // background and an empty ring, while the status is still downloading.
                if (downloadProgress != null && ((int)((DownloadProgress)downloadProgress).getProgress())>=95){
                    holder.setBackgroundRes(R.id.tv_item_song_button, R.drawable.icon_voice_room_select_song);
                    button.setProgress(0);
                    break;
                }
                if (downloadProgress !=null ) {
                    // The long is cast to int and handed to the ring as is, without dividing by
                    // total.
                    button.setProgress((int)((DownloadProgress)downloadProgress).getProgress());
                }
                holder.setBackgroundRes(R.id.tv_item_song_button, R.mipmap.icon_voice_room_downloading_song);
                break;
        }
    }

    /**
     * Holds the latest numbers reported for one row.
     */
    private class DownloadProgress{
        private long progress;

        private long total;

        public long getProgress() {
            return progress;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }
}
