/*
 * Holds a page number and a language type, both set by the constructor, alongside two public int
 * constants valued 101 and 102.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class LoginPagerChangeEvent {
    //上一页
    public static final int LAST_PAGE = 101;

    //下一页
    public static final int NEXT_PAGE = 102;

    public int pageNumber;//页数

    public int languageType;

    public LoginPagerChangeEvent(int pageNumber, int languageType) {
        this.pageNumber = pageNumber;
        this.languageType = languageType;
    }
}
