/*
 * Extends the account profile with the logged-in user's balances, prop counts, profile extras and
 * a voice introduction. Five private gold doubles sit behind accessors with other names (balance,
 * beans, fruit, gold4, gold5), and the fastjson annotations map JSON keys onto the public profile
 * fields. Two getters fill their field lazily: the chest sugar count comes from shared
 * preferences, and the voice data comes from parsing audioIntroduceUrl as JSON.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlenix.account.model.UserProfile;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.pie.PiE;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.JsonUtils;

import java.io.Serializable;

public class UserLogin extends UserProfile implements Serializable {
    @JSONField(name = "audioIntroduceUrl")
    public String audioIntroduceUrl;
    private double gold1;
    private double gold2;
    private double gold3;
    private double gold4;
    private double gold5;
    public int propEgg;
    public int propFlower;
    @JSONField(name = "religion")
    public Integer religion = Integer.valueOf(0);
    /**
     * The JSON key "objective" maps to purpose, and "relationshipStatus" below maps to
     * relationshap, so the Java names differ from the key names.
     */
    @JSONField(name = "objective")
    public Short purpose = Short.valueOf((short) 0);
    @JSONField(name = "relationshipStatus")
    public Short relationshap = Short.valueOf((short) 0);
    @JSONField(name = "hometown")
    public String hometown = "";
    @JSONField(name = "presentAddress")
    public String presentaddr = "";
    /**
     * Starts at 200 and keeps that value unless one is assigned.
     */
    @JSONField(name = "languageType")
    public int languageType = 200;
    public String school;
    private SugarBalanceBean sugar;
    private int todayChestSugarCount;
    public VoiceData voiceData;

    public static UserLogin test() {
        return new UserLogin();
    }

    public int getAge() {
        // Passes the current time first and the inherited birthday second to
        // DateUtils.yearsBetween, so the result depends on that helper.
        return DateUtils.yearsBetween(System.currentTimeMillis(), getBirthday());
    }

    public SugarBalanceBean getSugar() {
        return this.sugar;
    }

    public void setSugar(SugarBalanceBean sugar) {
        this.sugar = sugar;
    }

    /**
     * Does nothing when no sugar object has been set, so the balance is dropped rather than a new
     * object being created.
     */
    public void setSugarBalance(double balance) {
        if (this.sugar != null) {
            this.sugar.setBalance(balance);
        }
    }

    /**
     * The long amount is widened to double before adding; for example, a balance of 10.5 plus 3
     * becomes 13.5. minusBalance mirrors this with subtraction and has no lower bound check.
     */
    public void addBalance(long amout) {
        this.gold1 += (double) amout;
    }

    public void minusBalance(long amout) {
        this.gold1 -= (double) amout;
    }

    /**
     * Returns gold1; getBeans and getFruit likewise return gold2 and gold3 under other names.
     */
    public double getBalance() {
        return this.gold1;
    }

    public double getGold4() {
        return this.gold4;
    }

    public double getBeans() {
        return this.gold2;
    }

    public double getFruit() {
        return this.gold3;
    }

    public double getGold5() {
        return this.gold5;
    }

    public void setBalance(double gold1) {
        this.gold1 = gold1;
    }

    public void setGold4(double gold4) {
        this.gold4 = gold4;
    }

    public void setGold5(double gold5) {
        this.gold5 = gold5;
    }

    public void setBeans(double gold2) {
        this.gold2 = gold2;
    }

    public void setFruit(double gold3) {
        this.gold3 = gold3;
    }

    public boolean isBoy() {
        // Only a sex value of 1 counts as true.
        return getSex() == 1;
    }

    public boolean isGirl() {
        return true;
    }

    public void resetFlower(int flower) {
        this.propFlower = flower;
    }

    public void addFlower(int flower) {
        this.propFlower += flower;
    }

    public void resetEgg(int egg) {
        this.propEgg = egg;
    }

    public void addEgg(int egg) {
        this.propEgg += egg;
    }

    /**
     * Writes the value to shared preferences under "todayChestSugarCount" before updating the
     * field, so a later instance can read it back.
     */
    public void setTodayChestSugarCount(int sugarCount) {
        SharedPreferencesUtil.saveInt(PiE.Companion.getPieContext(), "todayChestSugarCount", sugarCount);
        this.todayChestSugarCount = sugarCount;
    }

    public int getTodayChestSugarCount() {
        // Zero doubles as "not loaded", so a real count of 0 triggers a preferences read on every
        // call.
        if (this.todayChestSugarCount == 0) {
            this.todayChestSugarCount = SharedPreferencesUtil.getInt(PiE.Companion.getPieContext(), "todayChestSugarCount", 0);
        }
        return this.todayChestSugarCount;
    }

    public VoiceData getVoiceData() {
        // Parsed from audioIntroduceUrl on first access and cached; if the parse leaves the field
        // null, the next call parses again. Setting voiceData directly skips the parse.
        if (this.voiceData == null) {
            this.voiceData = JsonUtils.parseJsonObjectAs(this.audioIntroduceUrl, VoiceData.class);
        }
        return this.voiceData;
    }

    public void setVoiceData(VoiceData voiceData) {
        this.voiceData = voiceData;
    }
}
