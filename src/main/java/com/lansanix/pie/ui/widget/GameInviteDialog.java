/*
 * Builds a dialog pinned to the bottom of the screen with paged game tiles and video, text and
 * audio buttons, and passes each tap to the caller's InviteListener together with the dialog. show
 * must run first. It stores the context and listener, inflates the views, shows the dialog and
 * then calls loadGames. loadGames fills the shared games list from the local database and rebuilds
 * the pager through setupGamePager. A later server response can replace that list and call
 * setupGamePager again, so the pager may be rebuilt twice for one show.
 */
package com.lansanix.pie.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.GameDataParser;
import com.lansanix.pie.ui.adapter.GamePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameInviteDialog {

    /**
     * Each callback receives the dialog because nothing in this class dismisses it after a tap.
     * onGameClick also receives the tapped tile view.
     */
    public interface InviteListener {
        void onGameClick(Dialog dialog, Game game, View gameView);

        void onVideoClick(Dialog dialog);

        void onTextClick(Dialog dialog);

        void onAudioClick(Dialog dialog);
    }

    private Context context;
    private CustomIndexViewPager gamePager;
    private CircleIndicator gameIndicator;
    private ImageView videoButton;
    private ImageView textButton;
    private ImageView audioButton;
    /**
     * This list backs the pager adapter. loadGames clears and refills it, and the server callback
     * may swap in a different list object.
     */
    private List<Game> games = new ArrayList<>();

    private GamePagerAdapter gameAdapter;
    private Dialog dialog;
    private InviteListener listener;
    private LinearLayout chatRoomPanel;

    /**
     * Each call creates and shows a new Dialog and overwrites the stored context, listener and
     * views. showChatRoomInvite decides whether the chat-room button row takes up space.
     */
    public void show(Context context, boolean showChatRoomInvite, final InviteListener listener) {
        this.context = context;
        this.listener = listener;
        dialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.panel_invite, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        chatRoomPanel = (LinearLayout) dialog.findViewById(R.id.ll_chat_room);
        audioButton = (ImageView)dialog.findViewById(R.id.iv_audio);
        videoButton = (ImageView)dialog.findViewById(R.id.iv_video);
        textButton = (ImageView)dialog.findViewById(R.id.iv_text);
        gamePager = (CustomIndexViewPager) view.findViewById(R.id.pager_game);
        gameIndicator = (CircleIndicator) view.findViewById(R.id.indicator_game);
        // At this point the adapter wraps a list that may still be empty. setupGamePager replaces
        // the adapter once loadGames has read the database.
        gameAdapter = new GamePagerAdapter(context, games, new GamePagerAdapter.OnGameClickListener() {
            @Override
            public void onClick(Game game, View imageView) {
                if (listener != null) {
                    listener.onGameClick(dialog, game, imageView);
                }
            }
        });

        gamePager.setAdapter(gameAdapter);
        gamePager.setCurrentItem(0);


        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        if (showChatRoomInvite) {
            chatRoomPanel.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden panel leaves no gap in the layout.
            chatRoomPanel.setVisibility(View.GONE);
        }

        // The window's attributes are edited before dialog.show(), so the full display width and
        // bottom gravity are set when the window first appears.
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialog.show();

        // Runs after show, so database games fill a dialog that is already visible. Any server
        // result arrives later and redraws the pager.
        loadGames();

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onVideoClick(dialog);
                }
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onTextClick(dialog);
                }
            }
        });

        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onAudioClick(dialog);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every call because games may now be a different list object. With
     * zero games, the jump to page 0 is skipped and the indicator is hidden.
     */
    private void setupGamePager() {
        gameAdapter = new GamePagerAdapter(context, games, new GamePagerAdapter.OnGameClickListener() {
            @Override
            public void onClick(Game game, View imageView) {
                if (listener != null) {
                    listener.onGameClick(dialog, game, imageView);
                }
            }
        });
        gamePager.setAdapter(gameAdapter);
        if(games.size() > 0){
            gamePager.setCurrentItem(0);
        }
        gameAdapter.setGames(games);
        gameIndicator.setViewPager(gamePager);
        gameIndicator.setIndicatorListener(new CircleIndicator.IndicatorListener() {
            @Override
            public void onIndicatorClick(int index) {
                // Taps on the current page or on an out-of-range index are ignored. For example,
                // with 3 pages a tap on index 3 does nothing.
                if(gamePager.getCurrentItem() != index && (index >= 0 && index < gameAdapter.getCount())){
                    gamePager.setCurrentItem(index);
                }
            }
        });

        // The indicator appears only when there are at least two pages. A single page hides it.
        if(gameAdapter.getCount() > 1){
            gameIndicator.setVisibility(View.VISIBLE);
        } else {
            gameIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Database games are shown first. The server list replaces them only when its version is
     * non-empty and differs from the version cached under the "game" key. Failures are ignored,
     * leaving the database list.
     */
    private void loadGames() {
        // Reads every stored Game row, with no filter and no explicit ordering.
        List<Game> daoGames = DatabaseManager.getDaoSession().getGameDao().queryBuilder().build().list();
        games.clear();
        games.addAll(daoGames);

        setupGamePager();

        // The cached version is read before the request starts, so the callback compares against
        // the value at call time.
        final String cachedVersion = DataVersion.getCache("game");
        SimpleCallBack gameDataCallBack = new SimpleCallBack() {
            public void onGameDataLoaded(BaseResourceBean resourceBean) {
                if (resourceBean.games == null || resourceBean.games.data == null)
                    return;
                if (!TextUtils.isEmpty(resourceBean.games.version) && !resourceBean.games.version.equals(cachedVersion)) {
                    // The server's list object replaces the field, which is why setupGamePager
                    // must build a new adapter over it.
                    games = resourceBean.games.data;
                    setupGamePager();
                }
            }

            @Override
            public void onFaile() {

            }

            @Override
            public void onSuccess(Object resourceBean) {
                // The result is cast straight to BaseResourceBean, so any other result type throws
                // ClassCastException here.
                onGameDataLoaded((BaseResourceBean) resourceBean);
            }
        };

        ResourceRequest.loadCommonResourceData(new GameDataParser(), gameDataCallBack, "game");
    }
}
