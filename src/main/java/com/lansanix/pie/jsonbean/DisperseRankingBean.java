/*
 * Holds a ranking page together with a timeout value. The page is a RankingCountDown carrying
 * index, length and total as Strings and a list of ListBean rows. Each row is one user entry with
 * audioId, userId, nickname, head picture, sex, birthday, online and num, all stored as Strings.
 * Every class here uses private fields with getters and setters, so binders fill them through the
 * setters.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class DisperseRankingBean {

    /**
     * timeout is a long defaulting to 0; its unit isn't fixed in this class.
     */
    private long timeout;
    /**
     * page stays null until set, so callers should check it before reading list or total.
     */
    private RankingCountDown page;

    public RankingCountDown getPage() {
        return page;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setPage(RankingCountDown page) {
        this.page = page;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Static nested, so it can be created without a DisperseRankingBean instance.
     */
    public static class RankingCountDown {

        /**
         * index, length and total are Strings, so paging arithmetic needs parsing first;
         * Integer.parseInt throws on null or non-numeric text.
         */
        private String index;
        private String length;
        private String total;
        /**
         * list may be null when unset, which is separate from an empty list.
         */
        private List<ListBean> list;

        public String getIndex() {
            return index;
        }

        public String getLength() {
            return length;
        }

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested row type, one per ranked user.
         */
        public static class ListBean {

            /**
             * online is a String, not a boolean, so checks on it compare text.
             */
            private String online;
            private String audioId;
            /**
             * num is a String, so sorting rows by it compares text: "100" sorts before "20" unless
             * it is parsed to a number.
             */
            private String num;
            private String sex;
            private String nickName;
            private String userId;
            private String headPic;
            /**
             * birthday stays raw text; this class does no date parsing.
             */
            private String birthday;

            public String getAudioId() {
                return audioId;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getHeadPic() {
                return headPic;
            }

            public String getNickName() {
                return nickName;
            }

            public String getNum() {
                return num;
            }

            public String getOnline() {
                return online;
            }

            public String getSex() {
                return sex;
            }

            public String getUserId() {
                return userId;
            }

            public void setAudioId(String audioId) {
                this.audioId = audioId;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
