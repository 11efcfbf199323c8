/*
 * Holds a room title, description and praise text; praise is given as a numeric string and stored
 * already formatted by getString, through setRoomPraise in both praise-taking constructors.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class RadioRoomEvent {
    private String roomTitle;
    private String roomDes;
    private String roomPraise;

    public RadioRoomEvent(){

    }

    public RadioRoomEvent(String roomPriase){
        setRoomPraise(roomPriase);
    }

    public RadioRoomEvent(String roomTitle, String roomDes, String roomPriase){
        this.roomTitle = roomTitle;
        this.roomDes = roomDes;
        setRoomPraise(roomPriase);
    }

    /**
     * Inserts a comma every three digits, building groups from the right: each pass pads params %
     * 1000 to three digits, prepends it after a comma and divides by 1000. For 1234567 that gives
     * ,567 then ,234, leaving 1, so 1,234,567. Any value under 1000, negatives included, comes
     * back as plain digits.
     */
    public static String getString(long params) {
        if (params < 1000) {// 小于1000的很特殊,单独拿出来
            return params + "";
        }
        // 先声明一个StringBuffer,每三位添加一个","
        StringBuffer sbf = new StringBuffer();
        while (params >= 1000) {
            long lastThreeDigits = params % 1000l;
            String addChar = "";
            if (lastThreeDigits == 0l) {
                addChar = ",000";
            } else if (lastThreeDigits < 10l) { // 不足三位时补1/2个0
                addChar = ",00" + lastThreeDigits;
            } else if (lastThreeDigits < 100l) {
                addChar = ",0" + lastThreeDigits;
            } else {
                addChar = "," + lastThreeDigits;
            }
            sbf.insert(0, addChar);
            params /= 1000L;
        }
        sbf.insert(0, params);

        return sbf.toString();
    }

    public String getRoomDes() {
        return roomDes;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomDes(String roomDes) {
        this.roomDes = roomDes;
    }

    public void setRoomPraise(String roomPriase) {
        // A null or non-numeric string throws and is ignored here, leaving roomPraise as it was.
        try{
            this.roomPraise = getString(Long.parseLong(roomPriase));
        } catch (Exception e){}
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomPraise() {
        return roomPraise;
    }
}
