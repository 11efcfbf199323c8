/*
 * Base class for a game page's screen states: it holds the activity and game, subclasses supply
 * show() and hide(), and refresh() does nothing unless overridden.
 */
package com.lansanix.pie.game2;

import android.app.Activity;

import com.lansanix.pie.jsonbean.Game;

public abstract class GameStateView {
    protected Activity activity;
    protected Game game ;

    protected GameStateView(Activity activity, Game game) {
        this.game = game;
        this.activity = activity;
    }

    /**
     * Each factory call makes a new instance, so compare by value: 1 for matching, 2 for inviting.
     */
    static public class ActionType{
        public int value;

        private ActionType(int value) {
            this.value = value;
        }

        public static ActionType matching(){
            return new ActionType(1);
        }
        public static ActionType inviting(){
            return new ActionType(2);
        }
    }


    abstract void show();
    abstract void hide();
    void refresh(){}
}
