/*
 * Fetches state for many users by splitting the ids into chunks of at most 20 and sending one
 * batch_user_info GET per chunk. createList does the splitting and load builds each request. Every
 * chunk's request is given the same callback.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取 在线,在组 状态
 */
public class FriendStateRequest extends PieBaseRequest {

    public FriendStateRequest(List<String> users, BaseHttpCallback httpCallback) {

        if (users == null)
            return;

        //  每次最多20个用户  分拆请求
        List<List<String>> lists = createList(users, 20);

        // An empty list yields no chunks, so no request is sent.
        for (List<String> partition : lists) {
            load(partition, httpCallback);
        }

    }

    /**
     * Returns ceil(size/count) sublists in input order; for 45 ids and count 20, size is 45/20+1 =
     * 3, giving index ranges 0-19, 20-39 and 40-44.
     */
    private static List<List<String>> createList(List<String> alist, int count) {

        List<List<String>> lists = new ArrayList<>();

        int size = (alist.size() % count) == 0 ? (alist.size() / count) : (alist.size() / count + 1);
        for (int i = 0; i < size; i++) {
            List<String> list = new ArrayList<>();
            for (int j = i * count; j <= count * (i + 1) - 1; j++) {
                // Indices past the end are skipped, so the last chunk comes out short instead of
                // failing.
                if (j <= alist.size() - 1) {
                    list.add(alist.get(j));
                }
            }
            lists.add(list);
        }
        return lists;
    }

    private void load(List<String> users, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("batch_user_info");

        StringBuffer stringBuffer = new StringBuffer();

        for (String id : users) {
            stringBuffer.append(id);
            stringBuffer.append(",");
        }

        Map<String, String> params = new HashMap<>();
        // userIds carries the comma-terminated ids, while user and group are sent as empty values.
        params.put("userIds", stringBuffer.toString());
        params.put("user", "");
        params.put("group", "");

        if (!TextUtils.isEmpty(url)) {
            super.get(url, params, httpCallback);
        }
    }
}
