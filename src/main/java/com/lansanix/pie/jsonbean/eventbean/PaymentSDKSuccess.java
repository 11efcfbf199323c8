/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class PaymentSDKSuccess {
}
