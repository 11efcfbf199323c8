/*
 * Holds a sign entry's id and its list of AwardsBean rewards. AwardsBeanConverter turns that list
 * into one Gson JSON string and back, so the list can be stored as a single text value.
 */
package com.lansanix.pie.jsonbean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SignDataBean {
    /**
     * id starts at 0L rather than null, though the constructor and the Long setter can still set
     * it to null.
     */
    public Long id = 0L;
    public List<AwardsBean> awards;

    public SignDataBean() {
    }

    public SignDataBean(Long id, List<AwardsBean> awards) {
        this.id = id;
        this.awards = awards;
    }

    public List<AwardsBean> getAwards() {
        return awards;
    }

    public Long getId() {
        return id;
    }

    public void setAwards(List<AwardsBean> awards) {
        this.awards = awards;
    }

    /**
     * A primitive long argument is boxed into the Long field; the Long overload below also accepts
     * null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static class AwardsBean {
        /**
         * id : 34
         * special : 7
         * number : 53
         * type : 0
         */

        public String id;
        public String image;
        public String special;
        public String number;
        public String type;
    }

    public static class AwardsBeanConverter {
        private Gson gson =new Gson();

        public String convertToDatabaseValue(List<AwardsBean> awardsBeanList) {
            // A null list gives a null string, not the text "null".
            if (awardsBeanList == null) {
                return null;
            } else {
                return gson.toJson(awardsBeanList);
            }
        }


        public List<AwardsBean> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the full type List<AwardsBean> at runtime, so
            // Gson builds AwardsBean elements instead of generic maps.
            Type listType = new TypeToken<List<AwardsBean>>(){}.getType();
            // Gson returns null for a null input string.
            return gson.fromJson(databaseValue, listType);
        }
    }
}
