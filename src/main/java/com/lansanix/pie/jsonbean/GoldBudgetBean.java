/*
 * Carries a list of gold budget entries together with index and length values, both kept as
 * Strings.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class GoldBudgetBean {

    private String index;
    private String length;
    private List<GoldBudgetListBean> list;

    public String getIndex() {
        return index;
    }

    public String getLength() {
        return length;
    }

    public List<GoldBudgetListBean> getList() {
        return list;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setList(List<GoldBudgetListBean> list) {
        this.list = list;
    }

    /**
     * This class is inner, not static, so an instance needs an enclosing GoldBudgetBean. Code
     * outside must write outer.new GoldBudgetListBean().
     */
    public class GoldBudgetListBean {


        /**
         * These codes are Strings, so compare them with equals rather than ==. They are plain
         * decimal text, not numbers.
         */
        public static final String FOREIGN_EXCHANGE = "49";

        /**
         * 零用钱
         */
        public static final String FOREIGN_QIAN = "28";
        //task
        public static final String FOREIGN_TASK = "15";

        private String foreign;
        private String number;
        private String special;
        /**
         * time is the only numeric field. number stays a String, so any arithmetic on it needs
         * parsing first.
         */
        private long time;
        private String type;

        /**
         * Leaves every String null and time at 0.
         */
        public GoldBudgetListBean() {
        }

        /**
         * Stores all five values as given, with no checks.
         */
        public GoldBudgetListBean(String foreign, String number, String special, long time, String type) {
            this.foreign = foreign;
            this.number = number;
            this.special = special;
            this.time = time;
            this.type = type;
        }

        public String getForeign() {
            return foreign;
        }

        public String getNumber() {
            return number;
        }

        public String getSpecial() {
            return special;
        }

        public long getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public void setForeign(String foreign) {
            this.foreign = foreign;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
