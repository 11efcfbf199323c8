/*
 * Replacement (written from the app's calls) for the IM client's chat room info: who is in the room.
 */
package io.rong.imlib.model;

import java.util.List;

public class ChatRoomInfo {

    public enum ChatRoomMemberOrder { RC_CHAT_ROOM_MEMBER_ASC, RC_CHAT_ROOM_MEMBER_DESC }

    private final List<String> memberInfo;

    public ChatRoomInfo(List<String> memberInfo) {
        this.memberInfo = memberInfo;
    }

    /** User ids of the members, in the order asked for, at most the count asked for. */
    public List<String> getMemberInfo() {
        return memberInfo;
    }
}
