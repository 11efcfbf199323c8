/*
 * One selectable food option: a number, a display name and a boolean flag. All three are set by
 * the constructor and can be changed through setters.
 */
package com.lansanix.pie.jsonbean;

public class SelectFoodData {
    private int foodNum;
    private String foodName;
    private boolean isFood;

    public SelectFoodData(int foodNum, String foodName, boolean isFood) {
        this.foodNum = foodNum;
        this.foodName = foodName;
        this.isFood = isFood;
    }

    public int getFoodNum() {
        return foodNum;
    }

    public void setFoodNum(int foodNum) {
        this.foodNum = foodNum;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public boolean isFood() {
        return isFood;
    }

    /**
     * Because the getter is isFood(), JavaBean tools see this property as food, not isFood.
     */
    public void setFood(boolean food) {
        isFood = food;
    }
}
