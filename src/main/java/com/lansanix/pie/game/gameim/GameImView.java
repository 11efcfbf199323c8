/*
 * Screen-side callbacks for the game chat: error messages, invite status results, game tips,
 * game-over results, notices, status changes and removal of a message by id.
 */
package com.lansanix.pie.game.gameim;

import com.lansanix.pie.jsonbean.GameOverBean;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;

public interface GameImView extends MVPIBaseView {

    void showErrorMessage(int code, String errorTip);

    void updateInviteStatus(GameImAdapter.ChatMessage message, boolean success);

    void showGameTip(String status, int gender);

    void showGameOver(GameOverBean result, boolean isInviteIMGame);

    void showNotice(String status, String tips);
    void setStatus(int status);
    void removeMessage(String id);
}
