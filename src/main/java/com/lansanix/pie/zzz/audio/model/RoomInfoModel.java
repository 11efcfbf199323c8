package com.lansanix.pie.zzz.audio.model;

/** The room screen's model holder, made by MVPBaseRoomActivity; nothing reads it yet. */
public class RoomInfoModel {
}
