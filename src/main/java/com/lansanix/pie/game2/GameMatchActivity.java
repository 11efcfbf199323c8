package com.lansanix.pie.game2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lansanix.pie.zzz.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One game's start page: the idle state (balance, ranks, rules, start matching, invite) and,
 * once matching starts, the matching state that opens the game when a player is found.
 */
public class GameMatchActivity extends BaseActivity {
    private static final String EXTRA_GAME_ID = "game_id";
    private GameIdleState idleState;
    private GameMatchView matchView;

    public static void start(Activity activity, int gameId, String name) {
        activity.startActivity(new Intent(activity, GameMatchActivity.class).putExtra(EXTRA_GAME_ID, gameId)
                .putExtra(Intent.EXTRA_TITLE, name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_match);
        Game game = storedGame();
        if (game != null) {
            show(game);
            return;
        }
        // Only the game list and the invite panel store the games; a banner names just the game's id,
        // so the games are loaded as the game list loads them (the "game" resource) and then shown.
        ResourceRequest.loadCommonResourceData(new GameDataParser(), new SimpleCallBack<BaseResourceBean>() {
            @Override
            public void onSuccess(BaseResourceBean resources) {
                Game loaded = storedGame();
                if (loaded != null && !isDestroyed()) show(loaded);
                else finish();
            }

            @Override
            public void onFaile() {
                finish();
            }
        }, "game");
    }

    private Game storedGame() {
        return DatabaseManager.getDaoSession().getGameDao().queryBuilder()
                .where(GameDao.Properties.GameId.eq(getIntent().getIntExtra(EXTRA_GAME_ID, 0))).build().unique();
    }

    private void show(Game game) {
        String name = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(name != null ? name : game.getName());
        ((TextView) findViewById(R.id.text_game_name)).setText(getTitle());
        idleState = new GameIdleState(this, game);
        matchView = new GameMatchView(this, game);
        matchView.hide();
        idleState.show();
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAction(GameStateView.ActionType action) {
        if (action.value == 1) {
            idleState.hide();
            matchView.show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        if (matchView != null) matchView.refresh();
        super.onDestroy();
    }
}
