/*
 * Presents the end-of-match screen: the local user's avatar, name and reward, the opponent, a
 * result banner, and buttons to add the opponent, go home, play again or change game. Clicks go to
 * an OnGameOverActionListener only once a network connection is confirmed. showGameOver loads the
 * game record that setResult later reads for ticket data, so it must run before setResult for
 * rewards to appear. setCountdownState then drives the buttons through string states that start
 * one of three CountDownTimer subclasses; these rewrite text each second and dismiss the dialog
 * when they run out. Any dismissal cancels every timer and resets the countdown state to "5", and
 * only a win lets startEmoticonRain play.
 */
package com.lansanix.pie.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GameOverBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.ui.widget.emotionrain.EmoticonRainView;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.greendao.gen.GameDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameOverDialog extends Dialog implements View.OnClickListener {
    private ImageView topIcon;
    private TextView tipView;
    private ImageView selfThumb;
    private TextView selfScoreView;
    private ImageView otherThumb;
    private TextView otherNameView;
    private ScaleTextView addButton;
    private ScaleTextView homeButton;
    private ScaleTextView againButton;
    private ScaleTextView changeGameButton;
    private Game game;
    private String otherUserId;
    /**
     * When true, the add button is hidden again at the end of each showGameOver, setResult and
     * setCountdownState call.
     */
    private boolean addButtonHidden = false;
    private OnGameOverActionListener actionListener;
    private boolean pendingFlag = false;
    private TextView selfNameView;
    private EmoticonRainView emoticonRainView;
    private TextView tipTextView;
    private ImageView tipIconView;
    /**
     * Horizontal and vertical margins in pixels, computed once from 16dp and 14dp and handed to
     * the emoticon rain config.
     */
    private int rainMarginX = DensityUtil.dpToPx(16.0F);
    private int rainMarginY = DensityUtil.dpToPx(14.0F);
    // 3 = won, 4 = lost, 5 = initial (also kept on a draw)
    private int resultState = 5;
    /**
     * The current button state as a string; "1" through "5" select a branch in setCountdownState,
     * and "5" is restored on every show and dismiss.
     */
    private String countdownState = "5";
    WaitingCountDownTimer waitingTimer;
    ChangeGameCountDownTimer changeGameTimer;
    /**
     * Holds the ReadyCountDownTimer that state "1" uses.
     */
    private ReadyCountDownTimer updateDialog;
    /**
     * The opponent entry taken from the last setResult or showLose call; it stays null until one
     * of them finds a user whose id differs from the local one.
     */
    private GameOverBean.UserListBean otherUser;
    private Context context;


    public GameOverDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_game_onver_layout, null);
        // Without a window, the constructor returns before views are bound and content is set, so
        // every view field stays null.
        if (getWindow() == null) return;
        initViews(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    /**
     * Binds every view and fills in the local user's avatar and nickname from
     * PiE.Companion.getUser(). It routes all four buttons to this dialog's onClick and installs
     * the dismiss cleanup.
     */
    private void initViews(View view) {
        topIcon = (ImageView) view.findViewById(R.id.game_over_top_icon);
        UserLogin user = PiE.Companion.getUser();
        tipView = (TextView) view.findViewById(R.id.tv_game_over_tip);
        emoticonRainView = (EmoticonRainView) view.findViewById(R.id.emoticon_rain_view);
        selfThumb = (ImageView) view.findViewById(R.id.iv_game_over_self_thumb);
        ImageUtils.displayAvatarDefault(selfThumb, HostUrlCache.getHeadPicUrl(user.getNewHeadPic()));
        selfNameView = (TextView) view.findViewById(R.id.tv_game_over_self_name);
        selfNameView.setText(user.getNickName());
        tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        tipIconView = (ImageView) view.findViewById(R.id.iv_tip);
        selfScoreView = (TextView) view.findViewById(R.id.tv_game_over_self_sroce);

        otherThumb = (ImageView) view.findViewById(R.id.iv_game_over_other_thumb);
        otherNameView = (TextView) view.findViewById(R.id.tv_game_over_other_name);
        addButton = (ScaleTextView) view.findViewById(R.id.iv_game_over_other_add);
        if (addButtonHidden) {
            hideAddButton(true);
        }
        homeButton = (ScaleTextView) view.findViewById(R.id.iv_game_over_other_home);
        againButton = (ScaleTextView) view.findViewById(R.id.iv_game_over_other_agin);
        changeGameButton = (ScaleTextView) view.findViewById(R.id.iv_game_over_other_change_game);
        addButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        changeGameButton.setOnClickListener(this);
        // Runs on any dismissal, including the timers' own onFinish. Cancelling all three timers
        // stops pending ticks from writing to a closed dialog, and resetting to "5" makes the next
        // showing start from the idle state.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (waitingTimer != null) {
                    waitingTimer.cancel();
                }
                if (changeGameTimer != null) {
                    changeGameTimer.cancel();
                }
                if (updateDialog != null) {
                    updateDialog.cancel();
                }
                countdownState = "5";
            }
        });
    }

    public Game getGame() {
        return game;
    }

    /**
     * Button states are reset and the game record is loaded before the activity check, so getGame
     * reflects gameId even when the dialog is not shown because the activity is finishing or
     * destroyed.
     */
    public void showGameOver(Activity activity, String gameId) {
        addButton.setState(true);
        homeButton.setState(true);
        changeGameButton.setState(true);
        loadGame(gameId);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (addButtonHidden) {
            hideAddButton(true);
        }
        // show() is skipped when the dialog is already visible, so repeated calls only refresh the
        // state below.
        if (!isShowing()) {
            show();
        }
        // Forces state "5", which cancels any running timer and re-enables play again and change
        // game with their default labels.
        countdownState = "5";
        setCountdownState(countdownState);
    }

    /**
     * Reads user_list, win_id and data_list from the server result. It returns without changing
     * anything if either list is null or no user is logged in.
     */
    public void setResult(GameOverBean gameOverBean) {
        List<GameOverBean.UserListBean> user_list = gameOverBean.getUser_list();
        String win_id = gameOverBean.getWin_id();
        List<GameOverBean.DataListBean> data_list = gameOverBean.getData_list();
        if (data_list == null || user_list == null) {
            return;
        }
        UserLogin user = PiE.Companion.getUser();
        if (user == null) {
            return;
        }
        // A win_id of "-1" shows the draw banner and leaves resultState as it was (5 on a fresh
        // dialog). Any other id that isn't the local user's counts as a loss, which also enables
        // play again with the red background.
        if ("-1".equals(win_id)) {
            topIcon.setBackgroundResource(R.mipmap.icon_game_top_draw);
        } else if (!user.getUserId().equals(win_id)) {
            resultState = 4;
            topIcon.setBackgroundResource(R.mipmap.icon_game_top_lose);
            againButton.setEnabled(true);
            againButton.setBackgroundResource(R.drawable.shape_red_cor_4_white_1);
        } else {
            resultState = 3;
            topIcon.setBackgroundResource(R.mipmap.icon_game_top_win);
        }

        // The opponent is the first listed user whose id differs from the local user's. If every
        // id matches, the opponent views keep their previous content.
        for (GameOverBean.UserListBean userListBean : user_list) {
            if (!user.getUserId().equals(userListBean.getId())) {
                otherUser = userListBean;
                otherUserId = userListBean.getId();
                ImageUtils.displayAvatarDefault(otherThumb, userListBean.getHeadimg());
                otherNameView.setText(userListBean.getName());
                break;
            }
        }
        String limitScore = null;
        String accumutScore = null;
        String limitCoin = null;
        String accumutCoin = null;
        // Only rows whose id equals the local user's are read. Types "0", "15" and "5" go through
        // identical logic, and any other type is ignored.
        for (GameOverBean.DataListBean dataListBean : data_list) {
            if (user.getUserId().equals(dataListBean.getId())) {
                switch (dataListBean.getType()) {
                    case "0":
                    case "15":
                        limitScore = dataListBean.getLimitScore();
                        accumutScore = dataListBean.getAccumutScore();
                        limitCoin = dataListBean.getLimitCoin();
                        accumutCoin = dataListBean.getAccumutCoin();
                        // With no loaded game, the limits are captured but no reward text is
                        // written.
                        if (game == null) break;
                        Map<String, String> ticket = game.getTicket();
                        String number = ticket.get("number") == null ? "" : ticket.get("number");
                        // A positive ticket number selects the ticket path, which shows
                        // getNumber() with an icon picked by ticket type. A missing, empty or
                        // non-positive number falls to the score path. For example, number "2"
                        // with type "15" shows the gold icon and "+" followed by getNumber(),
                        // while number "0" shows the score label and getCoin(), but only if both
                        // score strings are non-empty. A non-numeric number makes Integer.valueOf
                        // throw NumberFormatException.
                        if (!number.equals("") && Integer.valueOf(number) > 0) {
                            // The tip view is shown when the coin limit equals the accumulated
                            // coins, for example limitCoin "500" with accumutCoin "500". Unequal
                            // or empty values leave the tip as it was.
                            if (!TextUtils.isEmpty(limitCoin) && limitCoin.equals(accumutCoin)) {
                                tipView.setVisibility(View.VISIBLE);
                                tipView.setText(R.string.game_im_you_score_isup);
                            }
                            tipTextView.setText("");
                            String type = ticket.get("type") == null ? "" : ticket.get("type");
                            tipIconView.setVisibility(View.VISIBLE);
                            // Ticket type "0" gets the diamond icon and "15" the gold icon; any
                            // other type hides the icon.
                            switch (type) {
                                case "0":
                                    tipIconView.setImageResource(R.mipmap.icon_diamond_small);
                                    break;
                                case "15":
                                    tipIconView.setImageResource(R.mipmap.icon_gold4);
                                    break;
                                default:
                                    tipIconView.setVisibility(View.GONE);
                                    tipIconView.setImageResource(R.mipmap.icon_diamond_small);
                                    break;
                            }
                            selfScoreView.setText("+" + dataListBean.getNumber());
                        } else if (!TextUtils.isEmpty(limitScore) && !TextUtils.isEmpty(accumutScore)) {
                            // On this path the test compares the score limit with the accumulated
                            // score, and the label switches to the score string.
                            if (limitScore.equals(accumutScore)) {
                                tipView.setVisibility(View.VISIBLE);
                                tipView.setText(R.string.game_im_you_coin_isup);
                            }
                            tipTextView.setText(R.string.score);
                            selfScoreView.setText("+" + dataListBean.getCoin());
                        }
                        break;
                    // Type "5" repeats the handling of types "0" and "15" step for step.
                    case "5":
                        limitScore = dataListBean.getLimitScore();
                        accumutScore = dataListBean.getAccumutScore();
                        limitCoin = dataListBean.getLimitCoin();
                        accumutCoin = dataListBean.getAccumutCoin();
                        if (game == null) break;
                        Map<String, String> ticket1 = game.getTicket();
                        String number1 = ticket1.get("number") == null ? "" : ticket1.get("number");
                        if (!number1.equals("") && Integer.valueOf(number1) > 0) {
                            if (!TextUtils.isEmpty(limitCoin) && limitCoin.equals(accumutCoin)) {
                                tipView.setVisibility(View.VISIBLE);
                                tipView.setText(R.string.game_im_you_score_isup);
                            }
                            tipTextView.setText("");
                            String type = ticket1.get("type") == null ? "" : ticket1.get("type");
                            tipIconView.setVisibility(View.VISIBLE);
                            switch (type) {
                                case "0":
                                    tipIconView.setImageResource(R.mipmap.icon_diamond_small);
                                    break;
                                case "15":
                                    tipIconView.setImageResource(R.mipmap.icon_gold4);
                                    break;
                                default:
                                    tipIconView.setVisibility(View.GONE);
                                    tipIconView.setImageResource(R.mipmap.icon_diamond_small);
                                    break;
                            }
                            selfScoreView.setText("+" + dataListBean.getNumber());
                        } else if (!TextUtils.isEmpty(limitScore) && !TextUtils.isEmpty(accumutScore)) {
                            if (limitScore.equals(accumutScore)) {
                                tipView.setVisibility(View.VISIBLE);
                                tipView.setText(R.string.game_im_you_coin_isup);
                            }
                            tipTextView.setText(R.string.score);
                            selfScoreView.setText("+" + dataListBean.getCoin());
                        }
                        break;
                }
            }
        }
        // Re-applied after the data is written, so the add button stays hidden when that was
        // requested.
        if (addButtonHidden) {
            hideAddButton(true);
        }
    }

    public void setActionListener(OnGameOverActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Looks up the Game row by id through the greenDAO session. unique() yields null when no row
     * matches, and setResult then skips the reward text.
     */
    public void loadGame(String gameId) {
        game = DatabaseManager.getDaoSession().getGameDao().queryBuilder().where(GameDao.Properties.GameId.eq(gameId)).build().unique();
    }

    /**
     * Shows a fixed loss with a "+0" score and no icon, without reading any reward data.
     * resultState becomes 4 even when no user is logged in and the method returns early.
     */
    public void showLose(List<GameOverBean.UserListBean> user_list) {
        resultState = 4;
        UserLogin user = PiE.Companion.getUser();
        if (user == null) {
            return;
        }
        tipIconView.setVisibility(View.GONE);
        tipTextView.setText(R.string.score);
        selfScoreView.setText("+0");
        topIcon.setBackgroundResource(R.mipmap.icon_game_top_lose);
        for (GameOverBean.UserListBean userListBean : user_list) {
            if (!user.getUserId().equals(userListBean.getId())) {
                otherUser = userListBean;
                otherUserId = userListBean.getId();
                ImageUtils.displayAvatarDefault(otherThumb, userListBean.getHeadimg());
                otherNameView.setText(userListBean.getName());
                break;
            }
        }

    }

    /**
     * Only stores the flag; it takes effect on the next showGameOver, setResult or
     * setCountdownState call.
     */
    public void setAddButtonHidden(boolean addButtonHidden) {
        this.addButtonHidden = addButtonHidden;
    }

    /**
     * Decodes the seven emoji drawables into a new list on each call, so each rain start allocates
     * fresh bitmaps.
     */
    public List<Bitmap> getEmojiBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji1);
        Bitmap icon2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji2);
        Bitmap icon3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji3);
        Bitmap icon4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji4);
        Bitmap icon5 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji5);
        Bitmap icon6 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji6);
        Bitmap icon7 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_game_over_emoji7);
        bitmaps.add(icon1);
        bitmaps.add(icon2);
        bitmaps.add(icon3);
        bitmaps.add(icon4);
        bitmaps.add(icon5);
        bitmaps.add(icon6);
        bitmaps.add(icon7);
        return bitmaps;
    }

    /**
     * 设置倒计时状态
     */
    public void setCountdownState(String countdownState) {
        // All timers are cancelled first, so at most one countdown runs whatever state is entered.
        // The change-game background is reset here, and only state "2" overrides it.
        if (waitingTimer != null) {
            waitingTimer.cancel();
        }
        if (changeGameTimer != null) {
            changeGameTimer.cancel();
        }
        if (updateDialog != null) {
            updateDialog.cancel();
        }
        changeGameButton.setBackgroundResource(R.drawable.shape_black_cor_4_white_1);

        this.countdownState = countdownState;
        // State "1" runs a 30-second countdown in the tip view and then dismisses the dialog;
        // meanwhile play again shows the join_her text and stays enabled.
        if ("1".equals(countdownState)) {
            if (updateDialog == null) {
                // Timers are created once and reused, and cancel() followed by start() restarts
                // the full duration.
                updateDialog = new ReadyCountDownTimer(30 * 1000, 1000);
            }
            // Calling onTick directly writes the 30-second text at once instead of waiting for the
            // timer's first callback.
            updateDialog.onTick(30000L);
            updateDialog.start();
            againButton.setText(R.string.join_her);
            againButton.setEnabled(true);
            againButton.setBackgroundResource(R.drawable.shape_yello_cor_4);

        } else if ("2".equals(countdownState)) {
            tipView.setVisibility(View.GONE);
            againButton.setEnabled(false);
            againButton.setBackgroundResource(R.drawable.shape_gray_cor_4_white_1);
            againButton.setText(R.string.game_esc);
            changeGameButton.setText(R.string.change_game);
            changeGameButton.setBackgroundResource(R.drawable.shape_gray_cor_4_white_1);
            changeGameButton.setEnabled(false);
        } else if ("3".equals(countdownState)) {
            if (waitingTimer == null) {
                waitingTimer = new WaitingCountDownTimer(30 * 1000, 1000);
            }
            changeGameButton.setEnabled(true);
            waitingTimer.onTick(30000L);
            waitingTimer.start();
            againButton.setEnabled(false);
            againButton.setBackgroundResource(R.drawable.shape_blue_cor_4_white_1);
            // This overwrites the text that the direct onTick call just set, using the literal
            // "30".
            againButton.setText(String.format(PiE.Companion.getResString(R.string.game_im_self_waiting), "30"));
        } else if ("4".equals(countdownState)) {
            if (changeGameTimer == null) {
                changeGameTimer = new ChangeGameCountDownTimer(3000L, 1000);
            }
            changeGameTimer.onTick(3000L);
            changeGameTimer.start();
            againButton.setText(R.string.game_one_more);
            againButton.setEnabled(false);
            againButton.setBackgroundResource(R.drawable.shape_gray_cor_4_white_1);
        } else if ("5".equals(countdownState)) {
            changeGameButton.setEnabled(true);
            againButton.setEnabled(true);
            changeGameButton.setText(R.string.change_game);
            againButton.setBackgroundResource(R.drawable.shape_red_cor_4_white_1);
            againButton.setText(R.string.game_one_more);
        }
        if (addButtonHidden) {
            hideAddButton(true);
        }
    }

    /**
     * Only a true argument changes anything; passing false does not re-enable a button that was
     * grayed out earlier.
     */
    public void grayOutAddButton(boolean isAddFriend) {
        if (isAddFriend) {
            addButton.setEnabled(false);
            addButton.setState(false);
            addButton.setBackgroundResource(R.drawable.shape_gray_line_1);
        }
    }

    public GameOverBean.UserListBean getOtherUser() {
        return otherUser;
    }

    /**
     * The same one-way rule applies: true disables the add button and removes it from the layout,
     * while false leaves it as it is.
     */
    public void hideAddButton(boolean isAddFriend) {
        if (isAddFriend) {
            addButton.setEnabled(false);
            addButton.setVisibility(View.GONE);
        }
    }

    public int getResultState() {
        return resultState;
    }

    /**
     * Starts the rain only when setResult set resultState to 3; in any other state the call does
     * nothing.
     */
    public void startEmoticonRain() {
        if (resultState == 3) {
            EmoticonRainView.Config config = new EmoticonRainView.Config.Builder()
                    .setBitmaps(getEmojiBitmaps())
                    .setMarginX(rainMarginX)
                    .setMarginY(rainMarginY)
                    .build();
            emoticonRainView.start(config);
        }
    }

    public String getCountdownState() {
        return countdownState;
    }

    @Override
    public void onClick(View v) {
        // The add button is grayed before the network check, so it changes look even when the
        // click is then dropped for lack of a connection.
        if (v.getId() == R.id.iv_game_over_other_add) {
            addButton.setTextColor(Color.parseColor("#ffffff"));
            addButton.setBackgroundResource(R.drawable.shape_gray_line_1);
        }
        // Offline clicks show a toast and never reach the listener.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_not_available);
            return;
        }
        // The listener receives the clicked view and can tell the four buttons apart by its id.
        if (actionListener != null) {
            actionListener.onActionClick(v);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window is adjusted on every start: a transparent background and a match-parent
        // layout so the content fills the screen.
        if (getWindow() == null) return;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public interface OnGameOverActionListener {
        void onActionClick(View view);
    }

    /**
     * An inner class, so ticks can write to the dialog's views. Each tick shows the whole seconds
     * left in the tip view; for example, 29400 ms becomes 29.
     */
    public class ReadyCountDownTimer extends CountDownTimer {
        public ReadyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(String.format(PiE.Companion.getResString(R.string.game_other_reday), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    }

    /**
     * Updates play again with the remaining whole seconds, and when it finishes it dismisses only
     * if the dialog is still showing.
     */
    public class WaitingCountDownTimer extends CountDownTimer {

        public WaitingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            againButton.setText(String.format(PiE.Companion.getResString(R.string.game_im_self_waiting), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Shows the remaining whole seconds on the change-game button and dismisses the dialog when it
     * finishes.
     */
    public class ChangeGameCountDownTimer extends CountDownTimer {

        public ChangeGameCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            changeGameButton.setText(String.format(PiE.Companion.getResString(R.string.other_change_game), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    }
}
