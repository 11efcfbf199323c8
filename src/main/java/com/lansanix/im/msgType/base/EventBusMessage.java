/*
 * Empty PieMessage subclass, so all of its encoding and parceling comes from the base class.
 */
package com.lansanix.im.msgType.base;

public class EventBusMessage extends PieMessage {


}
