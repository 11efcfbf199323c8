/*
 * Holds one page of hot groups, with int paging values and UserGroups.GroupInfo entries.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class HotGroupBean {

    public int total;
    public int page;
    public int pageSize;
    public int pageCount;
    public List<UserGroups.GroupInfo> list;

}
