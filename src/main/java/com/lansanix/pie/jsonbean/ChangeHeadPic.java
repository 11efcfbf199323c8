/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.lansanix.pie.jsonbean;

public class ChangeHeadPic {
}
