/*
 * Describes one task: a string id, a name held as a string-to-string map, a trigger string such as
 * COMPLETE_FIRST_TOPUP, and a list of award entries.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;
import java.util.Map;

public class TaskDataBean {

    /**
     * id : 1
     * name : GameBox_GoldValue_FirstRecharge_Entry
     * trigger : COMPLETE_FIRST_TOPUP
     * awards : [{"id":"34","special":"7","number":"30","type":"0"},{"id":"34","special":"7","number":"30","type":"0"}]
     */

    public String id;
    public Map<String,String> name;
    public String trigger;
    public List<AwardsBean> awards;

    /**
     * Has the same fields as SignDataBean.AwardsBean but is a separate type, so a list of one
     * cannot be assigned to the other.
     */
    public static class AwardsBean {
        /**
         * id : 34
         * special : 7
         * number : 30
         * type : 0
         */

        public String id;
        public String image;
        public String special;
        public String number;
        public String type;
    }
}
