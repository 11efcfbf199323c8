package com.lansanix.pie.recharge;

/**
 * A recharge started from a web page finished; the page is called back with the new balance.
 */
public class RechargeWebEvent {
}
