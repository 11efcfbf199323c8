// Stand-in for the Zego live-room SDK's ZegoBigRoomMessage (audio engine, not rebuilt here).
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
}
