/*
 * Holds one sender's queued gifts for the runways. The head bean is the one on screen, and a flag
 * is set once a runway has taken the sender.
 */
package com.lansanix.pie.gift.runway;

import com.lansanix.pie.jsonbean.GiftRunwayBean;
import com.lansanix.pie.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 一名用户的跑道
 */
class UserRunway {
    public UserRunway(String userId) {
        this.userId = userId;
    }

    public String userId;
    private List<GiftRunwayBean> beans = new ArrayList<>();
    private boolean finished = false; // 是否已被取出展示

    public void markFinished() {
        finished = true;
    }

    public void addBean(GiftRunwayBean bean) {
        beans.add(bean);
    }

    public boolean isFinished() {
        return finished;
    }

    public GiftRunwayBean firstBean() {
        return beans.size() > 0 ? beans.get(0) : null;
    }

    public void clearBeans() {
        beans.clear();
    }

    public int beanCount() {
        return beans.size();
    }

    // 删除列表第一项，返回最新第一项
    public GiftRunwayBean pollNext() {
        // The only caller shown checks beanCount() > 1 first, so a bean remains after the removal.
        LogUtils2.logError("list size is" + beans.size());
        beans.remove(0);
        return beans.get(0);
    }
}
