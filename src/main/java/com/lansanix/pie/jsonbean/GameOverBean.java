/*
 * Carries the end-of-game result: a winner id, a game id, a flag, and lists of per-item data and
 * per-user entries. It can be passed between Android components through a Parcel. The outer object
 * and both nested list types implement Parcelable. writeToParcel writes fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and the nested CREATORs rebuild the
 * list elements. Any field added to one side must be added at the same position on the other.
 */
package com.lansanix.pie.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameOverBean implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor, and newArray only makes an
     * array of nulls of the given size.
     */
    public static final Creator<GameOverBean> CREATOR = new Creator<GameOverBean>() {
        @Override
        public GameOverBean createFromParcel(Parcel source) {
            return new GameOverBean(source);
        }

        @Override
        public GameOverBean[] newArray(int size) {
            return new GameOverBean[size];
        }
    };
    /**
     * The order in which fields are declared does not matter for parceling; only the write and
     * read sequences below do.
     */
    private List<DataListBean> data_list;
    private boolean isNotLink;
    private String win_id;
    private String gameID;
    private List<UserListBean> user_list;

    public GameOverBean() {

    }

    /**
     * Reads isNotLink, gameID, win_id, data_list and user_list in exactly the order writeToParcel
     * wrote them; reading out of step would assign one field's bytes to another.
     */
    protected GameOverBean(Parcel in) {
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel stores for the flag.
        this.isNotLink = in.readByte() != 0;
        this.gameID = in.readString();
        this.win_id = in.readString();
        // When writeTypedList was given a null list, createTypedArrayList returns null here rather
        // than an empty list, so both lists may be null after unparceling.
        this.data_list = in.createTypedArrayList(DataListBean.CREATOR);
        this.user_list = in.createTypedArrayList(UserListBean.CREATOR);
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public String getGameID() {
        return gameID;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public String getWin_id() {
        return win_id;
    }

    public boolean isNotLink() {
        return isNotLink;
    }

    public void setNotLink(boolean notLink) {
        isNotLink = notLink;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    public void setWin_id(String win_id) {
        this.win_id = win_id;
    }

    /**
     * Zero signals that the parceled contents include no file descriptors; the two nested classes
     * return the same value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 for true and 0 for false, which the Parcel constructor
        // turns back into a boolean.
        dest.writeByte(this.isNotLink ? (byte) 1 : (byte) 0);
        dest.writeString(this.gameID);
        dest.writeString(this.win_id);
        // writeTypedList writes each element through that element's own writeToParcel, so
        // DataListBean and UserListBean must also keep their write and read orders in step.
        dest.writeTypedList(this.data_list);
        dest.writeTypedList(this.user_list);
    }


    /**
     * One entry of data_list, holding coin and number as ints and id, special, type, accumutCoin,
     * accumutScore, limitCoin and limitScore as strings; all nine fields are parceled in
     * declaration order.
     */
    public static class DataListBean implements Parcelable {
        public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
            @Override
            public DataListBean createFromParcel(Parcel source) {
                return new DataListBean(source);
            }

            @Override
            public DataListBean[] newArray(int size) {
                return new DataListBean[size];
            }
        };
        private int coin;
        private String id;

        private String special;
        /**
         * type starts as "0" for objects made with the no-argument constructor, but the Parcel
         * constructor replaces it with whatever was written, including null.
         */
        private String type = "0";

        private int number;
        private String accumutCoin;
        private String accumutScore;
        private String limitCoin;
        private String limitScore;


        public DataListBean() {

        }

        /**
         * Reads coin, id, special, type and number, then the two accumut strings and the two limit
         * strings, mirroring writeToParcel below; each value must match in kind as well as in
         * position.
         */
        protected DataListBean(Parcel in) {
            this.coin = in.readInt();
            this.id = in.readString();
            this.special = in.readString();
            this.type = in.readString();
            this.number = in.readInt();
            this.accumutCoin = in.readString();
            this.accumutScore = in.readString();
            this.limitCoin = in.readString();
            this.limitScore = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAccumutCoin() {
            return accumutCoin;
        }

        public String getAccumutScore() {
            return accumutScore;
        }

        public int getCoin() {
            return coin;
        }

        public String getId() {
            return id;
        }

        public String getLimitCoin() {
            return limitCoin;
        }

        public String getLimitScore() {
            return limitScore;
        }

        public int getNumber() {
            return number;
        }

        public String getSpecial() {
            return special;
        }

        public String getType() {
            return type;
        }

        public void setAccumutCoin(String accumutCoin) {
            this.accumutCoin = accumutCoin;
        }

        public void setAccumutScore(String accumutScore) {
            this.accumutScore = accumutScore;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimitCoin(String limitCoin) {
            this.limitCoin = limitCoin;
        }

        public void setLimitScore(String limitScore) {
            this.limitScore = limitScore;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.coin);
            dest.writeString(this.id);
            dest.writeString(this.special);
            dest.writeString(this.type);
            dest.writeInt(this.number);
            dest.writeString(this.accumutCoin);
            dest.writeString(this.accumutScore);
            dest.writeString(this.limitCoin);
            dest.writeString(this.limitScore);

        }
    }


    /**
     * One entry of user_list, with age kept as a string and sex and status as ints; its seven
     * fields are parceled in declaration order, starting with room.
     */
    public static class UserListBean implements Parcelable {
        public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
            @Override
            public UserListBean createFromParcel(Parcel source) {
                return new UserListBean(source);
            }

            @Override
            public UserListBean[] newArray(int size) {
                return new UserListBean[size];
            }
        };
        private String room;
        private String id;
        private String name;
        private String headimg;
        private String age;
        private int sex;
        private int status;

        public UserListBean() {

        }

        /**
         * Reads the five strings and then the two ints, the same sequence that writeToParcel below
         * emits.
         */
        protected UserListBean(Parcel in) {
            this.room = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.headimg = in.readString();
            this.age = in.readString();
            this.sex = in.readInt();
            this.status = in.readInt();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAge() {
            return age;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRoom() {
            return room;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.room);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.headimg);
            dest.writeString(this.age);
            dest.writeInt(this.sex);
            dest.writeInt(this.status);
        }
    }
}
