/*
 * Generic page holder with a list of items of type T and a total count, as public fields.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class UserRecGiftData<T> {
    public List<T> data;
    public int total;
}
