/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.lansanix.pie.room.event;

public class RoomPlaceholder {
}
