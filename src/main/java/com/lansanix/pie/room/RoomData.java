/*
 * Holds one room's identity and the user's state in it, with factories for common cases: emptyRoom
 * and roomOf use type 4, and roomOfOnMic uses type 2 with a mic flag.
 */
package com.lansanix.pie.room;

public class RoomData {
  public String roomId = "";
  public int roomType;
  public RoomType owner;
  public String secret = "";
  public boolean onMic;
  public boolean flag;
  public boolean hostInRoom;

  public RoomData(String id, int type) {
    roomId = id;
    roomType = type;
  }

  public RoomData(String id, int type, boolean isOnMic) {
    roomId = id;
    roomType = type;
    onMic = isOnMic;
  }

  public static RoomData emptyRoom() {
    return new RoomData("", 4);
  }

  public static RoomData roomOf(String id) {
    return new RoomData(id, 4);
  }

  public static RoomData roomOfOnMic(String id, boolean onMic) {
    return new RoomData(id, 2, onMic);
  }

  /**
   * Both id and type must match, so roomOf("a") and roomOfOnMic("a", true) are not the same room.
   */
  public boolean isSameRoom(RoomData roomState) {
    return roomState != null
        && roomState.roomId != null
        && roomState.roomId.equals(roomId)
        && roomState.roomType == roomType;
  }

  /** secret holds the host's user id. */
  public boolean isHost(String secret) {
    // A null argument returns false as long as secret is non-null.
    return this.secret.equals(secret);
  }

  @Override public String toString() {
    return "RoomData{"
        + "roomType="
        + roomType
        + ", roomId='"
        + roomId
        + '\''
        + ", onMic="
        + onMic
        + '}';
  }
}
