/*
 * Wraps one public handler string passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class PetHandlerBean {
    public String handler;

    public PetHandlerBean(String handler) {
        this.handler = handler;
    }

}
