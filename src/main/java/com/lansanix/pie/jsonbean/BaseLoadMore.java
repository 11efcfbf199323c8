/*
 * Generic page of results: the number of matching records, how many are in this batch, the start
 * index and the items.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * 加载更多数据Bean封装类
 */
public class BaseLoadMore<T> {
    public int total;//符合条件的记录条数
    public int length;//该批返回的记录条数
    public int index;//此次检索开始在列表中的位置
    public List<T> list;


}
