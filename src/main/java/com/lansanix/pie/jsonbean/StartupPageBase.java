/*
 * Generic wrapper whose only field, startup_page, holds a value of type T.
 */
package com.lansanix.pie.jsonbean;

public class StartupPageBase<T> {
    public T startup_page;
}
