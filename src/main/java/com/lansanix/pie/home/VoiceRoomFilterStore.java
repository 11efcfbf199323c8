/*
 * Persists one filter condition string in a private preferences file, opened by name on each call.
 * Reads return an empty string when nothing was saved; saves use apply, so the disk write happens
 * in the background.
 */
package com.lansanix.pie.home;

import android.content.SharedPreferences;

import com.lansanix.pie.PiE;

public class VoiceRoomFilterStore {

    final String prefsName="VoiceRoomFilterCondition";
    final String conditionKey="userSelectCondition";
    public String getSelectCondition(){
        SharedPreferences sharedPreferences= PiE.Companion.getPieContext().getSharedPreferences(prefsName,0);
        return sharedPreferences.getString(conditionKey,"");
    }

    public void saveSelectCondition(String is){
        SharedPreferences sharedPreferences= PiE.Companion.getPieContext().getSharedPreferences(prefsName,0);

        sharedPreferences.edit().putString(conditionKey,is).apply();
    }

}
