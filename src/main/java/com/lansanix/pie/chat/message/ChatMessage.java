/*
 * Holds one entry of the chat list in public fields, with static factories that set the type code
 * and fill only the fields that type uses. Factories driven by local actions (ofText, ofMessage,
 * ofDiceResult) take the sender's sex, nickname, avatar and id from the account's cached user.
 * Factories fed by group messages (ofTextMessage, ofCustomMessage, ofDice) copy those fields from
 * the incoming message instead. Type 1 entries carry their content in text and type 4 entries in
 * message, so readers must pick the field by type.
 */
package com.lansanix.pie.chat.message;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.msgType.GroupCustomMessage;
import com.lansanix.im.msgType.GroupDice;
import com.lansanix.pie.jsonbean.SendDiceResultBean;

public class ChatMessage {
    public int type; // 1：普通输入聊天消息, 4：通知消息, 6：摇骰子, 9：系统通告
    public String text;
    /**
     * isSelf, along with level, title, subtitle, remark, isSystem and pending, is set by none of
     * the factories below, so it keeps its Java default unless a caller assigns it.
     */
    public boolean isSelf;
    public String pic;
    public int level;
    public String title;
    public String subtitle;
    public String nickName;
    public String userId;
    public int sex;
    public int diceValue;
    public double balance;
    public String message;
    public String remark;
    public boolean isSystem;
    public boolean pending = false;

    /**
     * Builds a type 9 entry from a sender passed in by the caller, so sex stays 0 because no value
     * for it is supplied.
     */
    public static ChatMessage ofNotice(String notice, String userId, String nickName, String pic){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 9;
        chatMessage.text = notice;
        chatMessage.nickName = nickName;
        chatMessage.pic = pic;
        chatMessage.userId = userId;
        return chatMessage;
    }

    /**
     * The sender fields come from AccountManager's cached user, so a user must already be cached
     * when this runs.
     */
    public static ChatMessage ofText(String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 1;
        chatMessage.text = text;
        chatMessage.sex = AccountManager.getInstance().getCachedUser().getSex();
        chatMessage.nickName = AccountManager.getInstance().getCachedUser().getNickName();
        chatMessage.pic = AccountManager.getInstance().getCachedUser().getNewHeadPic();
        chatMessage.userId = AccountManager.getInstance().getCachedUser().getUserId();
        return chatMessage;
    }

    public static ChatMessage ofMessage(String message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 4;
        chatMessage.message = message;
        chatMessage.sex = AccountManager.getInstance().getCachedUser().getSex();
        chatMessage.nickName = AccountManager.getInstance().getCachedUser().getNickName();
        chatMessage.pic = AccountManager.getInstance().getCachedUser().getNewHeadPic();
        chatMessage.userId = AccountManager.getInstance().getCachedUser().getUserId();
        return chatMessage;
    }

    /**
     * The rolled value and the resulting balance come from the reply bean, and the sender fields
     * come from the cached user.
     */
    public static ChatMessage ofDiceResult(SendDiceResultBean bean) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 6;
        chatMessage.balance = bean.getBalance();
        chatMessage.diceValue = bean.getValue();
        chatMessage.sex = AccountManager.getInstance().getCachedUser().getSex();
        chatMessage.nickName = AccountManager.getInstance().getCachedUser().getNickName();
        chatMessage.pic = AccountManager.getInstance().getCachedUser().getNewHeadPic();
        chatMessage.userId = AccountManager.getInstance().getCachedUser().getUserId();
        return chatMessage;
    }

    public static ChatMessage ofTextMessage(GroupCustomMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 1;
        chatMessage.sex = message.sex;
        chatMessage.text = message.message;
        chatMessage.nickName = message.fromUserNickName;
        chatMessage.userId = message.fromUserId;
        chatMessage.pic = message.fromUserPic;
        return chatMessage;
    }

    public static ChatMessage ofCustomMessage(GroupCustomMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 4;
        chatMessage.message = message.message;
        chatMessage.sex = message.sex;
        chatMessage.nickName = message.fromUserNickName;
        chatMessage.pic = message.fromUserPic;
        chatMessage.userId = message.fromUserId;
        return chatMessage;
    }

    public static ChatMessage ofDice(GroupDice message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 6;
        // 6 is the fallback face: if value is null or not an integer, parseInt throws, the
        // exception is swallowed and 6 remains. For example, "3" gives 3 and "x" gives 6.
        chatMessage.diceValue = 6;
        try {
            chatMessage.diceValue = Integer.parseInt(message.value);
        }catch (Exception e){}
        chatMessage.pic = message.fromUserPic;
        chatMessage.nickName = message.fromUserNickName;
        chatMessage.userId = message.fromUserId;
        chatMessage.sex = message.sex;
        return chatMessage;
    }

}
