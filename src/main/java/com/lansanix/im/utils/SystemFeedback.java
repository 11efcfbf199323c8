package com.lansanix.im.utils;

/**
 * Two feedback actions, each carrying a fixed integer code read through getVal: UploadLog 1 and
 * CleanCache 2.
 */
public enum SystemFeedback {

    UploadLog(1),
    CleanCache(2),
    ;



    //实例变量
    private int val = 0;

    //构造方法
    private SystemFeedback(int val) {
        this.val = val;
    }

    //普通方法
    public int getVal(){
        return val;
    }
}
