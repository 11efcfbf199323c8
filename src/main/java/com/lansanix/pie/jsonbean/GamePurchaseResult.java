/*
 * Public-field result that holds number, special and type at the top level and again inside a
 * nested DataBean.
 */
package com.lansanix.pie.jsonbean;

public class GamePurchaseResult {
    public DataBean data;
    public int number;
    public int special;
    public int type;

    public static class DataBean {
        public int number;
        public int special;
        public int type;
    }
}
