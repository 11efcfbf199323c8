/*
 * Maps each room type to the short string code it is sent and received as. fromCode and toString
 * are inverses for the six known codes. Note that FRIEND ("4") is declared before RADIO ("3"), so
 * ordinal order differs from code order.
 */
package com.lansanix.pie.room;

/**
 * 房间类型
 */
public enum RoomType {

    /**
     * 语聊房
     */
    TALK("1"),
    /**
     * 点唱房
     */
    SING("2"),
    /**
     * 约聊房
     */
    FRIEND("4"),
    /**
     * 电台房
     */
    RADIO("3"),
    /**
     * 电台房2
     */
    STATION("5"),
    /**
     * 门店
     */
    OFFLINE("6");

    private String code;

    RoomType(String code) {
        this.code = code;
    }

    /**
     * Any code other than "1" to "6" falls back to TALK. A null code throws NullPointerException,
     * because a String switch calls hashCode on it.
     */
    public static RoomType fromCode(String code) {
        switch (code) {
            case "1":
                return TALK;
            case "2":
                return SING;
            case "3":
                return RADIO;
            case "4":
                return FRIEND;
            case "5":
                return STATION;
            case "6":
                return OFFLINE;
            default:
                return TALK;
        }
    }

    @Override
    public String toString() {
        return code;
    }
}
