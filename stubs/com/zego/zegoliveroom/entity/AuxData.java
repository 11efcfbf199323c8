// Stand-in for the Zego live-room SDK's AuxData (audio engine, not rebuilt here).
package com.zego.zegoliveroom.entity;

public class AuxData {
}
