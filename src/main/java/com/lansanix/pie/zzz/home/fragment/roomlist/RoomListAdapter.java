/*
 * Binds a mixed home-page list, where each RoomListItem's type picks a layout and a bind routine:
 * square room cards two per row, one full-width row holding a horizontal strip of groups, and FM,
 * audio and play-history rows. The group row builds a nested GroupAdapter and routes its button
 * clicks into a join flow. That flow asks GetUserInfoRequest whether the group host is liked, may
 * send an AddFriendsRequest, then calls GroupJoinRequest and records the group in GroupManager.
 * The groupAdapter field and its loadingPosition carry the spinner state across these asynchronous
 * callbacks. Callers set itemWidth before cards bind, and addRecommendation relies on
 * getFirstRowSpan for its insert index.
 */
package com.lansanix.pie.zzz.home.fragment.roomlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.SubTagsBean;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;
import com.lansanix.pie.jsonbean.group.GroupJoinBean;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.group.GroupJoinRequest;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PlayHistoryManager;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.group.GroupActivity;
import com.lansanix.pie.zzz.group.GroupMessageActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.home.AudioLabelCache;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.util.List;

public class RoomListAdapter extends BaseMultiItemQuickAdapter<RoomListItem, BaseViewHolder> {

    /**
     * Inner adapter of the most recently bound group row. Each bindGroupList replaces it, and the
     * join callbacks read this field rather than a captured copy, so they act on whichever adapter
     * is current. It is null until a TYP_GROUP row has been bound, hence the null checks before
     * each use.
     */
    private GroupAdapter groupAdapter;

    /**
     * Side length in pixels of each square room card; it stays 0, giving zero-size cards, until
     * setItemWidth is called.
     */
    private int itemWidth = 0;


    /**
     * TYP_FM, TYP_AUDIO and TYP_HISTORY share one layout, so bindFmItem and bindAudioItem must
     * only touch views that this layout contains.
     */
    public RoomListAdapter(List<RoomListItem> dataList) {
        super(dataList);
        addItemType(RoomListItem.TYP_YHD_PUSH, R.layout.item_room_list_layout);
        addItemType(RoomListItem.TYP_GROUP, R.layout.item_room_list_layout_group);
        addItemType(RoomListItem.TYP_FM, R.layout.item_room_list_fm_layout);
        addItemType(RoomListItem.TYP_AUDIO, R.layout.item_room_list_fm_layout);
        addItemType(RoomListItem.TYP_HISTORY, R.layout.item_room_list_fm_layout);
    }

    /**
     * Scans every top-level label's sub-tags for one whose id equals one of the item's tag ids.
     * The break leaves only the innermost loop, so scanning continues and the last match in label
     * order is kept: with tags [a, b] and sub-tags a then b, b is returned. Returns null when
     * allTags or tags is null, or when nothing matches.
     */
    private SubTagsBean findMatchingSubTag(List<String> tags, List<AudioLabel.Label> allTags) {
        if (allTags == null) {
            return null;
        }
        SubTagsBean findTag = null;

        for (int i = 0; i < allTags.size(); i++) {
            List<SubTagsBean> subTags = allTags.get(i).getSubTags();
            if (subTags == null || tags == null) {
                continue;
            }
            for (int j = 0; j < subTags.size(); j++) {
                for (int k = 0; k < tags.size(); k++) {
                    if (tags.get(k).equals(subTags.get(j).getId())) {
                        findTag = subTags.get(j);
                        break;
                    }
                }
            }
        }

        return findTag;
    }

    /**
     * Binds a two-column room card. Size and margins are applied before the null check, so an item
     * without a recommendation still occupies a correctly sized and spaced cell.
     */
    private void bindRoomItem(BaseViewHolder helper, VoiceRecommendBean voiceRecommendBean) {
        CardView view = helper.getView(R.id.card_view);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        int headCount = getHeaderLayoutCount();
        // pos is the index among data items with headers excluded, then corrected for the group
        // row. Example: one header, adapter position 4, group row at data index 2 gives pos = 4 -
        // 1 = 3; since 3 > 2 it becomes 2, which is even, so the card gets left-column margins.
        int pos = helper.getAdapterPosition() - headCount;
        // the group row spans the full width, so items after it are shifted by one
        if (pos > findGroupItemIndex() && findGroupItemIndex() != -1) pos--;
        // Odd pos is the right column, with 16dp on the outer right edge and 4dp toward the
        // gutter; even pos mirrors this. Both columns therefore keep 16dp to the screen edge and
        // 8dp between them.
        if (pos % 2 == 1) {
            if (voiceRecommendBean != null)
                LogUtils2.logInfo("position1===" + pos + "=====name" + voiceRecommendBean.getAudioName());
            params.leftMargin = DensityUtil.dpToPx(4);
            params.rightMargin = DensityUtil.dpToPx(16);
        } else {
            if (voiceRecommendBean != null)
                LogUtils2.logInfo("position2===" + pos + "=====name" + voiceRecommendBean.getAudioName());
            params.leftMargin = DensityUtil.dpToPx(16);
            params.rightMargin = DensityUtil.dpToPx(4);
        }

        view.setLayoutParams(params);

        if (voiceRecommendBean == null) return;
        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.audio_img), HostUrlCache.getCachedHeadPicUrl(voiceRecommendBean.getAudioPic()), DensityUtil.dpToPx(8), R.drawable.icon_pie_def_found);
        // When the description is null or empty, the title falls back to the room name plus the
        // audio_xx_room suffix string; otherwise the description alone is shown.
        helper.setText(R.id.audio_name, voiceRecommendBean.getAudioDesc() ==null || voiceRecommendBean.getAudioDesc().equals("")? voiceRecommendBean.getAudioName()+PiE.Companion.getPieContext().getResources().getString(R.string.audio_xx_room):voiceRecommendBean.getAudioDesc());
        Drawable audioBackGround = PiE.Companion.getPieContext().getResources().getDrawable(R.drawable.shape_room_bg);
        helper.getView(R.id.room_audio_bg).setBackgroundDrawable(audioBackGround);

        helper
                .setText(R.id.audio_online, voiceRecommendBean.getOnline() + " ");
        ImageView audioTypeImg = helper.getView(R.id.audio_type_img);
        audioTypeImg.setVisibility(View.VISIBLE);
        // Audio type "1" with a non-empty cipher gets the private icon, and type "1" without one
        // gets the chat icon. Type "2" gets the KTV icon, and every other type gets the FM icon.
        if (voiceRecommendBean.getAudioType().equals("1")) {
            if (voiceRecommendBean.getCipher() != null && !voiceRecommendBean.getCipher().isEmpty()) {
                audioTypeImg.setImageResource(R.mipmap.icon_type_private);
            }else {
                audioTypeImg.setImageResource(R.mipmap.icon_chat_type);
            }
        } else {
            if (voiceRecommendBean.getAudioType().equals("2")) {
                audioTypeImg.setImageResource(R.mipmap.icon_ktv_type);
            } else {
                audioTypeImg.setImageResource(R.mipmap.icon_fm_type);
            }
        }
        // The reason label is chosen in priority order. A followed room shows follow_room.
        // Otherwise a positive followNumInRoom shows the singular string for exactly 1 and the
        // plural string above that, then the nearby flag is checked, then the follow-count flag,
        // and if none apply the label is hidden. The view is made visible first so that a recycled
        // view hidden earlier reappears.
        TextView recommendReason = helper.getView(R.id.recommendation_reason);
        recommendReason.setVisibility(View.VISIBLE);
        if (!voiceRecommendBean.isFollowFlag()) {
            if (voiceRecommendBean.getFollowNumInRoom() > 0) {
                String followNumber = voiceRecommendBean.getFollowNumInRoom() == 1 ? PiE.Companion.getPieContext().getString(R.string.follow_num_in_room_singular) : PiE.Companion.getPieContext().getString(R.string.follow_num_in_room);
                // If the chosen string resource is empty, the label is hidden instead of showing
                // blank text.
                if (!followNumber.isEmpty()) {
                    recommendReason.setText(followNumber);
                } else {
                    recommendReason.setVisibility(View.GONE);
                }

            } else if (voiceRecommendBean.isDistanceFlag()) {
                recommendReason.setText(R.string.follow_nearby_room);
            } else if (voiceRecommendBean.isFollowNumFlag()) {
                recommendReason.setText(R.string.follow_over_num);
            } else {
                recommendReason.setVisibility(View.GONE);
            }
        } else {
            recommendReason.setText(R.string.follow_room);
        }

        TextView twoLevelLabel = helper.getView(R.id.two_level_label);
        // A null label list from the cache makes findMatchingSubTag return null, and the
        // second-level label is then hidden.
        SubTagsBean findSubLabel = findMatchingSubTag(voiceRecommendBean.getTags(), AudioLabelCache.getInstance().getLabels());
        if (findSubLabel != null) {
            twoLevelLabel.setVisibility(View.VISIBLE);
            twoLevelLabel.setText(findSubLabel.getName());
        } else {
            twoLevelLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Binds an audio or history row. The online count is set, but it and its title are made
     * invisible; audio_schedule carries either playback progress or the play count instead.
     */
    private void bindAudioItem(BaseViewHolder helper, VoiceRecommendBean voiceRecommendBean, boolean isHistory) {
        if (voiceRecommendBean == null) return;


        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.audio_img), HostUrlCache.getCachedHeadPicUrl(voiceRecommendBean.getAudioPic()), DensityUtil.dpToPx(8), R.drawable.icon_pie_def_found);
        helper.setText(R.id.audio_name, voiceRecommendBean.getAudioName());
        helper.setText(R.id.audio_online, voiceRecommendBean.getOnline() + " ")
                .setVisible(R.id.audio_online, false)
                .setVisible(R.id.audio_online_title, false);

        helper.setText(R.id.audio_frequency, voiceRecommendBean.getAudioDesc());

        // In this adapter library setGone(id, true) sets VISIBLE, so both schedule views are shown
        // for every audio and history row.
        helper.setGone(R.id.audio_schedule, true)
                .setGone(R.id.audio_schedule_title, true);
        if (isHistory) {
            // History rows show progress only when PlayHistoryManager has a record for this audio
            // id. Otherwise they fall back to the same grey play-count display as plain audio
            // rows.
            MediaHistoryData historyData = PlayHistoryManager.getInstance().queryHistory(voiceRecommendBean.getAudioId());
            if (historyData != null) {
                // The multiply is done in long and the division truncates: projectTime 45000 and
                // allTime 180000 give 4500000 / 180000 = 25. An allTime of 0 yields 0 instead of
                // dividing by zero.
                long scheduleInt = historyData.allTime == 0 ? 0 : historyData.projectTime * 100L / historyData.allTime;
                helper.setText(R.id.audio_schedule, scheduleInt + "%" + " ")
                        .setText(R.id.audio_schedule_title, R.string.room_record_schedule)
                        .setTextColor(R.id.audio_schedule, ContextCompat.getColor(mContext, R.color.color_FFFF1973))
                        .setTextColor(R.id.audio_schedule_title, ContextCompat.getColor(mContext, R.color.color_FFFF1973));
            } else {
                helper.setText(R.id.audio_schedule, voiceRecommendBean.getPlayCount() + " ")
                        .setText(R.id.audio_schedule_title, R.string.channel_play_num)
                        .setTextColor(R.id.audio_schedule, ContextCompat.getColor(mContext, R.color.color_9CA0A4))
                        .setTextColor(R.id.audio_schedule_title, ContextCompat.getColor(mContext, R.color.color_9CA0A4));
            }
        } else {
            helper.setText(R.id.audio_schedule, voiceRecommendBean.getPlayCount() + " ")
                    .setText(R.id.audio_schedule_title, R.string.channel_play_num)
                    .setTextColor(R.id.audio_schedule, ContextCompat.getColor(mContext, R.color.color_9CA0A4))
                    .setTextColor(R.id.audio_schedule_title, ContextCompat.getColor(mContext, R.color.color_9CA0A4));
        }
    }

    /**
     * Builds the nested horizontal list for the group row. A new layout manager and a new
     * GroupAdapter are created on every bind, and the new adapter replaces groupAdapter, starting
     * with no loading position.
     */
    private void bindGroupList(BaseViewHolder helper, List<UserGroups.GroupInfo> groups) {
        RecyclerView recyclerView = helper.getView(R.id.rcl_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        this.groupAdapter = new GroupAdapter(R.layout.item_home_group_view, groups);

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    UserGroups.GroupInfo info = (UserGroups.GroupInfo) baseQuickAdapter.getData().get(position);
                    GroupActivity.start(info.groupId + "", false, (Activity) RoomListAdapter.this.mContext);
                } catch (Exception e) {

                }
            }
        });

        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }

                if (groupAdapter == null) {
                    return;
                }

                UserGroups.GroupInfo info = (UserGroups.GroupInfo) groupAdapter.getData().get(position);
                // GroupAdapter.convert sets isJoined to true when the user is not yet a member. So
                // true here starts the join flow, and false opens the group chat.
                if (info.isJoined) {
                    tryJoinGroup(info, position);
                } else { // 进入聊天
                    openGroupChat(info);
                }

            }
        });
        recyclerView.setAdapter(groupAdapter);
    }

    private void openGroupChat(UserGroups.GroupInfo info) {
        GroupMessageActivity.start(mContext, "" + info.groupId);
    }

    /**
     * Join flow for a group the user is not in. The row's spinner is shown first, then
     * GetUserInfoRequest reports whether the host is liked. If so, the join goes straight through;
     * otherwise the spinner is cleared and a dialog offers to send a friend request first. Each
     * failure branch below resets loadingPosition to -1 so the button returns.
     */
    private void tryJoinGroup(final UserGroups.GroupInfo group, final int position) {


        if (groupAdapter != null) {
            groupAdapter.setLoadingPosition(position);
        }

        new GetUserInfoRequest(group.userId + "", new GetUserInfoRequest.IsLikeCallBack() {
            @Override
            public void isLike(boolean isLike) {
                if (isLike) {
                    joinGroup(group, position);
                    return;
                }
                if (groupAdapter != null) {
                    groupAdapter.setLoadingPosition(-1);
                }


                // The qualify message uses the host's nick name for both placeholders. The right
                // button shows the spinner again and sends the friend request.
                DialogUtils.showSingletonDialog(mContext, String.format(mContext.getString(R.string.group_join_qualify), group.nickName
                        , group.nickName), mContext.getString(R.string.cancel), null, mContext.getString(R.string.group_join), new TwoButtonDialog.RightClickListener() {
                    @Override
                    public void onClick() {

                        if (groupAdapter != null) {
                            groupAdapter.setLoadingPosition(position);
                        }

                        new AddFriendsRequest(new AddFriendsRequest.DataBean(group.userId + "",
                                2), new SimpleCodeCallBack() {
                            @Override
                            public void onFailed() {
                                Log.e("PiELog --zz--", "onFailed: 查看是否");
                                if (groupAdapter != null) {
                                    groupAdapter.setLoadingPosition(-1);
                                }
                                ToastUtils.showToast(R.string.add_friend_failed);
                            }

                            @Override
                            public void onSuccess(int code) {
                                // Any non-zero code ends the flow: the spinner is cleared and the
                                // code picks the feedback. Only code 0 goes on to joinGroup.
                                if (code != 0 && groupAdapter != null) {
                                    groupAdapter.setLoadingPosition(-1);
                                }

                                if (code != 0) {
                                    switch (code) {
                                        //交友导致个人资料不完善错误码
                                        case 29000004:
                                            // The dialog needs a live Activity, so nothing is
                                            // shown once the host Activity is finishing or
                                            // destroyed.
                                            if (mContext == null || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                                                return;
                                            }

                                            String title = mContext.getString(R.string.title_like_limit_complate_info);
                                            String cancelName = mContext.getString(R.string.cancel);
                                            String rightName = mContext.getString(R.string.confirm);
                                            // Confirming opens NewEditProfileActivity; cancelling
                                            // only closes the dialog.
                                            DialogUtils.showDialogWithListener(mContext, title, cancelName, null, rightName, new TwoButtonDialog.RightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext, NewEditProfileActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            }, false, true, null);
                                            break;
                                        case 29000005:
                                            ToastUtils.showToast(R.string.title_like_limit);
                                            break;
                                        default:
                                            ToastUtils.showToast(R.string.add_friend_failed);
                                    }
                                } else {
                                    // join group
                                    joinGroup(group, position);
                                }
                            }
                        });
                    }
                }, false, false, 4001);


            }
        });

    }

    /**
     * Binds an FM row. The audio_online slot shows the play count, and the frequency line joins
     * the room_fm_frequency label, a colon and the value.
     */
    private void bindFmItem(BaseViewHolder helper, VoiceRecommendBean voiceRecommendBean) {

        if (voiceRecommendBean == null) return;


        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.audio_img), HostUrlCache.getCachedHeadPicUrl(voiceRecommendBean.getAudioPic()), DensityUtil.dpToPx(8), R.drawable.icon_pie_def_found);
        helper.setText(R.id.audio_name, voiceRecommendBean.getAudioName());

        helper.setText(R.id.audio_online, voiceRecommendBean.getPlayCount() + " ");

        helper.setText(R.id.audio_frequency, mContext.getString(R.string.room_fm_frequency) + ":" + voiceRecommendBean.getFrequency());

    }

    /**
     * Sends GroupJoinRequest. onSuccess only means the call completed, so onGroupJoined still
     * checks the response before treating the join as done. onException and onFailed both clear
     * the spinner and show a toast, and onFailed picks the message by server code.
     */
    private void joinGroup(final UserGroups.GroupInfo group, final int position) {
        new GroupJoinRequest(group.groupId + "", new BaseHttpCallback<BaseResponse<GroupJoinBean>>() {
            @Override
            public void onSuccess(BaseResponse<GroupJoinBean> response) {
                onGroupJoined(response);
            }

            @Override
            public void onException(HttpResponse response) {
                Log.e("+++zzz+++", "joinGroup onFailed: ");
                if (groupAdapter != null) {
                    groupAdapter.setLoadingPosition(-1);
                }
                ToastUtils.showToast(R.string.group_join_failed);
            }

            @Override
            public void onFailed(int code) {
                if (groupAdapter != null) {
                    groupAdapter.setLoadingPosition(-1);
                }
                Log.e("+++zzz+++", "joinGroup onFailed: " + code);
                // 加入群组失败
                switch (code) {

                    // Each listed code maps to its own toast, formatted with the group name or the
                    // host's nick name where the string needs it. Unlisted codes fall through to
                    // the generic join-failed message.
                    case 32000010:
                        ToastUtils.showToast(String.format(RoomListAdapter.this.mContext.getString(R.string.group_join_group_full), group.groupName));
                        break;

                    case 32000014:
                        ToastUtils.showToast(String.format(RoomListAdapter.this.mContext.getString(R.string.group_join_qualify), group.nickName
                                , group.nickName));
                        break;
                    case 32000018:
                        ToastUtils.showToast(R.string.group_user_remove);
                        break;
                    default:
                        ToastUtils.showToast(R.string.group_join_failed);
                        break;
                }
            }

            protected void onGroupJoined(BaseResponse<GroupJoinBean> response) {
                Log.e("+++zzz+++", "joinGroup onSuccess: ");
                // A null dataInfo or a non-zero code counts as a failed join. The spinner is
                // cleared silently, with no toast.
                if (response.dataInfo == null || response.code != 0) {
                    if (groupAdapter != null) {
                        groupAdapter.setLoadingPosition(-1);
                    }
                    return;
                }

                ToastUtils.showToast(R.string.group_join_success);

                // The local GroupInfo record is built from the list item, using userId as the host
                // id and the current user's id as selfUid. It is saved through GroupManager before
                // the join message is sent.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupId(group.groupId);
                groupInfo.setGroupName(group.groupName);
                groupInfo.setGroupPic(group.groupImgUrl);
                groupInfo.setHostId(group.userId + "");
                groupInfo.setSelfUid(PiE.Companion.getUser().getUserId());

                // 保存，加入群组
                GroupManager.getInstance().saveGroupInfo(groupInfo);


                GroupManager.getInstance().sendUserJoinMessage(group.groupId + "", PiE.Companion.getUser().getNickName(), PiE.Companion.getUser().getUserId());
                // 加入群组成功
                if (groupAdapter != null) {
                    // incrementUserNumber adds one to the shown member count, clears
                    // loadingPosition and rebinds that row, which reruns the isMember check for
                    // the button.
                    groupAdapter.incrementUserNumber(position);
                }

            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, RoomListItem item) {
        switch (helper.getItemViewType()) {
            case RoomListItem.TYP_YHD_PUSH:
                // 音频直播推荐列表
                bindRoomItem(helper, item.getRecommend());
                break;

            case RoomListItem.TYP_GROUP:
                // 群组推荐列表
                bindGroupList(helper, item.getGroups());
                break;

            case RoomListItem.TYP_FM:
                bindFmItem(helper, item.getRecommend());
                break;

            case RoomListItem.TYP_AUDIO:
                bindAudioItem(helper, item.getRecommend(), false);
                break;

            case RoomListItem.TYP_HISTORY:
                bindAudioItem(helper, item.getRecommend(), true);
                break;

            default:
                break;


        }

    }


    /**
     * Inserts at the index from getFirstRowSpan, which is even and at most 6; a null item is
     * ignored.
     */
    public void addRecommendation(RoomListItem recommend) {
        if (recommend != null) {
            addData(getFirstRowSpan(), recommend);
        }
    }

    /**
     * Must be called before room cards bind. A later change only affects rows bound afterwards,
     * because the size is applied at bind time.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Returns an even insert index over the data list, with headers not counted. It gives 0 for an
     * empty list, 6 once the list holds six or more items, and otherwise the size rounded down to
     * even. Examples: 7 items give 6; 5 items give 5 % 6 = 5, which is odd, so 4; 1 item gives 0.
     */
    public int getFirstRowSpan() {
        List<RoomListItem> list = getData();
        if (list.size() == 0) {
            return 0;
        }
        // 0 - 5
        if (list.size() / 6 > 0) {
            return 6;
        } else {
            int realSpan = list.size() % 6;
            if (realSpan % 2 == 1 || realSpan == 1) {
                realSpan = realSpan - 1;
            }
            return realSpan;
        }

    }

    /**
     * Adapter for the horizontal group strip inside the group row. Its item and child clicks are
     * handled by the listeners set in bindGroupList.
     */
    class GroupAdapter extends BaseQuickAdapter<UserGroups.GroupInfo, BaseViewHolder> {


        /**
         * Adapter position of the row that shows the progress bar instead of the join button; -1
         * means none.
         */
        private int loadingPosition = -1;

        public GroupAdapter(int layoutResId, List<UserGroups.GroupInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserGroups.GroupInfo item) {

            View ll = helper.getView(R.id.ll);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll.getLayoutParams();
            // Only the first group card gets a 16dp left margin, lining the strip up with the page
            // edge. Every card keeps an 8dp right margin as the gap between cards.
            if (helper.getAdapterPosition() == 0) {
                params.leftMargin = DensityUtil.dpToPx(16);
            } else {
                params.leftMargin = 0;
            }

            params.rightMargin = DensityUtil.dpToPx(8);

            ll.setLayoutParams(params);

            ImageUtils.displayCircleAvatarSized((ImageView) helper.getView(R.id.iv_group_photo), HostUrlCache.getHeadPicUrl(item.groupImgUrl));
            helper.setText(R.id.tv_group_name, item.groupName).setText(R.id.tv_group_count, item.userNumber + "").addOnClickListener(R.id.btn_join_group);


            TextView contentTv = helper.getView(R.id.tv_group_content);
            // Null or empty descriptions fall back to the group_lazy string.
            contentTv.setText(item.description == null || item.description.equals("")?mContext.getResources().getString(R.string.group_lazy):item.description);

            ImageView groupSpeaker = helper.getView(R.id.img_group_sound);
            // The speaker icon appears only when an audio introduction URL is present.
            if (item.audioIntroduceUrl != null && !item.audioIntroduceUrl.equals(""))
                groupSpeaker.setVisibility(View.VISIBLE);
            else
                groupSpeaker.setVisibility(View.GONE);
            TextView joinBy = helper.getView(R.id.btn_join_group);

            // Because setGone(id, true) means visible, the loading row shows pb_view and hides the
            // button, and every other row does the reverse.
            helper.setGone(R.id.btn_join_group, loadingPosition != helper.getAdapterPosition())
                    .setGone(R.id.pb_view, loadingPosition == helper.getAdapterPosition());

            // Membership decides the button. Non-members get the pink join style and isJoined =
            // true; members get the blue chat style and isJoined = false. The child click handler
            // reads this flag, so its value is set by this bind step on each rebind.
            if (!GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(), item.groupId + "")) {
                joinBy.setText(mContext.getString(R.string.join));
                joinBy.setBackgroundResource(R.drawable.shape_white_20_domian_line);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_group_join_default);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set
                // first or the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                joinBy.setCompoundDrawables(drawable, null, null, null);
                joinBy.setTextColor(mContext.getResources().getColor(R.color.color_FFFF1973));
                item.isJoined = true;
            } else {
                joinBy.setText(mContext.getString(R.string.purpose_check_chat));
                joinBy.setBackgroundResource(R.drawable.shape_white_20_chat);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_group_chat_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                joinBy.setCompoundDrawables(drawable, null, null, null);
                joinBy.setTextColor(mContext.getResources().getColor(R.color.color_blue_18A8FF));
                item.isJoined = false;
            }
        }

        /**
         * Called after a successful join. It clears the spinner flag and adds one to the displayed
         * member count, and only this row is rebound. If getItem returns null for the position,
         * just the flag is reset and nothing is redrawn.
         */
        public void incrementUserNumber(int position) {
            UserGroups.GroupInfo info = getItem(position);
            loadingPosition = -1;
            if (info != null) {
                info.userNumber = info.userNumber + 1;
                notifyItemChanged(position);
            }

        }

        /**
         * Moves or clears the spinner (-1 clears) and rebinds every row, so the previous loading
         * row reverts to its button.
         */
        public void setLoadingPosition(int position) {
            loadingPosition = position;
            notifyDataSetChanged();

        }
    }

    /**
     * Returns the index of the first group row within the data list, with headers excluded, or -1
     * if there is none. bindRoomItem uses it to undo the column shift caused by the full-width
     * row.
     */
    public int findGroupItemIndex() {
        List<RoomListItem> listItems = getData();
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getItemType() == RoomListItem.TYP_GROUP) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Does the same scan as findGroupItemIndex but returns the item itself, or null.
     */
    public RoomListItem findGroupItem() {
        List<RoomListItem> listItems = getData();
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getItemType() == RoomListItem.TYP_GROUP) {
                return listItems.get(i);
            }
        }

        return null;
    }

    /**
     * Walks backwards so that removing an item does not shift the indices still to be checked.
     * Every group row is removed, not just the first.
     */
    public void removeGroupItems() {
        List<RoomListItem> listItems = getData();
        for (int i = listItems.size() - 1; i >= 0; i--) {
            if (listItems.get(i).getItemType() == RoomListItem.TYP_GROUP) {
                remove(i);
            }
        }
    }

}
