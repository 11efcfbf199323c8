/*
 * Mutable holder for one game's outcome: its game id, the result bean and a finished flag. These
 * are set and read through plain accessors with no checks, and until set they stay null and false.
 */
package com.lansanix.pie.game.gameim;

import com.lansanix.pie.jsonbean.GameOverBean;

public class GameResultHolder {
    private GameOverBean gameOverBean;
    private boolean finished;
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameOverBean(GameOverBean gameOverBean) {
        this.gameOverBean = gameOverBean;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public GameOverBean getGameOverBean() {
        return gameOverBean;
    }
}
