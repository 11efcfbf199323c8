/*
 * Declares a single no-argument refresh callback for implementers to supply.
 */
package com.lansanix.pie.home;

public interface Refreshable {

    public void refresh();

}
