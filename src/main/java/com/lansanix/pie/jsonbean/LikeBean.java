/*
 * One page of a follow list: the total comes as text and the page as a number. Each entry pairs a
 * user id with that user's profile, typed as a nearby-user record.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * A page of the users one follows (or who follow one).
 */
public class LikeBean {
    /**
     * Kept as a String, so it must be parsed before it is used as a count.
     */
    private String total;
    private int page;
    private List<LikeListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<LikeListBean> getList() {
        return list;
    }

    public void setList(List<LikeListBean> list) {
        this.list = list;
    }

    /**
     * The userId sits beside the user record; both are filled from the reply.
     */
    public static class LikeListBean {
        private NearbyUserListBean.NearbyUserBean user;
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public NearbyUserListBean.NearbyUserBean getUser() {
            return user;
        }

        public void setUser(NearbyUserListBean.NearbyUserBean user) {
            this.user = user;
        }
    }
}
