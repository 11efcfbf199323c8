/*
 * Wraps a payment reply made of a boolean result and a data string that itself holds nested JSON.
 * parse builds a new GamePay from raw JSON text. resetUserFollower reads the nested data string as
 * a Result and passes its number to the current user through resetFlower.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.util.JsonUtils;

public class GamePay {
    private String data;
    private boolean result;

    public String getData() {
        return this.data;
    }

    public boolean isResult() {
        return this.result;
    }

    /**
     * Ignores this object's fields: it returns null for null or empty text, and otherwise parses
     * into getClass(), so calling it on a subclass instance parses into that subclass.
     */
    public GamePay parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        GamePay pay = JsonUtils.parseJsonObjectAs(data, getClass());
        return pay;
    }

    public void resetUserFollower() {
        if (!TextUtils.isEmpty(this.data)) {
            Result result = JsonUtils.parseJsonObjectAs(this.data, Result.class);
            // Each link of dataInfo.data is checked for null, and nothing happens when there is no
            // current user, so a partial reply changes nothing.
            if (result != null && result.getDataInfo() != null && result.getDataInfo().getData() != null && PiE.Companion.getUser() != null) {
                PiE.Companion.getUser().resetFlower(result.getDataInfo().getData().getNumber());
            }
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public GamePay() {
    }

    /**
     * Shape of the nested JSON held in data: a code, a timestamp and dataInfo.data.number, which
     * is the only value resetUserFollower uses.
     */
    public static class Result {

        private int code;
        private DataInfoBean dataInfo;
        private long timestamp;

        public int getCode() {
            return code;
        }

        public DataInfoBean getDataInfo() {
            return dataInfo;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDataInfo(DataInfoBean dataInfo) {
            this.dataInfo = dataInfo;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public static class DataInfoBean {

            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public static class DataBean {

                private int number;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
            }
        }
    }
}
