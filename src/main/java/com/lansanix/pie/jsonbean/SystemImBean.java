package com.lansanix.pie.jsonbean;

public class SystemImBean {

    /**
     * st : 1267473654773
     * template : <font color=#857b53>恭喜用户 </font><font color=#DCBC37>{0}</font><font color=#857b53> 送出200.00亿{1}、购买了VIP至尊特权及超凡VIP特权！上帝已为其打开一扇门，点击可进入游戏！</font>
     * param : [{"text":"金币"},{"text":"游戏","type":"6","paramuri":"val"}]
     * showtype : 1
     * title :
     * type : 6
     * imguri : val
     * pushId : 1
     * inMailType : 1
     */

    public long st;
    /**
     * template holds HTML with {0} and {1} placeholders. param keeps the sample's JSON array as a
     * raw string.
     */
    public String template;
    public String param;
    public int showtype;
    public String title;
    public String img;
    public String type;
    public String imguri;
    public int pushId;
    public int inMailType;
    public String paramuri;

}
