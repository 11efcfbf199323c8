/*
 * Groups string constants under one interface so that other code can name each key by a Java field
 * instead of a literal. Every field is implicitly public, static and final, and each is set from a
 * string literal, so each is a compile-time constant that the compiler copies into any class that
 * uses it. A changed value therefore reaches those classes only after they are recompiled. Most
 * values repeat the field name exactly, but a few differ and two fields share one value; the
 * comments at those fields give each case. There are no methods and no state that changes.
 */
package com.lansanix.pie.jsonbean.entity;

/**
 * The interface holds only constants, so a class can implement it to use the names without
 * qualification, or refer to them as UrlProfileList.name. Either way the same interned strings are
 * seen, so == holds between two uses of one constant, but strings built at run time must be
 * compared with equals.
 */
public interface UrlProfileList {
    /**
     * Values compare exactly and case-sensitively under String.equals. Renaming a field does not
     * change its key for classes already compiled, but editing the literal changes the key that
     * every user of the field gets.
     */
    String service_policy = "service_policy";
    String privacy_policy = "privacy_policy";
    String push_report = "push_report";
    String global_resource_paytm_config = "global_resource_paytm_config";
    String static_media_config = "static_media_config";
    String app_business_record = "app_business_record";
    String login_third = "login_third";
    String login_bind = "login_bind";
    String login_email = "login_email";
    /**
     * Unlike cancel_apply_mic and audio_user_apply_mic, this value has no underscores, so none of
     * those apply-mic strings ever equals it.
     */
    String applymicstate = "applymicstate";
    String invite_h5 = "invite_h5";
    String pet_h5 = "pet_h5";
    String pet_invite = "pet_invite";
    String tip_h5 = "tip_h5";
    String cost_h5 = "cost_h5";
    String coins_record_h5 = "coins_record_h5";
    String user_info = "user_info";
    String self_info = "self_info";
    String system_resource_url = "system_resource_url";
    String login_update_login_time = "login_update_login_time";
    String static_config= "static_config";
    String global_resource_tab_config = "global_resource_tab_config";
    String record_room_play = "record_room_play";
    String game_pay_validate = "game_pay_validate";

    /**
     * These three keys share a prefix only by text. For example, startsWith("rank") matches
     * rank_list, rank_new_list, rank_first and the plain rank further down, but not room_rank.
     */
    String rank_list = "rank_list";
    String rank_new_list = "rank_new_list";
    String rank_first = "rank_first";

    String security_report = "security_report";

    String audio_box_status = "audio_box_status";
    String audio_open_box = "audio_open_box";

    String shop_buy = "shop_buy";
    String shop_h5 = "shop_h5";

    String send_live_special_gift ="send_live_special_gift";
    String send_live_special_egg ="send_live_special_egg";
    String send_live_special_flower ="send_live_special_flower";
    String send_live_gift = "send_live_gift";
    String send_live_message = "send_live_message";

    String cancel_apply_mic = "cancel_apply_mic";

    String get_specials = "get_specials";

    String audio_admin_mic_open = "audio_admin_mic_open";
    String audio_admin_mic_close = "audio_admin_mic_close";

    String live_match_confirm_video = "live_match_confirm_video";
    String live_match_cannel_video = "live_match_cannel_video";

    String pic_user = "pic_user";
    String pic_index_self = "pic_index_self";
    String pic_index_user = "pic_index_user";

    String user_chat_token = "user_chat_token";


    /**************************************语音房***************************************************/

    String activity_query_user_isOrDiaLog = "activity_query_user_isOrDiaLog";

    String agree_user_mic_apply = "agree_user_mic_apply";

    String audio_allow_apply_mic = "audio_allow_apply_mic";

    String audio_admin_unfollow = "audio_admin_unfollow";

    String audio_info = "audio_info";
    String audio_new = "audio_new";
    String audio_broadcasting = "audio_broadcasting";
    String audio_broadcasting_follow = "audio_broadcasting_follow";
    String audio_users = "audio_users";
    String audio_users_audio = "audio_users_audio";

    String change_audio_type = "change_audio_type";

    String audio_room_mute ="audio_room_mute";
    String audio_room_unmute ="audio_room_unmute";
    String audio_room_ban_mute ="audio_room_ban_mute";
    String audio_room_unban_unmute ="audio_room_unban_unmute";

    String audio_room_admin ="audio_room_admin";
    String audio_room_unadmin ="audio_room_unadmin";
    String audio_room_destory ="audio_room_destory";
    String list_audio_admins="list_audio_admins";
    String audio_kick_audio = "audio_kick_audio";



    //申请上麦
    String audio_users_apply_list = "audio_users_apply_list";

    String audio_user_apply_mic="audio_user_apply_mic";
    String audio_sw_apply_mic ="audio_sw_apply_mic";

    /**
     * The audio_song keys form one family by prefix: startsWith("audio_song_") matches the fifteen
     * fields from audio_song_apply to audio_song_current_singer and no other field here.
     */
    String audio_song_apply = "audio_song_apply";
    String audio_song_up_mic = "audio_song_up_mic";
    String audio_song_up_mic_song = "audio_song_up_mic_song";
    String audio_song_pause = "audio_song_pause";
    String audio_song_recovery = "audio_song_recovery";
    String audio_song_cancel = "audio_song_cancel";
    String audio_song_list = "audio_song_list";
    String audio_song_user_list = "audio_song_user_list";
    String audio_song_user_list_new = "audio_song_user_list_new";
    String audio_song_state = "audio_song_state";
    String audio_song_down_mic = "audio_song_down_mic";
    String audio_song_delete = "audio_song_delete";
    String audio_song_up = "audio_song_up";
    String audio_song_cut = "audio_song_cut";
    String audio_song_current_singer = "audio_song_current_singer";

    String audio_type = "audio_type";
    /**
     * audio_type and audio_type_v2 are two unrelated strings, and nothing here links them. Code
     * that picks the _v2 key gets no fallback to the plain one. The same holds for audio_add_v2,
     * group_share_v2, user_likes_v2 and like_users_v2.
     */
    String audio_type_v2= "audio_type_v2";
    String audio_recommend = "audio_recommend";
    String recommend_banner = "recommend_banner";
    String recommend_data_info = "recommend_data_info";

    String audio_tag = "audio_tag";
    String audio_add = "audio_add";
    String audio_add_v2 = "audio_add_v2";
    /**
     * nearby_chatroom, further down, holds this same string, so the two names give one key. A
     * switch that uses both as case labels fails to compile with a duplicate label, and a map
     * keyed by the string keeps one entry for both.
     */
    String audio_near = "audio_near";
    String audio_media_relay = "audio_media_relay";
    String audio_user = "audio_user";

    String audio_search = "audio_search";

    //开麦，关麦
    String audio_mic_open = "audio_mic_open";
    String audio_mic_close = "audio_mic_close";

    String audio_notice = "audio_notice";
    String audio_send_flower = "audio_send_flower";
    String audio_show_flower = "audio_show_flower";

    //关注

    String audio_follow_list = "audio_follow_list";

    String audio_record_follow = "audio_record_follow";
    String audio_follow = "audio_follow";
    String audio_unfollow = "audio_unfollow";
    String audio_follow_new = "audio_follow_new";
    String audio_follow_new_nums = "audio_follow_new_nums";
    String audio_follow_nums = "audio_follow_nums";

    String audio_room_up = "audio_room_up";
    String audio_room_down = "audio_room_down";
    String audio_room_out = "audio_room_out";
    String audio_room_message = "audio_room_message";
    String audio_room_gift = "audio_room_gift";

    String audio_room_sugar_to_many = "audio_room_sugar_to_many";


    String audio_room_dice = "audio_room_dice";
    /**
     * The value carries a _v2 suffix that the name lacks, so
     * audio_room_join.equals("audio_room_join") is false. No field in this interface has the plain
     * value.
     */
    String audio_room_join="audio_room_join_v2";
    String audio_room_host_state = "audio_room_host_state";
    String audio_room_gift_to_many="audio_room_gift_to_many";
    String audio_record = "audio_record";

    //邀请好友加入语音房
    String audio_invite = "audio_invite";

    //麦位邀请功能
    String audio_invite_connect = "audio_invite_connect";


    String user_self = "user_self";

    String audio_update = "audio_update";


    String audio_follows_info = "audio_follows_info";


    //最近浏览接口列表
    String like_user_browse = "like_user_browse";

    String like_near = "like_near";

    /**
     * startsWith("group_") matches the group_ keys here, but not match_group_join, match_group_out
     * or profile_group_state, where group sits in the middle.
     */
    String group_users = "group_users";
    String group_hot = "group_hot";
    String group_create = "group_create";

    String group_create_ready = "group_create_ready";
    String group_create_task = "group_create_task";
    String group_info="group_info";
    String group_join = "group_join";
    String group_out = "group_out";
    String group_kick="group_kick";
    String group_dignity  = "group_dignity";
    String group_message = "group_message";
    String group_update = "group_update";
    String group_in_audio = "group_in_audio";

    String group_share = "group_share";
    String group_share_v2 = "group_share_v2";

    String group_admin  = "group_admin";
    String group_unadmin = "group_unadmin";
    String group_invite_friend = "group_invite_friend";

    String group_self_user = "group_self_user";

    String group_list_admin = "group_list_admin";
    String audio_room_record_items="audio_room_record_items";


    String user_invite_code = "user_invite_code";
    String user_invite_address = "user_invite_address";

    String user_update = "user_update";
    String user_audio_introduce_update = "user_audio_introduce_update";
    String user_init = "user_init";
    /**
     * The value is user_tag, without the _list part of the field name.
     */
    String user_tag_list = "user_tag";
    String get_cost_history="get_cost_history";
    String friend = "friend";
    String friend_sub = "friend_sub";
    String friend_sub_list = "friend_sub_list";
    String friend_subs = "friend_subs";

    String pic_index_sub = "pic_index_sub";
    String pic_subs = "pic_subs";
    String pic_add="pic_add";

    String pic_index_add = "pic_index_add";

    String pic_index_move = "pic_index_move";


    String user_sign = "user_sign";
    String user_likes = "user_likes";
    String user_likes_v2 = "user_likes_v2";
    String like_users = "like_users";
    String like_users_v2 = "like_users_v2";
    String like_add_browse = "like_add_browse";


    String third_friend_info = "third_friend_info";
    String friend_apply = "friend_apply";
    String friend_apply_batch = "friend_apply_batch";
    String friend_apply_pass = "friend_apply_pass";
    String user_vistit = "user_vistit";
    String user_vistit_count= "user_vistit_count";
    String user_praise = "user_praise";
    String show_praise = "show_praise";
    String app_batch_record = "app_batch_record";

    /***************************************随机匹配通话****************************************************/


    String match_success = "match_success";
    /**
     * A startsWith("match_") test covers these keys but not live_match, live_match_cannel or
     * live_match_confirm_video, which begin with live_.
     */
    String match_join = "match_join";
    String match_game = "match_game";
    String match_chat = "match_chat";
    String match_audio = "match_audio";

    String match_game_game_relay = "match_game_game_relay";
    String match_chat_game_relay = "match_chat_game_relay";
    String match_live_game_relay = "match_live_game_relay";
    String match_audio_game_relay = "match_audio_game_relay";
    String match_media_relay = "match_media_relay";

    String match_invite = "match_invite";
    String match_chat_invite = "match_chat_invite";
    String match_chat_out = "match_chat_out";
    String match_out = "match_out";
    /**
     * match_over_time and match_over_times differ by one trailing letter, so they are separate
     * keys, and equals on one never matches the other.
     */
    String match_over_time = "match_over_time";
    String match_over_times = "match_over_times";

    String rank= "rank";

    String match_group_join = "match_group_join";
    String match_group_join_over = "match_group_join_over";

    String live_friend_invite = "live_friend_invite";
    String live_friend_conn = "live_friend_conn";
    String live_friend_agree = "live_friend_agree";
    String live_friend_reject = "live_friend_reject";
    String live_friend_busy = "live_friend_busy";
    String live_friend_cannel = "live_friend_cannel";
    String live_friend_keep = "live_friend_keep";

    String send_video_message = "send_video_message";

    String live_red_create = "live_red_create";
    String live_red_grab = "live_red_grab";
    String live_red_users = "live_red_users";

    String video_out = "video_out";
    String video_join = "video_join";
    String video_users  =  "video_users";
    String video_user_info = "video_user_info";
    String video_info = "video_info";
    String video_create="video_create";
    String video_near = "video_near";
    String video_media_relay = "video_media_relay";
    String video_mute = "video_mute";
    String video_unmute = "video_unmute";

    String pic_self = "pic_self";
    String pic_sub = "pic_sub";
    String send_friend_special_gift="send_friend_special_gift";
    String share_task_comsumed = "share_task_comsumed";
    String friend_wake_up = "friend_wake_up";
    String friend_gift = "friend_gift";
    String live_rematch = "live_rematch";
    String live_match_cannel = "live_match_cannel";

    String video_connect_up = "video_connect_up";
    String video_connect_down = "video_connect_down";
    String live_match = "live_match";
    String match_live_invite = "match_live_invite";

    String match_audio_invite = "match_audio_invite";
    String match_audio_up = "match_audio_up";

    String match_audio_down = "match_audio_down";
    String match_audio_out = "match_audio_out";
    String match_live_out = "match_live_out";
    String match_game_out = "match_game_out";

    String match_live = "match_live";
    String match_game_invite = "match_game_invite";

    String match_group_dissolution = "match_group_dissolution";
    String match_group_out = "match_group_out";
    String match_group_over = "match_group_over";
    String match_users = "match_users";
    String audio_story_list = "audio_story_list";


    String profile_group_state = "profile_group_state";
    String profile_oline_state = "profile_oline_state";


    String like_add_browses = "like_add_browses";
    String friend_message = "friend_message";
    String batch_user_info = "batch_user_info";

    //数据上报
    String app_dump_upload = "app_dump_upload";


    /*******************积分任务开始*******************/
    String user_task_info = "user_task_info";

    String user_task_total_award= "user_task_total_award";
    String user_task_day_award="user_task_day_award";
    String user_task_open_audio_auth = "user_task_open_audio_auth";

    String user_sign_info = "user_sign_info";
    String user_task_new_list = "user_task_new_list";
    String user_task_new_right_list="user_task_new_right_list";

    String user_task_receive_award="user_task_receive_award";
    String user_task_invite_num = "user_task_invite_num";
    /**
     * These three fields take values that differ from their own names: user_near, audio_near and
     * user_near_top. Because of this, searching the code for the value string leads to these names
     * rather than matching names.
     */
    String nearby_user = "user_near";
    String nearby_chatroom = "audio_near";
    String nearby_user_top = "user_near_top";
    String luck_group_video="luck_group_video";
    String user_task_fill_invitecode="user_task_fill_invitecode";
    String luck_group_chat="luck_group_chat";
    String luck_group_audio="luck_group_audio";
    String transport_api = "transport_api";
    /**
     * The value buy_gold2 shares no word with the field name. Code that receives the string
     * buy_gold2 matches diamond_exchange_gold, and nothing here has the value
     * diamond_exchange_gold.
     */
    String diamond_exchange_gold ="buy_gold2";
    String luck_bag_h5_help="luck_bag_h5_help";
    String game_pay="game_pay";
    String user_task_exchange_list= "user_task_exchange_list";
    String user_task_exchange="user_task_exchange";

    String task_comsumed = "task_comsumed";

    /**
     * startsWith("recharge_") matches all five recharge fields, because recharge_google_iab keeps
     * the prefix even though its value differs from its name.
     */
    String recharge_list = "recharge_list";
    String recharge_create_order = "recharge_create_order";
    String recharge_google_submit_order = "recharge_google_iab";
    String recharge_paytm_create_order = "recharge_paytm_create_order";
    String recharge_paytm_submit = "recharge_paytm_submit";

    String send_game_again = "send_game_again";

    String send_game_message = "send_game_message";

    /**
     * A startsWith("game_") test matches these game keys, and it also matches game_pay and
     * game_pay_validate declared higher up. It does not match send_game_message, match_game or the
     * relay keys that contain game in the middle.
     */
    String game_invite = "game_invite";
    String game_join = "game_join";
    String game_match = "game_match";
    String game_match_out = "game_match_out";
    String game_media_relay = "game_media_relay";
    String game_out = "game_out";
    String game_ranks = "game_ranks";
    String game_rule_h5 = "game_rule_h5";
    String game_user_statistics = "game_user_statistics";

    String special_history = "special_history";
    /**
     * security_report near the top also starts with security_, so a prefix test on security_
     * matches five keys, not just these four blacklist ones.
     */
    String security_friend_black_all = "security_friend_black_all";
    String security_add_friend_black = "security_add_friend_black";
    String security_friend_black_list = "security_friend_black_list";
    String security_remove_friend_black = "security_remove_friend_black";

    String room_rank = "room_rank";
    String room_user_sendcount = "room_user_sendcount";

    /**
     * Adding a field changes no existing value. Removing or renaming a field breaks compilation of
     * any class that names it, while classes compiled earlier keep the value they copied in.
     */
    String resource_head_pic = "resource_head_pic";
}
