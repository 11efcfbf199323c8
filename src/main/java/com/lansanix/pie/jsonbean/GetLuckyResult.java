/*
 * Public-field holder for a single int balance value.
 */
package com.lansanix.pie.jsonbean;

public class GetLuckyResult {
    public int balance;
}
