/*
 * Runs one game session: onCreate reads the group, the other player and the game id from the
 * intent, looks the game up in the local database, wires the chat list and send box to the
 * presenter, and prepares a script-enabled web view with a bridge object. The game page is loaded
 * from the local server only after the join request succeeds. The page's gameOver call becomes an
 * event posted on the event bus. The GameImView callbacks then update the shared adapter, the
 * result dialog and the friend status, and a play-again notice reloads the same page.
 */
package com.lansanix.pie.game2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.greendao.gen.GameDao;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupMatchSuccessMessage;
import com.lansanix.pie.R;
import com.lansanix.pie.game.GameUrlBuilder;
import com.lansanix.pie.game.LocalWebServer;
import com.lansanix.pie.game.gameim.GameIMPresenter;
import com.lansanix.pie.game.gameim.GameImAdapter;
import com.lansanix.pie.game.gameim.GameImView;
import com.lansanix.pie.game.gameim.GameResultHolder;
import com.lansanix.pie.game.request.GameJoinRequest;
import com.lansanix.pie.game.request.GameOutRequest;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GameOverBean;
import com.lansanix.pie.jsonbean.GameRoomInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.GameOverDialog;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.WebServerStarter;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.zzz.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The game screen: the unzipped game (under the "pie_game" cache folder) shown in a web view from
 * the local web server, with the in-game chat of the game's group below it (GameIMPresenter), and
 * the result dialog (again, change game, add friend, home) when the game page reports the end.
 */
public class GameActivity extends BaseActivity implements GameImView {
    /**
     * A single shared instance that gives callers static-style launch calls; its private
     * constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();
    private static final String EXTRA_GROUP_ID = "group_id";
    private static final String EXTRA_GAME_ID = "game_id";
    private static final String EXTRA_FRIEND = "is_friend";
    private static final String EXTRA_UID = "uid";
    /**
     * Present only for robot matches, and loadGame chooses its URL builder by whether this extra
     * is null.
     */
    private static final String EXTRA_HEALTH = "health";

    /**
     * Created with the activity, attached in onCreate and detached in onDestroy, so it never
     * outlives the screen's views.
     */
    private final GameIMPresenter presenter = new GameIMPresenter();
    private GameImAdapter adapter;
    private RecyclerView messageList;
    private WebView webView;
    private GameOverDialog overDialog;
    /**
     * Stays null when the database has no row for the id; loadGame and showGameOver then return
     * early.
     */
    private Game game;
    private String groupId;
    private String otherUid;
    /**
     * Last value passed to setStatus, and 0 until then. A value of 3 or more grays the add-friend
     * button, and a value of 4 or more hides it.
     */
    private int friendStatus;

    public static final class Companion {
        private Companion() {
        }

        /** A game with a friend (or an invite's sender): uid is the other player. */
        public void launch(Context context, String groupId, int gameId, boolean isFriend, String uid) {
            // The uid goes into EXTRA_UID and health stays null, so loadGame builds the URL that
            // carries the friend flag.
            context.startActivity(intent(context, groupId, gameId, isFriend, uid, null));
        }

        /** A matched game against the robot: health is the opponent query string for the game page. */
        public void launch(Activity activity, String groupId, int gameId, boolean isFriend, String health, GroupMatchSuccessMessage.UserNode other) {
            // A non-null health sends loadGame to buildGameUrl. A null other gives a null uid,
            // which later turns off the add-friend and change-game requests.
            activity.startActivity(intent(activity, groupId, gameId, isFriend, other == null ? null : other.getUserId(), health));
        }

        /** A matched game against another user. */
        public void launch(Activity activity, String groupId, int gameId, boolean isFriend, boolean matched, GroupMatchSuccessMessage.UserNode other) {
            // The matched flag is not written to the intent; this overload differs from the robot
            // one only in passing a null health.
            activity.startActivity(intent(activity, groupId, gameId, isFriend, other == null ? null : other.getUserId(), null));
        }

        private Intent intent(Context context, String groupId, int gameId, boolean isFriend, String uid, String health) {
            Intent intent = new Intent(context, GameActivity.class);
            // Starting an activity from a non-activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent.putExtra(EXTRA_GROUP_ID, groupId).putExtra(EXTRA_GAME_ID, gameId)
                    .putExtra(EXTRA_FRIEND, isFriend).putExtra(EXTRA_UID, uid).putExtra(EXTRA_HEALTH, health);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        otherUid = getIntent().getStringExtra(EXTRA_UID);
        // unique() gives null when no game has this id, including the default 0 used when the
        // extra is missing, and that leaves game null.
        game = DatabaseManager.getDaoSession().getGameDao().queryBuilder()
                .where(GameDao.Properties.GameId.eq(getIntent().getIntExtra(EXTRA_GAME_ID, 0))).build().unique();
        // Attached before the send button or the join callback can reach the presenter.
        presenter.attachView(this);

        messageList = (RecyclerView) findViewById(R.id.rv_game_im);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter owns timers and a ticker, which onDestroy must stop.
        adapter = new GameImAdapter(new ArrayList<GameImAdapter.ChatMessage>(), System.currentTimeMillis());
        messageList.setAdapter(adapter);
        final EditText input = (EditText) findViewById(R.id.et_game_im);
        findViewById(R.id.btn_game_im_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Trimming first means that input made only of spaces sends nothing and leaves the
                // box unchanged.
                if (TextUtils.isEmpty(text)) return;
                presenter.sendMessage(text, groupId);
                // The box is cleared as soon as the text is handed to the presenter, whatever the
                // send result turns out to be.
                input.setText("");
            }
        });

        webView = (WebView) findViewById(R.id.web_game);
        WebSettings settings = webView.getSettings();
        // Without JavaScript the page could not call the PieGame bridge, so the end of a game
        // would never be reported.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this web view instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The page sees the bridge as window.PieGame, and only its @JavascriptInterface methods
        // can be called from script.
        webView.addJavascriptInterface(new GameBridge(), "PieGame");

        // The game page waits for a successful join. On failure only a toast appears and the web
        // view stays blank.
        new GameJoinRequest(groupId, new BaseHttpCallback<BaseResponse<GameRoomInfo>>() {
            @Override
            public void onSuccess(BaseResponse<GameRoomInfo> response) {
                loadGame();
                // counted once this player is in, so the other player makes two
                presenter.loadGroupInfo(groupId);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showToast(R.string.request_fail);
            }
        });
    }

    /** The game's unzipped folder, served by the local web server under its absolute path. */
    private void loadGame() {
        // Returns early when the game lookup failed or the screen is already finishing, since the
        // join callback or a play-again notice can arrive late.
        if (game == null || isFinish()) return;
        String dirName = CacheDirUtil.getDirName(CacheDirUtil.getFileName(game.getGameZipUrl()));
        String dirPath = CacheDirUtil.getCachePath(this, "pie_game", dirName);
        // The absolute path starts with '/', so it follows the port directly as the URL path to
        // index.html inside the unzipped game folder.
        String url = LocalWebServer.localServerUrl + WebServerStarter.PORT + new File(dirPath, "index.html").getAbsolutePath();
        String health = getIntent().getStringExtra(EXTRA_HEALTH);
        // A non-null health builds the robot-match URL with the opponent string. Otherwise the URL
        // carries the isFriend extra, which is false when missing.
        webView.loadUrl(health != null
                ? GameUrlBuilder.buildGameUrl(url, "" + game.getGameId(), groupId, health)
                : GameUrlBuilder.buildGameUrlFriendFlag(url, "" + game.getGameId(), groupId, getIntent().getBooleanExtra(EXTRA_FRIEND, false)));
    }

    /** What the game page calls: gameOver(result JSON, in GameOverBean's shape). */
    private class GameBridge {
        @JavascriptInterface
        public void gameOver(final String json) {
            // JavaScript interface calls arrive on a WebView background thread, so the result is
            // built and posted from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameResultHolder holder = new GameResultHolder();
                    holder.setGameOverBean(JSON.parseObject(json, GameOverBean.class));
                    // The game id is null when the database lookup in onCreate found no game.
                    holder.setGameId(game == null ? null : "" + game.getGameId());
                    holder.setFinished(true);
                    // The result is posted rather than shown here, so any subscriber on the event
                    // bus decides what follows.
                    EventBusUtils.post(holder);
                }
            });
        }
    }

    @Override
    public void showErrorMessage(int code, String errorTip) {
        ToastUtils.show(errorTip);
    }

    @Override
    public void updateInviteStatus(GameImAdapter.ChatMessage message, boolean success) {
        // The message is appended whatever the outcome, and the list scrolls to it as the last
        // item.
        adapter.addData(message);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The invite message under this key takes the new status. */
    @Override
    public void showGameTip(String status, int gender) {
        int position = adapter.findPositionByKey(status);
        // A negative position means no message in the list has this key, for example one already
        // removed, so nothing changes.
        if (position < 0) return;
        adapter.getData().get(position).status = gender;
        // Only that one row is redrawn with the new status value.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showGameOver(GameOverBean result, boolean isInviteIMGame) {
        if (isFinish() || game == null) return;
        // The dialog is built once and reused in later rounds; its listener reads otherUid, game
        // and overDialog when a button is clicked.
        if (overDialog == null) {
            overDialog = new GameOverDialog(this);
            overDialog.setActionListener(new GameOverDialog.OnGameOverActionListener() {
                @Override
                public void onActionClick(View view) {
                    int id = view.getId();
                    if (id == R.id.iv_game_over_other_add) {
                        // A friend request is sent only when the other player's uid is known,
                        // which is not the case for a null match node.
                        if (otherUid != null) presenter.addRequest(otherUid);
                    } else if (id == R.id.iv_game_over_other_agin) {
                        GameOverBean.UserListBean rival = overDialog.getOtherUser();
                        // The same game is offered again to the rival named in the dialog. The
                        // dialog closes, and showNotice later reloads the page.
                        presenter.inviteGame(game, groupId, rival == null ? null : rival.getName());
                        overDialog.dismiss();
                    } else if (id == R.id.iv_game_over_other_change_game) {
                        if (otherUid != null) presenter.changeGame(otherUid);
                        // The screen closes even when there is no uid and no change request was
                        // sent.
                        finish();
                    } else if (id == R.id.iv_game_over_other_home) {
                        finish();
                    }
                }
            });
        }
        // For example, status 3 only grays the button, while status 4 or a friend launch hides it
        // entirely.
        overDialog.hideAddButton(friendStatus >= 4 || getIntent().getBooleanExtra(EXTRA_FRIEND, false));
        overDialog.showGameOver(this, "" + game.getGameId());
        overDialog.setResult(result); // after showGameOver, which loads the game the rewards are read from
        overDialog.startEmoticonRain(); // a win's rain
    }

    /** Both players agreed to play again: the game starts over. */
    @Override
    public void showNotice(String status, String tips) {
        if (overDialog != null) overDialog.dismiss();
        // Reloading the same URL restarts the game page from its beginning.
        loadGame();
    }

    @Override
    public void setStatus(int status) {
        friendStatus = status;
        // The status is stored first so a dialog built later still uses it in hideAddButton;
        // graying is applied only to a dialog that already exists.
        if (overDialog != null) overDialog.grayOutAddButton(status >= 3);
    }

    @Override
    public void removeMessage(String id) {
        int position = adapter.findPositionByKey(id);
        // The remove is skipped when the key is not found, so a repeated or stale id does nothing.
        if (position >= 0) adapter.remove(position);
    }

    @Override
    protected void onDestroy() {
        // The steps run in order: leave the game group, then detach and unregister the presenter
        // so no callback reaches this closing screen. Next the adapter's timers stop, the dialog
        // is dismissed so its window does not outlive the activity, and the web view is destroyed
        // before super.
        new GameOutRequest(groupId);
        presenter.detachView();
        EventBusUtils.unregister(presenter);
        adapter.cancelAllTimers();
        adapter.stopTicker();
        if (overDialog != null) overDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }
}
