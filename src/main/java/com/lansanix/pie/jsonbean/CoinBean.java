/*
 * Holds two coin entries, gold1 and gold2, each a CoinBaseBean with a numeric amount, a special
 * int and a type int.
 */
package com.lansanix.pie.jsonbean;

public class CoinBean {

    private CoinBaseBean gold1;
    private CoinBaseBean gold2;

    public CoinBaseBean getGold1() {
        return gold1;
    }

    public CoinBaseBean getGold2() {
        return gold2;
    }

    public void setGold1(CoinBaseBean gold1) {
        this.gold1 = gold1;
    }

    public void setGold2(CoinBaseBean gold2) {
        this.gold2 = gold2;
    }

    /**
     * CoinBaseBean is a non-static inner class, so each instance needs an enclosing CoinBean: code
     * outside must write coinBean.new CoinBaseBean(), unlike static nested classes.
     */
    public class CoinBaseBean {
        /**
         * number is a double, so fractional amounts are kept.
         */
        private double number;
        private int special;
        private int type;

        public double getNumber() {
            return number;
        }

        public int getSpecial() {
            return special;
        }

        public int getType() {
            return type;
        }

        public void setNumber(double number) {
            this.number = number;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
