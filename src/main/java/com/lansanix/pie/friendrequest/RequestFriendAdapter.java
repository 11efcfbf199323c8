/*
 * Shows incoming friend applications in a RecyclerView, one row per Uibean, with the applicant's
 * avatar, name, where the request came from and its status. A row in the normal state offers an
 * agree button. Tapping it posts AgreeFriendReqeust; on success the row turns to agreed, a
 * FriendAgreeMessage is stored and broadcast on the event bus, the apply and friend managers are
 * told, and a chat with the applicant opens. addAllData replaces the whole list.
 */
package com.lansanix.pie.friendrequest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.account.model.UserProfile;
import com.zenlenix.network.model.HttpResponse;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.AvatarLoader;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RequestFriendAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final Resources resources;
    private List<Uibean> dataList;
    /**
     * The signed-in user whose id goes to FriendApplyManager and FriendDataManager after an
     * agreement.
     */
    private UserProfile user;

    public RequestFriendAdapter(Context context, UserProfile user) {
        this.context = context;
        this.resources = context.getResources();
        this.dataList = new ArrayList<>();
        this.user = user;
    }

    /**
     * A null argument leaves the list as it is; otherwise the rows are copied into the adapter's
     * own list, so later adds or removals on the caller's list do not show.
     */
    public void addAllData(List<Uibean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RequestHolder requestHolder = (RequestHolder) holder;
        final Uibean uibean = dataList.get(position);
        // The avatar URL comes from HostUrlCache: a null path gives the bare base, and an unknown
        // base gives "".
        AvatarLoader.load(context, requestHolder.avater, HostUrlCache.getHeadPicUrl(uibean.userAvater));
        requestHolder.avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterActivity.UserCenterLauncher.open(uibean.uid, context);
            }
        });
        requestHolder.name.setText(uibean.userName);
        // Only the normal state shows the agree button; the rejected and agreed states hide it and
        // show a label in the reject view instead.
        switch (uibean.requestStatus) {
            case Uibean.REQUEST_STATUS_NORMAL:
                requestHolder.agree.setVisibility(View.VISIBLE);
                requestHolder.reject.setVisibility(View.GONE);
                requestHolder.reject.setText(R.string.agree);
                // The position captured at bind time is used later, in the request callback, to
                // find the row to update.
                requestHolder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyRequest(position, uibean.uid, view);
                    }
                });
                break;
            case Uibean.REQUEST_STATUS_REJECTED:
                requestHolder.agree.setVisibility(View.GONE);
                requestHolder.reject.setVisibility(View.VISIBLE);
                requestHolder.reject.setText(R.string.refuse);
                break;
            case Uibean.REQUEST_STATUS_AGREE:
                requestHolder.agree.setVisibility(View.GONE);
                requestHolder.reject.setVisibility(View.VISIBLE);
                requestHolder.reject.setTextColor(Color.parseColor("#FFAFBECF"));
                requestHolder.reject.setText(R.string.has_agreed);
                break;
        }
        // Maps the source code to a label: -1 search by id, 1 video, 2 audio, 9 text, 4 game; any
        // other code sets no text.
        switch (uibean.fromType) {
            case -1:
                requestHolder.fromType.setText(resources.getString(R.string.search_from_id));
                break;
            case 1:
                requestHolder.fromType.setText(R.string.invite_from_video);
                break;
            case 2:
                requestHolder.fromType.setText(R.string.invite_from_audio);
                break;
            case 9:
                requestHolder.fromType.setText(R.string.invite_from_text);
                break;
            case 4:
                requestHolder.fromType.setText(R.string.invite_from_game);
                break;
        }
    }

    /**
     * Goes on only when ClickUtils.isFastClick() returns true; the button stays disabled until one
     * of the three callbacks runs, which blocks repeated taps while the request is pending.
     */
    private void applyRequest(final int position, final String uid, final View view) {
        if (ClickUtils.isFastClick()) {
            view.setEnabled(false);

            PiePointLogger.log(new PiePoint("FriendNoticeActivity", "DataSta_Click_NewFriendsPage_Agree"));
            //同意好友申请
            new AgreeFriendReqeust(uid, new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    view.setEnabled(true);
                    // The status is set to agreed before save runs, so the stored message's
                    // resource is REQUEST_STATUS_AGREE (3).
                    Uibean uibean = dataList.get(position);
                    uibean.requestStatus = Uibean.REQUEST_STATUS_AGREE;
                    notifyDataSetChanged();

                    // The server's response timestamp becomes the time of both the stored message
                    // and the broadcast one.
                    save(uibean, response.timestamp);

                    FriendApplyManager.getInstance().
                            acceptApply(uid, user.getUserId());

                    FriendDataManager.getInstance().
                            getFriend(uid, user.getUserId());

                    // A null avatar or name is replaced with "" before the chat opens.
                    IMChatActivity.IMChatLauncher.launch(uid, uibean.sex, uibean.userAvater == null ? "" : uibean.userAvater,

                            uibean.userName == null ? "" : uibean.userName, context);

                }

                @Override
                public void onException(HttpResponse<BaseResponse<String>> httpResponse) {
                    view.setEnabled(true);
                }

                @Override
                public void onFailed(int code) {
                    view.setEnabled(true);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestHolder(LayoutInflater.from(context).inflate(R.layout.item_request_friend_list, parent, false));
    }

    /**
     * Stores the agreement as a local FriendAgreeMessage, then posts a Message that wraps it, with
     * the extra "SelfAgree" and the applicant as both target and sender, so event bus listeners
     * see the new conversation.
     */
    private void save(Uibean uibean, long timestamp) {
        FriendAgreeMessage friendAgreeMessage = new FriendAgreeMessage();
        friendAgreeMessage.fromUserId = uibean.uid;
        friendAgreeMessage.message = "";
        friendAgreeMessage.fromUserName = uibean.userName;
        friendAgreeMessage.fromUserPic = uibean.userAvater;
        friendAgreeMessage.resource = uibean.requestStatus;
        MessageUtils.insertSuccessMsgToDB(timestamp, friendAgreeMessage, uibean.uid, null);

        Message mMessage = new Message();
        mMessage.setTargetId(friendAgreeMessage.fromUserId);
        mMessage.setExtra("SelfAgree");
        mMessage.setSenderUserId(friendAgreeMessage.fromUserId);
        mMessage.setContent(friendAgreeMessage);
        mMessage.setSentTime(timestamp);
        EventBusUtils.post(mMessage);
    }

    /**
     * Holds the row views found once per inflated item_request_friend_list layout; agree is a
     * ScaleButton, and the other views are plain TextViews or an ImageView.
     */
    class RequestHolder extends RecyclerView.ViewHolder {
        protected ImageView avater;
        protected TextView name;
        protected ScaleButton agree;
        protected TextView reject;
        protected TextView fromType;

        public RequestHolder(View itemView) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.img_request_friend_avater);
            name = (TextView) itemView.findViewById(R.id.text_request_friend_name);
            fromType = (TextView) itemView.findViewById(R.id.text_request_friend_from);
            agree = (ScaleButton) itemView.findViewById(R.id.text_reuest_friend_agree);
            reject = (TextView) itemView.findViewById(R.id.text_reuest_friend_reject);
        }
    }

    /**
     * Row model for one application; requestStatus starts at REQUEST_STATUS_NORMAL and is changed
     * in place when the user agrees.
     */
    public static class Uibean {
        public int fromType;
        public String uid;
        public int sex;
        public String userAvater;
        public String userName;
        public int requestStatus = REQUEST_STATUS_NORMAL;

        public static final int REQUEST_STATUS_NORMAL = 1;
        public static final int REQUEST_STATUS_REJECTED = 2;
        public static final int REQUEST_STATUS_AGREE = 3;

        /**
         * Builds a pending row that shows the agree button; agreeMsg below builds an already
         * agreed row from the same fields.
         */
        public static Uibean addMsg(String uid, String userAvater, String userName, int fromType, int sex) {

            Uibean uibean = new Uibean();
            uibean.uid = uid;
            uibean.userAvater = userAvater;
            uibean.userName = userName;
            uibean.fromType = fromType;
            uibean.sex = sex;
            uibean.requestStatus = REQUEST_STATUS_NORMAL;
            return uibean;
        }

        public static Uibean agreeMsg(String uid, String userAvater, String userName, int fromType, int sex) {

            Uibean uibean = new Uibean();
            uibean.uid = uid;
            uibean.userAvater = userAvater;
            uibean.userName = userName;
            uibean.fromType = fromType;
            uibean.sex = sex;
            uibean.requestStatus = REQUEST_STATUS_AGREE;
            return uibean;
        }

    }


}
