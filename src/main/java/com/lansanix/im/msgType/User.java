package com.lansanix.im.msgType;

/**
 * 用户
 */
public class User extends Invite {
}
