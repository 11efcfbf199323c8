/*
 * Shows one game's ranking list. onCreate sets a toolbar whose navigation button closes the screen
 * and attaches an empty adapter, which is filled when the ranks request succeeds.
 */
package com.lansanix.pie.game2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansanix.pie.R;
import com.lansanix.pie.game.request.GameRanksRequest;
import com.lansanix.pie.jsonbean.GameRankBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.zzz.BaseActivity;
import com.zenlenix.libnetworkcomponent.BaseResponse;

import java.util.List;

/**
 * One game's ranking list (game_ranks).
 */
public class GameRankActivity extends BaseActivity {
    /**
     * A single shared instance offering the launch call; its private constructor keeps it the only
     * one.
     */
    public static final Companion Companion = new Companion();
    private static final String EXTRA_GAME_ID = "game_id";

    public static final class Companion {
        private Companion() {
        }

        public void launch(Activity activity, int gameId) {
            activity.startActivity(new Intent(activity, GameRankActivity.class).putExtra(EXTRA_GAME_ID, gameId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.game_rank_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_game_rank);
        list.setLayoutManager(new LinearLayoutManager(this));
        final GameRankAdapter adapter = new GameRankAdapter(this);
        list.setAdapter(adapter);
        // A missing extra sends id 0 to the ranks request.
        new GameRanksRequest(getIntent().getIntExtra(EXTRA_GAME_ID, 0), new BaseHttpCallback<BaseResponse<List<GameRankBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GameRankBean>> response) {
                // The ranks are set only while the screen is still open and data came back. A
                // failure or null data leaves the list empty, with no message.
                if (!isFinish() && response.dataInfo != null) adapter.setRanks(response.dataInfo);
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }
}
