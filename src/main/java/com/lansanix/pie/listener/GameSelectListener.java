package com.lansanix.pie.listener;

import com.lansanix.pie.jsonbean.Game;

/** Told which game the user picked in the chat's game panel. */
public interface GameSelectListener {
    void onGameSelected(Game game);
}
