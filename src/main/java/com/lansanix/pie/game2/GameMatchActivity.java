/*
 * Shows one stored game's start page, and through Launcher gets a game ready before opening it.
 * enterGame looks the game up in the local database and loads the game resource list when it is
 * absent, retrying once. It downloads and unzips the archive when the game folder is empty, and
 * only then calls start. onCreate reads the same record by id; show builds the idle and matching
 * views, shows the idle one and registers for events. An action with value 1 then swaps the idle
 * view for the matching one.
 */
package com.lansanix.pie.game2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.greendao.gen.GameDao;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.GameDataParser;
import com.lansanix.pie.util.FileUtils;
import com.lansanix.pie.util.FileDownloader;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.util.files.ZipUtils;
import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.lansanix.pie.zzz.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * One game's start page: the idle state (balance, ranks, rules, start matching, invite) and,
 * once matching starts, the matching state that opens the game when a player is found.
 */
public class GameMatchActivity extends BaseActivity {
    private static final String EXTRA_GAME_ID = "game_id";
    /**
     * Both views stay null until show runs, which is why onDestroy checks matchView.
     */
    private GameIdleState idleState;
    private GameMatchView matchView;

    /** What Home's game banner calls (GameMatchActivity.launcher.enterGame). */
    public static final Launcher launcher = new Launcher();

    /**
     * A null name makes show fall back to the game's stored name.
     */
    public static void start(Activity activity, int gameId, String name) {
        activity.startActivity(new Intent(activity, GameMatchActivity.class).putExtra(EXTRA_GAME_ID, gameId)
                .putExtra(Intent.EXTRA_TITLE, name));
    }

    public static class Launcher {
        /**
         * Gets the game ready as the game list does (its zip is downloaded and unzipped when its folder
         * is missing or empty), then opens its match screen. Only the game list and the invite panel
         * store the games; a banner names just the game's id, so the games are loaded first as the game
         * list loads them (the "game" resource).
         */
        public void enterGame(final Activity activity, final int gameId) {
            Game game = storedGame(gameId);
            if (game == null) {
                ResourceRequest.loadCommonResourceData(new GameDataParser(), new SimpleCallBack<BaseResourceBean>() {
                    @Override
                    public void onSuccess(BaseResourceBean resources) {
                        // The method runs again only when the load stored the game. If the game is
                        // still absent nothing happens, which also ends the recursion.
                        if (storedGame(gameId) != null) enterGame(activity, gameId);
                    }

                    @Override
                    public void onFaile() {
                    }
                }, "game");
                return;
            }
            String zipName = CacheDirUtil.getFileName(game.getGameZipUrl());
            String zipFilePath = CacheDirUtil.getPath(activity, "pie_game", zipName);
            // Both paths sit under the "pie_game" cache folder: the downloaded archive and the
            // folder named after it for the unzipped files.
            String upZipFilePath = CacheDirUtil.getPath(activity, "pie_game", CacheDirUtil.getUnzipName(zipName));
            File folder = new File(upZipFilePath);
            // A folder that exists and is not empty counts as ready, so the archive is not fetched
            // again.
            if (folder.exists() && folder.list().length > 0) {
                start(activity, gameId, null);
                return;
            }
            // Any earlier archive file is deleted first so the download starts from nothing.
            new File(zipFilePath).delete();
            // The unzip folder is passed to the downloader and comes back as outPutPath in
            // onCached.
            FileDownloader.download(game.getGameZipUrl(), zipFilePath, upZipFilePath, new MediaCacheListener() {
                @Override
                public void onCached(File cacheFile, String outPutPath, Object tag) {
                    try {
                        // The match screen opens only when unzip reports true.
                        if (ZipUtils.unzip(cacheFile, new File(outPutPath))) start(activity, gameId, null);
                    } catch (Exception e) {
                        Log.e("GameMatchActivity", "unzip failed for game " + gameId, e);
                        // The partly extracted folder is removed so the non-empty check in
                        // enterGame does not treat it as ready next time.
                        FileUtils.deleteDir(outPutPath, true);
                    }
                }

                @Override
                public void onProgress(long progress, Object tag) {
                }

                @Override
                public void onError(Exception e, Object tag) {
                }

                @Override
                public void onSuccess(Object tag) {
                }

                @Override
                public void onCancel(Object tag) {
                }
            }, null, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_match);
        // A missing extra reads as id 0, and an unknown id closes the screen at once.
        Game game = storedGame(getIntent().getIntExtra(EXTRA_GAME_ID, 0));
        if (game != null) show(game);
        else finish();
    }

    private static Game storedGame(int gameId) {
        return DatabaseManager.getDaoSession().getGameDao().queryBuilder()
                .where(GameDao.Properties.GameId.eq(gameId)).build().unique();
    }

    private void show(Game game) {
        String name = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(name != null ? name : game.getName());
        ((TextView) findViewById(R.id.text_game_name)).setText(getTitle());
        idleState = new GameIdleState(this, game);
        matchView = new GameMatchView(this, game);
        matchView.hide();
        idleState.show();
        // Registration happens only after both views exist, so onAction never sees them null.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAction(GameStateView.ActionType action) {
        // Only value 1 switches to matching; any other action value is ignored here.
        if (action.value == 1) {
            idleState.hide();
            matchView.show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Null when show never ran because the game was not found.
        if (matchView != null) matchView.refresh();
        super.onDestroy();
    }
}
