/*
 * Shows the game catalog in a three-column grid and downloads a game's zip on tap before opening
 * it. Games come from the local database when any rows with a game id are stored, otherwise from a
 * network resource request, and the swipe spinner is stopped on each outcome. A tap runs through
 * downloadGame: if the unpacked folder already holds files, the game opens through openGame.
 * Otherwise a cover with a progress view is shown, and download callbacks post messages to the
 * handler, which updates progress or hides the cover on the main thread. The cover's visibility
 * doubles as the per-cell flag that a download is running.
 */
package com.lansanix.pie.home.fragmentDiscover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.GameDataParser;
import com.lansanix.pie.ui.widget.DownloadImChatProgressView;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.FileDownloader;
import com.lansanix.pie.util.FileUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.util.files.ZipUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.lansanix.pie.game2.GameMatchActivity;
import com.lansanix.pie.room.VoiceRoomGuard;
import com.greendao.gen.GameDao;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 备注：游戏列表
 */
public class GameListActivity extends BaseActivity {

    private GameAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Created in onCreate on the main thread, so messages posted from download callbacks are
     * handled on the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common_two);
        toolbar.setTitle(R.string.game);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: setupAdapter finds the RecyclerView that bindAdapter needs, bindAdapter
        // creates the adapter setupItemClick registers on, and the handler exists before any
        // download can post to it.
        setupAdapter();
        initHandler();
        bindAdapter();
        setupItemClick();
        reloadGames();
    }

    private void openGame(final Game game) {
        VoiceRoomGuard.runAfterLeavingRoom(this, new Runnable() {

            @Override

            public void run() {
                PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_DiscoverPage_Game");
                // The launch runs inside a callback from VoiceRoomGuard, and the activity is
                // checked again there, so nothing is started from a finishing or destroyed
                // activity.
                if (!isDestroyed() && !isFinishing()) {
                    GameMatchActivity.start(GameListActivity.this, game.getGameId(), game.getName());
                }
            }
        }, null);
    }

    private void setupAdapter() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.game_list_swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.game_list_recyclerview);

        // Three spans match the width GameAdapter divides by three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.color_domain);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the same load, so when games are already stored it
                // rereads the database rather than the network.
                loadGames();
            }
        });
    }

    private void bindAdapter() {
        // Only the first call creates and attaches the adapter; later calls just redraw the
        // existing rows.
        if (adapter == null) {
            adapter = new GameAdapter(R.layout.layout_home_discover_game);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Game game = (Game) baseQuickAdapter.getItem(position);
                // The clicked cell view is passed along so the download can find that cell's
                // cover, icon and progress view.
                downloadGame(game, view);
            }
        });
    }

    private void reloadGames() {
        loadGames();
    }

    private void loadGames() {
        List<Game> list;
        // Only rows with a non-null game id count; an empty result falls through to the network
        // request for the "game" resource.
        list = DatabaseManager.getDaoSession().getGameDao().queryBuilder().where(GameDao.Properties.GameId.isNotNull()).build().list();
        if (list != null && !list.isEmpty()) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(list);
        } else {
            ResourceRequest.loadCommonResourceData(new GameDataParser(), new SimpleCallBack<BaseResourceBean>() {

                public void onResourceLoaded(BaseResourceBean o) {
                    refreshLayout.setRefreshing(false);
                    List<Game> list = null;
                    BaseVersionBean<List<Game>> games = o.games;
                    // An empty or missing game list leaves the grid unchanged; only the spinner
                    // stops.
                    if (games != null && games.data != null && games.data.size() >= 1) {
                        list = games.data;
                        adapter.setNewData(list);
                    }
                }

                @Override
                public void onFaile() {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.show(R.string.invalid_failed);
                }

                @Override
                public void onSuccess(BaseResourceBean o) {
                    onResourceLoaded(o);
                }
            }, new String[]{"game"});
        }

    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // In these codes, 100 carries a progress value in arg1 for the given progress
                    // view. Codes 200 to 500 hide the given cover, but only when it is a
                    // RelativeLayout; otherwise the message is dropped.
                    case 100:
                        if (msg.obj instanceof DownloadImChatProgressView) {
                            DownloadImChatProgressView progressMask = (DownloadImChatProgressView) msg.obj;
                            progressMask.setProgress(msg.arg1);
                        }
                        break;
                    case 200:
                        if (!(msg.obj instanceof RelativeLayout)) return;
                        RelativeLayout coverView = (RelativeLayout) msg.obj;
                        coverView.setVisibility(View.GONE);
                        break;
                    case 300:
                        if (!(msg.obj instanceof RelativeLayout)) return;
                        RelativeLayout coverView1 = (RelativeLayout) msg.obj;
                        coverView1.setVisibility(View.GONE);
                        break;
                    case 400:
                        if (!(msg.obj instanceof RelativeLayout)) return;
                        RelativeLayout coverView2 = (RelativeLayout) msg.obj;
                        coverView2.setVisibility(View.GONE);
                        break;
                    case 500:
                        if (!(msg.obj instanceof RelativeLayout)) return;
                        RelativeLayout coverView3 = (RelativeLayout) msg.obj;
                        coverView3.setVisibility(View.GONE);
                        break;
                    case 600:
                        if (!(msg.obj instanceof Game)) return;
                        Game game = (Game) msg.obj;
                        break;
                }
            }
        };
    }

    private void downloadGame(final Game game, final View itemView) {
        final View coverView = itemView.findViewById(R.id.include_home_discover_cover);
        final ImageView gameImage = itemView.findViewById(R.id.img_home_discover_game);
        final DownloadImChatProgressView progressView = coverView.findViewById(R.id.iv_download_game_progeress_mask);

        // ClickUtils.canClick is keyed by game id, so the throttle with 1000L applies per game
        // rather than across all games.
        if (!ClickUtils.canClick(this, "download_game" + game.getGameId(), 1000L)) return;

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.network_not_available);
            return;
        }

        // A visible cover means this cell is already downloading, so a second download is not
        // started.
        if (coverView.getVisibility() != View.GONE) return;

        String url = game.getGameZipUrl();
        String zipName = CacheDirUtil.getFileName(url);
        // The zip and the unpacked folder both live in the "pie_game" cache directory, and the
        // folder name is derived from the zip name.
        String zipFilePath = CacheDirUtil.getPath(this, "pie_game", zipName);
        String upZipFilePath = CacheDirUtil.getPath(this, "pie_game", CacheDirUtil.getUnzipName(zipName));
        File file = new File(upZipFilePath);
        // A folder that exists and holds at least one entry counts as installed.
        if (file.exists() && file.list().length > 0) {
            openGame(game);
        } else {
            // Any leftover zip is removed first so the download starts from an empty file.
            new File(zipFilePath).delete();
            int line_width = gameImage.getMeasuredWidth();
            int line_height = gameImage.getMeasuredHeight();

            // The progress overlay takes the icon's measured size so it covers the icon exactly;
            // this relies on the cell having been laid out.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(line_width, line_height);
            progressView.setLayoutParams(lp);

            coverView.setVisibility(View.VISIBLE);
            //开始下载
            FileDownloader.download(url, zipFilePath, upZipFilePath, new MediaCacheListener() {
                @Override
                public void onProgress(long progress, Object tag) {
                    Message message = Message.obtain();
                    message.obj = progressView;
                    message.what = 100;
                    // The long progress is narrowed to int to fit arg1.
                    message.arg1 = (int) progress;
                    handler.sendMessage(message);
                }

                @Override
                public void onCached(File cacheFile, final String outPutPath, Object tag) {
                    try {
                        ZipUtils.unzip(cacheFile, new File(outPutPath));
                    } catch (Exception e) {
                        // On unzip failure the output folder is deleted, so the next tap finds no
                        // folder and downloads again instead of opening a partial game.
                        FileUtils.deleteDir(outPutPath, true);
                    }

                    // The cover is hidden whether or not the unzip succeeded.
                    Message message = Message.obtain();
                    message.obj = coverView;
                    message.what = 200;
                    handler.sendMessage(message);

                }


                @Override
                public void onError(Exception e, Object tag) {
                    Message message = Message.obtain();
                    // Whether the cover hides here depends on the tag being a RelativeLayout, as
                    // checked by the handler.
                    message.obj = tag;
                    message.what = 400;
                    handler.sendMessage(message);
                }

                @Override
                public void onSuccess(Object tag) {
                    Message message = Message.obtain();
                    message.obj = tag;
                    message.what = 300;
                    handler.sendMessage(message);
                }

                @Override
                public void onCancel(Object tag) {


                }

            }, game, coverView, progressView);
        }
    }


}
