package com.lansanix.pie.jsonbean.eventbean;

/**
 * Posted when the current user's data changed and screens showing it should refresh.
 */
public class RefreshUserBeanEvent {
}
