/*
 * Collects the type strings that identify message content classes to the Rong IM client. Each is
 * meant for a @MessageTag value, as GroupSongConnectMessage uses AUDIO_SONG_START and
 * InviteeRegisterAwardMessage uses INVITEE_REGISTER_AWARD. Types are matched on the exact,
 * case-sensitive string, so changing a value breaks exchange with clients that still send the old
 * one. All values here are distinct. All of them start with "PIE:" except VoiceMessage, whose
 * "RC:" value names the Rong library's own voice message type.
 */
package com.lansanix.im.msgType;

/**
* @description 存放所有的消息type定义
*/

public class MessageType {

    /**
     * 语音系统消息
     */
    public static final String SYSTEM_NOTE = "PIE:SystemNote";

    /**
     * Each value is compared as a whole string, so a sender must use it character for character,
     * including case.
     */
    public static final String SYSTEM_IN_MAIL = "PIE:SystemInMail";

    public static final String SYSTEM_RECALL = "PIE:SystemRecall";

    public static final String SYSTEM_NOTIFY = "PIE:SystemNotify";

    /**
     * Unlike its neighbours, this value mixes lowercase words and underscores, and it has to be
     * sent exactly as written for receivers to match it.
     */
    public static final String RADIO_AGREE_MIC_UP = "PIE:Audio_radio_agree_up";


    public static final String GROUP_AUDIO_RESET_TIME = "PIE:GroupAudioResetTime";

    public static final String AUDIO_RADIO_RED_TIP = "PIE:AudioRadioRedTip";

    public static final String VIDEOOPEN= "PIE:VideoOpenMessage";

    /**
     * 私聊消息
     */
    public static final String USERVISITOR= "PIE:UserVisitor";
    public static final String USERDISABLE= "PIE:UserDisable";

    /**
     * 订单
     */
    public static final String ORDER_SEND_SUCCESS = "PIE:OrderSendSuccess"; //订单是否已发送

    public static final String PIE_PETREAP = "PIE:PetReap";//宠物收获

    public static final String WAKEUP = "PIE:FriendWakeUp";//唤醒


    /**
     * 任务消息
     */
    public static final String TASKSTATE = "PIE:TaskStateUpdate";

    /**
     * 音频消息
     */
    public static final String GROUPCONNECTSYNC = "PIE:GroupConnectSync";

    public static final String AUDIO_NOTICE = "PIE:AudioNoticeChange";

    public static final String AUDIO_RANRING_TOP_THREE = "PIE:RoomRankPicture";
    //点歌
    public static final String AUDIOSONGDUP = "PIE:AudioSongUp";

    public static final String AUDIOSONGDCHANGE = "PIE:AudioSongCut";

    public static final String AUDIOSONGAPPLY = "PIE:AudioSongApply";

    public static final String AUDIOSONGDELETE = "PIE:AudioSongDelete";


    /**
     * 视频消息
     */
    public static final String GROUPHOSTUPDATE = "PIE:VideoGroupHostUpdate";
    /**
     * Its value differs from GROUPHOSTUPDATE's only by the missing "Video" part, so the two name
     * separate types and cannot be swapped for one another.
     */
    public static final String AUDIOTYPECHANGE = "PIE:GroupHostUpdate";

    public static final String AUDIO_SONG_REDAY="PIE:AudioSongReady";
    /**
     * The constant name and the value differ here: AUDIO_SONG_STATE holds "PIE:AudioSongPause",
     * and receivers see only the string.
     */
    public static final String AUDIO_SONG_STATE="PIE:AudioSongPause";

    public static final String GROUPMUTE = "PIE:GroupMute";
    public static final String USERGROUPMUTE = "PIE:UserGroupMute";
    public static final String GROUPBAN = "PIE:GroupBan";
    public static final String GROUP_ALLOW_APPLY_MIC = "PIE:GroupAllowApplyMic";

    public static final String AUDIO_MIC_UPDATE = "PIE:AudioMicUpdate";
    public static final String GROUP_AUDIO_STATUS = "PIE:GroupAudioStatus";

    public static final String GROUPKICKCONNECT = "PIE:GroupKickConnect";

    /**
     * The value is "PIE:GroupInviteConnect", which is a different type from GROUP_INVITE's
     * "PIE:GroupInvite" even though the constant names are nearly the same.
     */
    public static final String GROUPINVITE = "PIE:GroupInviteConnect";
    //message type
    public static final String VoiceMessage = "RC:VcMsg";

    public static final String GroupCustomMessage = "PIE:GroupCustomMessage";

    public static final String FriendCustomMessage = "PIE:FriendCustomMessage";

    public static final String GameInviteReject = "PIE:GameInviteReject";

    public static final String GroupInviteReject = "PIE:GroupInviteReject";

    public static final String GroupDice = "PIE:GroupDice";


    /**
     * 自定义的消息
     */

    //群游戏信令
    public static final String GROUP_INVITE = "PIE:GroupInvite";
    /**
     * These group values share prefixes such as "PIE:Group" and "PIE:UserGroup", but a receiver
     * that compares whole strings never confuses, for example, GROUP_JOIN with USER_GROUP_JOIN.
     */
    public static final String GROUP_USER_INVITE = "PIE:GroupUserInviteFriend";
    public static final String GROUP_PRAISE = "PIE:GroupPraise";
    public static final String GROUP_KEEP_ALIVE = "PIE:GroupKeepAlive";
    public static final String GROUP_JOIN = "PIE:GroupJoin";
    public static final String GROUP_JOIN_TIMEOUT = "PIE:GroupJoinTimeout";
    public static final String GROUP_LEAVE = "PIE:GroupLeave";
    public static final String GROUP_DESTORY = "PIE:GroupDestory";
    public static final String GROUP_OPEN_AUDIO = "PIE:UserGroupMasterInAudio";//用户群主视频转语音
    public static final String GROUP_CONNECT_UPDATE= "PIE:GroupConnectUpdate";

    public static final String GAME_INVITE = "PIE:GameInvite";
    public static final String GAME_AGAIN = "PIE:GameAgain";
    public static final String USER_GROUP_ADMIN = "PIE:UserGroupAdmin";
    public static final String USER_GROUP_CREATE = "PIE:UserGroupCreate";
    public static final String SHARE_GROUP = "PIE:ShareGroupContent";
    public static final String USER_GROUP_LEAVE = "PIE:UserGroupLeave";
    /**
     * A separate type from USER_GROUP_LEAVE, so code that handles one must handle the other on its
     * own.
     */
    public static final String USER_GROUP_LEAVE_AUTO = "PIE:UserGroupAutoLeave";
    public static final String USER_GROUP_JOIN = "PIE:UserGroupJoin";
    public static final String USER_GROUP_Kick = "PIE:UserGroupKick";
    public static final String GROUP_MESSAGE = "PIE:UserGroupMessage";
    public static final String GROUP_NOTICE = "PIE:UserGroupNotice";
    public static final String GROUP_MATCH_SUCCESS = "PIE:GroupMatchSuccess";

    public static final String ROBOT_GAME = "PIE:GroupMatchRobot";//机器人语音匹配成功进入游戏

    /**
     * 音频
     */
    public static final String AUDIO_GROUP_FLOWER = "PIE:GroupFlower";
    /**
     * Used as the tag of GroupSongConnectMessage. The value "PIE:GroupSongConnect" does not echo
     * the constant name, so look the type up by its string.
     */
    public static final String AUDIO_SONG_START = "PIE:GroupSongConnect";
    public static final String AUDIO_ROOM_ADMIN = "PIE:GroupAdmin";



    /**
     * 系统消息
     */
    public static final String USER_ADD_GROUP = "PIE:AudioActionMessage";//系统推送 你被取消房间管理员 or 你被设为房间管理员
    public static final String GroupMediaRelay = "PIE:GroupMediaRelay";

    public static final String GroupGameRelay = "PIE:GroupGameRelay";

    /**
     * 用户消息
     */

    public static final String REGISTER = "PIE:RegisterAward";

    /**
     * Used as the tag of InviteeRegisterAwardMessage. That class also uses flag 0, so its messages
     * are neither stored nor counted.
     */
    public static final String INVITEE_REGISTER_AWARD = "PIE:InviteeRegisterAward";

    public static final String SYSTEM_GROUP = "PIE:SystemGroup";

    public static final String SYSTEM_GAME = "PIE:SystemGame";

    public static final String SYSTEM_NEW_GAME = "PIE:SystemNewGame";

    public static final String PIE_GAME_CHANGE = "PIE:GameChange";

    public static final String PIE_GAME_AGREE = "PIE:GameAgree";

    public static final String SYSTEM_GIVE = "PIE:SystemGive";

    public static final String FRIEND_ADD = "PIE:FriendAdd";
    public static final String FRIEND_REMOVE = "PIE:FriendRemove";
    public static final String FRIEND_INFO_UPDATE = "PIE:FriendInfoUpdate";
    public static final String FRIEND_AGREE = "PIE:FriendAgree";
    public static final String FRIEND_PET_INVITE = "PIE:FriendPetInvite";
    public static final String FRIEND_GIFT = "PIE:FriendGift";
    public static final String SIGN_CALL = "PIE:SignCallPush";

    public static final String DIVIDE_AWARD = "PIE:DivideAward";

    public static final String ONLINE_STATE_UPDATE = "PIE:OnlineStateUpdate";

    /**
     * Constant names in this class switch between upper-case and camel-case forms; only the string
     * value takes part in matching.
     */
    public static final String SongListUpdateTip = "PIE:SongListUpdateTip";


    /**
     * 群语音
     */
    public static final String SYSTEMMUTE = "PIE:SystemMute";
}
