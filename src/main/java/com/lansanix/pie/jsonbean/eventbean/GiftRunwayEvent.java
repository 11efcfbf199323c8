/*
 * Wraps a single public GiftRunwayBean passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.GiftRunwayBean;

public class GiftRunwayEvent {

    public GiftRunwayBean uibean;

    public GiftRunwayEvent(GiftRunwayBean uibean) {
        this.uibean = uibean;
    }
}
