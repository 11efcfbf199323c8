/*
 * Models three ranking boards, host, recv_sugar and rich, each held in the same nested Bean shape:
 * a title, the values index, length and total, and a list of ListBean entries, one per listed
 * user. Every value, numeric-looking ones included, is a String, so callers parse counts and flags
 * themselves. No accessor checks anything, so an absent board, field or list comes back as null
 * and must be handled by the reader.
 */
package com.lansanix.pie.jsonbean.storage;

import java.util.List;

public class HomeRankingBean {

    /**
     * The three boards are independent Bean instances; any of them may be null if it was never
     * set.
     */
    private Bean host;
    private Bean recv_sugar;
    private Bean rich;

    public Bean getHost() {
        return host;
    }

    public void setHost(Bean host) {
        this.host = host;
    }

    public Bean getRecv_sugar() {
        return recv_sugar;
    }

    public void setRecv_sugar(Bean recv_sugar) {
        this.recv_sugar = recv_sugar;
    }

    public Bean getRich() {
        return rich;
    }

    public void setRich(Bean rich) {
        this.rich = rich;
    }

    /**
     * Declared static so a Bean can be created on its own, without an enclosing HomeRankingBean
     * instance.
     */
    public static class Bean {

        /**
         * index, length and total are Strings with no numeric checks, so a caller turning them
         * into ints must handle null or non-numeric text.
         */
        private String index;
        private String length;
        private String title;
        private String total;
        /**
         * setList stores the caller's list reference and getList returns that same reference, so
         * changes made through either side are visible to the other.
         */
        private List<ListBean> list;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One user's entry on a board; it carries no position field, so list order is the only
         * ordering this type keeps.
         */
        public static class ListBean {

            private String audioId;
            private String birthday;
            private String headPic;
            private String nickName;
            /**
             * num, online and sex are plain Strings, so any numeric or yes/no reading of them is
             * up to the caller.
             */
            private String num;
            private String online;
            private String sex;
            private String userId;

            public String getAudioId() {
                return audioId;
            }

            public void setAudioId(String audioId) {
                this.audioId = audioId;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getHeadPic() {
                return headPic;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
