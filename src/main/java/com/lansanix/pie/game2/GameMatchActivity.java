package com.lansanix.pie.game2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.greendao.gen.GameDao;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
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
        Game game = DatabaseManager.getDaoSession().getGameDao().queryBuilder()
                .where(GameDao.Properties.GameId.eq(getIntent().getIntExtra(EXTRA_GAME_ID, 0))).build().unique();
        if (game == null) {
            finish();
            return;
        }
        if (getIntent().getStringExtra(Intent.EXTRA_TITLE) != null) setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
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
