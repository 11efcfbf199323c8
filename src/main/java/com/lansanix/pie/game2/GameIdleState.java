/*
 * Wires up a game page's idle screen. It places the idle layout below the status bar and shows the
 * user's balance. It attaches click handlers for ranking, rules, close, invite and match. On
 * creation it asks the server in the background whether payment for this game is already valid,
 * and stores the answer in two flags. The match handler reads those flags to choose between paying
 * first and posting a matching action on the event bus at once, after both paths check the ticket
 * price against the balance.
 */
package com.lansanix.pie.game2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.zzz.WebViewActivity;
import com.lansanix.pie.zzz.account.AccountActivity;

public class GameIdleState extends GameStateView {
    /**
     * Looked up once in the constructor; show() and hide() only toggle its visibility.
     */
    View idleView;

    /**
     * Set by checkMatchReady's callback; true only when validatePayment reported success.
     */
    private boolean matchReady = false;
    /**
     * True once validatePayment has answered either way; until then the match handler always goes
     * through payGame.
     */
    private boolean dataLoaded = false;

    protected GameIdleState(Activity activity, Game game) {
        super(activity, game);
        idleView = activity.findViewById(R.id.fl_game_state_idle);


        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idleView.getLayoutParams();
        // Top margin equals the status bar height so the idle layout starts below the status bar.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

        View textGameRanking = activity.findViewById(R.id.text_game_ranking);
        textGameRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null game the ranking button logs nothing and opens nothing.
                if(game == null){
                    return;
                }
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Ranking"));
                GameRankActivity.Companion.launch(activity, game.getGameId());
            }
        });
        TextView gameCountText = activity.findViewById(R.id.game_count_text);
        // The balance is read only here at construction; nothing in this class updates the text
        // afterwards.
        gameCountText.setText("" + NumberFormatUtil.formatWithGrouping(PiE.Companion.getUser().getBalance(), 0));
        // click matching
        View textInviteStart = activity.findViewById(R.id.text_game_invite_parent);
        textInviteStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The matching indicator appears at once and is hidden again on the paths that do
                // not start matching: low balance and payment failure.
                activity.findViewById(R.id.is_game_matching).setVisibility(View.VISIBLE);
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Matching"));
                // Low balance stops matching before any request is made; the cancel button has an
                // empty handler and the recharge button opens the account screen.
                if (hasInsufficientBalance(game)){
                    String msg1 = activity.getResources().getString(R.string.balance_insufficient);
                    String cancelStr = activity.getResources().getString(R.string.invite_recharge_dialog_btn_cancel);
                    String confirmStr = activity.getResources().getString(R.string.recharge);
                    DialogUtils.showConfirmDialogWithUi(activity, msg1,
                            cancelStr, new TwoButtonDialog.LeftClickListener() {
                                 @Override
                                 public void onClick() {

                                 }
                             }, confirmStr,
                            new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    AccountActivity.start(activity);
                                }
                            }, false, false);

                    activity.findViewById(R.id.is_game_matching).setVisibility(View.GONE);
                    return;
                }

                // Payment is skipped only when the background check has finished and succeeded;
                // while it is pending or after it failed, the click goes through payGame and
                // matching is posted only from its success callback.
                if(!dataLoaded || !matchReady) {
                    new GamePayRequest().payGame(activity, "" + game.getGameId(),
                            new GamePayRequest.PayCallback() {
                        @Override
                        public void onSuccess4() {
                            // Disabling the clicked view blocks repeat taps while matching starts;
                            // onFailure re-enables it.
                            view.setEnabled(false);
                            PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Matching"));
                            EventBusUtils.post(ActionType.matching());
                        }

                        @Override
                        public void onFailure() {
                            view.setEnabled(true);
                            activity.findViewById(R.id.is_game_matching).setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                // Payment is already valid here, so the action is posted without another pay
                // request.
                view.setEnabled(false);
                EventBusUtils.post(GameStateView.ActionType.matching());
            }
        });

        // click invite
        View textInvite = activity.findViewById(R.id.text_game_invite);
        textInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Invite"));
                // Only the low-balance case is handled; it offers the same recharge route as the
                // match button.
                if (hasInsufficientBalance(game)){
                    String msg1 = activity.getResources().getString(R.string.balance_insufficient);
                    String cancelStr = activity.getResources().getString(R.string.invite_recharge_dialog_btn_cancel);
                    String confirmStr = activity.getResources().getString(R.string.recharge);
                    DialogUtils.showConfirmDialog(activity, msg1, cancelStr, null, confirmStr,
                            new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    AccountActivity.start(activity);
                                }
                            }, true);
                }
            }
        });
        View gameRule = activity.findViewById(R.id.text_game_rule);
        gameRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Rule"));
                openRule(activity);
            }
        });

        View gameClose = activity.findViewById(R.id.img_game_idle_close);
        gameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_GamePage_Close"));
                activity.finish();
            }
        });

        checkMatchReady();
    }

    /**
     * Parses the ticket's "number" entry as an int and compares it with the balance cast to int.
     * Price "50" against balance 30 gives true, and against balance 50 gives false. A missing
     * price counts as affordable, and a non-numeric one makes Integer.valueOf throw.
     */
    private boolean hasInsufficientBalance(Game game) {
        String price = (String) game.getTicket().get("number");
        int balance = (int) PiE.Companion.getUser().getBalance();
        if(price != null && Integer.valueOf(price) > balance){
            return true;
        }
        return false;
    }

    /**
     * Asynchronous: both flags stay false until a callback runs, and either callback marks the
     * data as loaded.
     */
    private void checkMatchReady() {
        new GamePayRequest().validatePayment("" + game.getGameId(), new GamePayRequest.PayCallback() {
            @Override
            public void onSuccess4() {
                matchReady = true;
                dataLoaded = true;
            }

            @Override
            public void onFailure() {
                dataLoaded = true;
                matchReady = false;
            }
        });
    }


    @Override
    void show() {
        idleView.setVisibility(View.VISIBLE);
    }

    void openRule(Activity activity) {
        // With a missing or empty rule URL the rule button does nothing.
        String rule_url = HostUrlCache.getUrl("game_rule_h5");
        if (TextUtils.isEmpty(rule_url)) {
            return;
        }
        // Adds the game id and language code as query parameters; for game id 7 this gives <rule
        // url>?index=7&lan=<language code>.
        rule_url = rule_url + "?index=" + game.getGameId() + "&lan=" + PiE.Companion.getLangCode();
        WebViewActivity.Companion.into(rule_url, activity);

    }

    @Override
    void hide() {
        idleView.setVisibility(View.GONE);
    }

    @Override
    void refresh() {
        // Nothing extra is refreshed; the base refresh() is empty.
        super.refresh();
    }
}
