/*
 * Declares an empty class with no fields or methods.
 */
package com.lansanix.pie.recharge;

public class RechargeStub {

}
