package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * Aggregates a user's extended profile data: the user, photos, statistics, groups, a sugar
 * balance, egg and flower counts, a friend flag and five gold values of mixed types. The members
 * are plain accessors, except that the balance and gold1 accessor pairs both read and write the
 * same gold1 field.
 */
public class UserCommonExtraInfo {
    private int egg;
    private int flower;
    private boolean friend;
    /**
     * gold1 is an object, gold2 and gold3 are ints, and gold4 and gold5 are doubles, so the five
     * values cannot be handled uniformly.
     */
    private BalanceBean gold1;
    private int gold2;
    private int gold3;
    private double gold4;
    private double gold5;
    private List<PieUserPhoto> pic;
    private PieUserStatistics statistics;
    private PieUserInfo user;
    /**
     * The underscore names carry through to the accessors getUser_groups, setUser_groups,
     * getUser_sugar and setUser_sugar, so renaming a field means changing its accessors too.
     */
    private UserGroups user_groups;
    private SugarBalanceBean user_sugar;

    /**
     * Alias of getGold1; both return the same gold1 object.
     */
    public BalanceBean getBalance() {
        return this.gold1;
    }

    public int getEgg() {
        return this.egg;
    }

    public int getFlower() {
        return this.flower;
    }

    public BalanceBean getGold1() {
        return this.gold1;
    }

    public int getGold2() {
        return this.gold2;
    }

    public int getGold3() {
        return this.gold3;
    }

    public double getGold4() {
        return this.gold4;
    }

    public double getGold5() {
        return this.gold5;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object; it is null
     * until set.
     */
    public List<PieUserPhoto> getPic() {
        return this.pic;
    }

    public PieUserStatistics getStatistics() {
        return this.statistics;
    }

    public PieUserInfo getUser() {
        return this.user;
    }

    public UserGroups getUser_groups() {
        return this.user_groups;
    }

    public SugarBalanceBean getUser_sugar() {
        return this.user_sugar;
    }

    public boolean isFriend() {
        return this.friend;
    }

    /**
     * Writes gold1, so a later setGold1 overwrites this value and vice versa.
     */
    public void setBalance(BalanceBean balance) {
        this.gold1 = balance;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setGold1(BalanceBean gold1) {
        this.gold1 = gold1;
    }

    public void setGold2(int gold2) {
        this.gold2 = gold2;
    }

    public void setGold3(int gold3) {
        this.gold3 = gold3;
    }

    public void setGold4(double gold4) {
        this.gold4 = gold4;
    }

    public void setGold5(double gold5) {
        this.gold5 = gold5;
    }

    public void setPic(List<PieUserPhoto> pic) {
        this.pic = pic;
    }

    public void setStatistics(PieUserStatistics statistics) {
        this.statistics = statistics;
    }

    public void setUser(PieUserInfo user) {
        this.user = user;
    }

    public void setUser_groups(UserGroups user_groups) {
        this.user_groups = user_groups;
    }

    public void setUser_sugar(SugarBalanceBean user_sugar) {
        this.user_sugar = user_sugar;
    }
}
