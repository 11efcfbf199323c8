/*
 * Shows a bottom gift picker with paged gifts, the user's balance, a recharge link and, when built
 * from a user list, a strip for choosing receivers. The constructor sets the receiver data,
 * initViews builds the views, and loadGiftData fills the shared gifts list from the database and
 * then the server, redrawing through refreshGiftPager each time. A tap reaches onClick, may pass a
 * one-time confirmation, then goes to sendGiftItem. That method spends sugar, opens recharge, or
 * calls selectGift, which either delegates to the caller or sends the gift itself.
 */
package com.lansanix.pie.ui.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.GiftRunwayBean;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.SendGiftResultBean;
import com.lansanix.pie.jsonbean.SugarCostBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.eventbean.GiftRunwayEvent;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.SendSugarRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.GiftDataParser;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.adapter.GiftPagerAdapter;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.account.AccountActivity;
import com.lansanix.pie.audio.model.AudioUserInfo;
import com.lansanix.pie.room.request.SendGiftRequest2;
import com.lansanix.sdk.config.ISharedPrefUtils;
import com.greendao.gen.GiftInfoDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDialog extends BaseDialog implements GiftPagerAdapter.GiftClickListener{

    private ViewPager giftPager;
    private GiftPagerAdapter giftAdapter;
    private CircleIndicator giftIndicator;
    private TextView targetNameText;
    private RecyclerView userListView;

    private TextView balanceText;
    /**
     * These three default to empty strings. They are filled from the first selected user when the
     * dialog is built from a user list.
     */
    private String userId = "";
    private String userName = "";
    private String roomId = "";
    private boolean showTarget;
    private List<GiftInfo> gifts = new ArrayList<>();
    private GiftUserAdapter userAdapter;
    /**
     * Stays null for the single-user constructor. initViews then creates no user strip and leaves
     * userAdapter null, which later code uses to tell the two modes apart.
     */
    private List<AudioUserInfo> selectedUsers;
    private boolean keepSugarItem = false;
    private UserLogin currentUser;
    private Activity activity;
    /**
     * When this is set, selectGift hands gifts to it instead of sending a request from this
     * dialog.
     */
    private GiftPagerAdapter.GiftClickListener giftClickListener;

    /**
     * Single-user mode: no target bar, empty name and room, and the dialog shows itself.
     */
    public GiftDialog(Activity activity, GiftPagerAdapter.GiftClickListener listener, String userId) {
        this(activity, listener, userId, "", "", false);
    }

    /**
     * The fields are assigned before initViews because initViews reads showTarget, userName and
     * keepSugarItem. loadGiftData comes after initViews because refreshGiftPager needs the adapter
     * and indicator. show() is skipped if the activity is already finishing.
     */
    private GiftDialog(Activity activity, GiftPagerAdapter.GiftClickListener listener, String userId, String userName, String roomId, boolean showTarget) {
        super(activity, R.style.Dialog_audio_room);
        this.activity = activity;
        this.giftClickListener = listener;
        this.showTarget = showTarget;
        this.userId = userId;
        this.userName = userName;
        this.roomId = roomId;
        currentUser = PiE.Companion.getUser();
        initViews();
        loadGiftData();
        if (!activity.isFinishing()) {
            show();
        }
    }

    /**
     * List mode: the first user in the list supplies userId, userName and roomId, the last taken
     * from its tag. This constructor never calls show(), so the caller must.
     */
    public GiftDialog(Activity activity, GiftPagerAdapter.GiftClickListener listener, List<AudioUserInfo> selectedUsers, boolean showTargetName, boolean keepSugarItem) {
        super(activity, R.style.Dialog_audio_room);
        this.activity = activity;
        this.giftClickListener = listener;
        this.showTarget = showTargetName;
        this.selectedUsers = selectedUsers;
        // With an empty list, the empty-string defaults stay in place.
        if(selectedUsers.size()>=1){
            this.userId = selectedUsers.get(0).userId;
            this.userName = selectedUsers.get(0).nickName;
            this.roomId = selectedUsers.get(0).tag;
        }
        this.currentUser = PiE.Companion.getUser();
        this.keepSugarItem = keepSugarItem;
        // Immersive mode is applied now, again on every system UI visibility change, and again in
        // onWindowFocusChanged, so the bars are hidden each time they come back.
        ClickUtils.applyImmersiveMode(getWindow());
        if(getWindow()!=null){
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    ClickUtils.applyImmersiveMode(getWindow());
                }
            });
        }
        initViews();
        loadGiftData();
    }

    /**
     * toAll is true only in list mode. In that case gift.toUserId holds the comma-joined selected
     * ids.
     */
    private void sendGiftRequest(final GiftInfo gift, final boolean toAll) {
        new SendGiftRequest2(toAll, roomId + "", gift.toUserId, gift.getId() + "", currentUser.getNickName(), currentUser.getHeadPic(), gift.toUserName, new BaseHttpCallback() {
            public void onGiftSent(BaseResponse<SendGiftResultBean> response) {
                // An absent user, response or payload ends the callback, leaving balances and
                // runway unchanged.
                if (currentUser == null || response == null || response.dataInfo == null)
                    return;
                // One runway event is posted for each selected receiver. Otherwise a single event
                // is posted for the gift's own receiver.
                if (toAll) {
                    Collection<AudioUserInfo> userInfos = userAdapter.getSelectedUsers().values();
                    for (AudioUserInfo info : userInfos) {
                        GiftRunwayEvent event = new GiftRunwayEvent(new GiftRunwayBean(currentUser.getUserId(), currentUser.getHeadPic(), currentUser.getNickName(), info.nickName, 1, gift.getPicUrl(), info.userId, gift.getType()));
                        EventBusUtils.post(event);
                    }
                } else {
                    GiftRunwayEvent event = new GiftRunwayEvent(new GiftRunwayBean(currentUser.getUserId(), currentUser.getHeadPic(), currentUser.getNickName(),  gift.toUserName, 1, gift.getPicUrl(), gift.toUserId, gift.getType()));
                    EventBusUtils.post(event);
                }
                // The returned balance is written to both user references and shown with one
                // decimal place.
                currentUser.setBalance(response.dataInfo.getBalance());
                balanceText.setText("" + NumberFormatUtil.formatFixed(response.dataInfo.getBalance(), 1));
                PiE.Companion.getUser().setBalance(response.dataInfo.getBalance());
            }

            @Override
            public void onException(HttpResponse response) {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onFailed(int code) {
                // Only this response code opens the recharge dialog. Every other code shows the
                // generic failure toast.
                if (code == 8000002) {
                    showRechargeDialog();
                } else {
                    ToastUtils.show(R.string.request_fail);
                }
            }

            @Override
            public void onSuccess(Object result) {
                onGiftSent((BaseResponse<SendGiftResultBean>) result);
            }
        });
    }

    /**
     * Cancel does nothing. Confirm goes straight to sendGiftItem, skipping the first-send check in
     * onClick.
     */
    private void confirmFirstSend(final GiftInfo gift) {
        DialogUtils.showConfirmDialogWithUi(activity, activity.getString(R.string.first_send_gift_remind), activity.getString(R.string.cancel), new TwoButtonDialog.LeftClickListener() {
            @Override
            public void onClick() {
            }
        }, activity.getString(R.string.confirm), new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                sendGiftItem(gift);
            }
        }, false, false);
    }

    /**
     * Must run after the constructor fields are set, and before loadGiftData.
     */
    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.panel_gift, null);
        View targetRootView = view.findViewById(R.id.ll_target_root_view);
        targetNameText = (TextView) view.findViewById(R.id.tv_target_name);
        balanceText = (TextView) view.findViewById(R.id.tv_user_balance);
        View rechargeView = view.findViewById(R.id.tv_to_recharge);
        giftPager = (ViewPager) view.findViewById(R.id.pager_gift);
        giftIndicator = (CircleIndicator) view.findViewById(R.id.indicator_gift);

        if (showTarget) {
            targetRootView.setVisibility(View.VISIBLE);
            if (selectedUsers != null) {
                // One selected user shows the name. More than one hides it. An empty list leaves
                // the layout's default visibility.
                if(selectedUsers.size()==1) {
                    targetNameText.setText(userName == null ? "" : userName);
                    targetNameText.setVisibility(View.VISIBLE);
                }else if(selectedUsers.size()>1){
                    targetNameText.setVisibility(View.GONE);
                }
            }
        } else {
            targetRootView.setVisibility(View.GONE);
        }

        if (selectedUsers != null) {
            // The receiver strip is built only in list mode.
            userListView = (RecyclerView) view.findViewById(R.id.rcl_user_list);
            userListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false));
            userAdapter = new GiftUserAdapter(R.layout.item_gift_user_list, selectedUsers);
            userListView.setAdapter(userAdapter);
            userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AudioUserInfo user = (AudioUserInfo) userAdapter.getItem(position);
                    if (user != null) {
                        // Tapping a user adds or removes them, but the adapter refuses to remove
                        // the last selected user.
                        userAdapter.toggleSelection(user.userId, user);
                    }
                }
            });
        }

        // The adapter starts with the still empty gifts list. loadGiftData later passes the loaded
        // list through setGifts.
        giftAdapter = new GiftPagerAdapter(activity, gifts, this, userId, userName, keepSugarItem);
        giftPager.setAdapter(giftAdapter);
        // The pager height is two rows of a four-column grid plus a margin. For example, on a 1080
        // px screen where dpToPx(40) is 120 and dpToPx(16) is 48, finalWidth is (1080-120)/4 = 240
        // and the height is 240*2+48 = 528.
        int finalWidth = (ScreenUtils.getScreenWidth(activity) - DensityUtil.dpToPx(40.0F)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (finalWidth*2) + DensityUtil.dpToPx(16.0F));
        giftPager.setLayoutParams(params);
        // Placed after the adapter and indicator exist, because refreshBalance ends by calling
        // refreshGiftPager.
        refreshBalance();
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, full width and wrap-content height together make a bottom sheet, applied
        // by setAttributes.
        lp.gravity = Gravity.BOTTOM;
        lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        rechargeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Logs a click point, opens the account screen, then closes the picker.
                PiePointLogger.log(new PiePoint(this.getClass().getSimpleName(), "DataSta_Click_IMPage_Rechange"));
                AccountActivity.start(activity);
                dismiss();
            }
        });
    }

    /**
     * Type 4 spends sugar through its own request and skips the coin balance check. A gift whose
     * price exceeds the coin balance opens the recharge dialog. Anything else goes to selectGift.
     */
    private void sendGiftItem(GiftInfo gift) {
        if (gift == null) return;
        if(!ClickUtils.isValidClick()) return;
        if(gift.getType() == 4){
            // A missing sugar record counts the same as a zero sugar balance.
            if(PiE.Companion.getUser().getSugar() == null ||
                    PiE.Companion.getUser().getSugar().getBalance() <= 0){
                ToastUtils.show(R.string.room_sugar_none);
                return;
            }
            if(userAdapter != null){
                // In list mode the receivers come from the strip. Otherwise the gift keeps
                // whatever toUserId it already carries.
                gift.toUserId = userAdapter.getSelectedUserIds();
            }
            new SendSugarRequest(roomId + "", gift.toUserId, currentUser.getNickName(), currentUser.getHeadPic(), gift.toUserName, new BaseHttpCallback() {
                public void onSugarSent(BaseResponse<SugarCostBean> response) {
                    if(userAdapter != null){
                        Collection<AudioUserInfo> userInfos = userAdapter.getSelectedUsers().values();
                        for (AudioUserInfo info : userInfos) {
                            GiftRunwayEvent event = new GiftRunwayEvent(new GiftRunwayBean(currentUser.getUserId(), currentUser.getHeadPic(), currentUser.getNickName(), info.nickName, 1, gift.getPicUrl(), info.userId, gift.getType()));
                            EventBusUtils.post(event);
                        }
                    } else {
                        GiftRunwayEvent event = new GiftRunwayEvent(new GiftRunwayBean(currentUser.getUserId(), currentUser.getHeadPic(), currentUser.getNickName(),  gift.toUserName, 1, gift.getPicUrl(), gift.toUserId, gift.getType()));
                        EventBusUtils.post(event);
                    }
                    SugarCostBean sugarCostBean = response.dataInfo;
                    // The sugar balance is taken from the response's current value, then the pager
                    // is redrawn.
                    PiE.Companion.getUser().setSugarBalance(sugarCostBean.getCurrent());
                    refreshGiftPager();
                }

                @Override
                public void onException(HttpResponse response) {
                    LogUtils2.logError("PieLog SendSugarRequest onException");
                    ToastUtils.show(R.string.request_fail);
                }

                @Override
                public void onFailed(int code) {
                    LogUtils2.logError("PieLog SendSugarRequest onFailed:" + code);
                    int reason = R.string.request_fail;
                    // The same response code that opens recharge for coin gifts only changes the
                    // toast message here.
                    if(code == 8000002){
                        reason = R.string.room_sugar_not_enough;
                    }
                    ToastUtils.show(reason);
                }

                @Override
                public void onSuccess(Object result) {
                    onSugarSent((BaseResponse<SugarCostBean>) result);
                }
            });
        } else if ((gift.getBalance()) > currentUser.getBalance()) {
            showRechargeDialog();
        } else {
            selectGift(gift);
        }
    }

    /**
     * A logged-out user sees "0" whatever the stored balance. A logged-in user sees the balance
     * with one decimal place. The gift pager is always redrawn afterwards.
     */
    private void refreshBalance(){
        double balance = PiE.Companion.getUser().getBalance();
        if(AccountManager.getInstance().isLoggedIn()){
            balanceText.setText(""+ NumberFormatUtil.formatFixed(balance, 1));
        }else {
            balanceText.setText("0");
        }

        LogUtils2.logInfo("PieLog sugarBalance:" +
                (PiE.Companion.getUser().getSugar() != null? (int)PiE.Companion.getUser().getSugar().getBalance() : 0));
        refreshGiftPager();
    }

    /**
     * Hands the current gifts list to the adapter, rewires the indicator and returns to the first
     * page, so every refresh, including after a send or a balance change, jumps back to page 0.
     */
    private void refreshGiftPager(){
        giftAdapter.setGifts(gifts);
        giftIndicator.setViewPager(giftPager);
        giftIndicator.setIndicatorListener(new CircleIndicator.IndicatorListener() {
            @Override
            public void onIndicatorClick(int clickIndex) {
                // The same guard as the game pager: taps on the current page or on an out-of-range
                // index are ignored.
                if(giftPager.getCurrentItem() != clickIndex && (clickIndex >= 0 && clickIndex < giftAdapter.getCount())){
                    giftPager.setCurrentItem(clickIndex);
                }
            }
        });
        giftPager.setCurrentItem(0);
    }

    /**
     * Steps in order: make sure a type 4 row is stored, read all rows ordered by Id, optionally
     * drop the type 4 rows, show the list, then ask the server for a newer list.
     */
    private void loadGiftData(){
        if(PiE.Companion.getUser().getSugar() == null){
            new UserInfoLoader();
        }

        GiftInfoDao mGiftInfoDao = DatabaseManager.getDaoSession().getGiftInfoDao();
        // unique() returns null when no type 4 row is stored yet.
        GiftInfo _sugar = (GiftInfo) mGiftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Type.eq(4)).unique();
        if(_sugar == null){
            // A missing type 4 row is created with a price of 0 and the user's sugar picture when
            // one is known.
            _sugar = new GiftInfo();
            _sugar.setType(4);
            _sugar.setBalance(0.0D);
            if(PiE.Companion.getUser().getSugar() != null) {
                _sugar.setPicUrl(PiE.Companion.getUser().getSugar().getPic());
            }
        }else {
            if(PiE.Companion.getUser().getSugar() != null) {
                _sugar.setPicUrl(PiE.Companion.getUser().getSugar().getPic());
            }
        }

        // insertOrReplace either stores the new row or rewrites the existing one with the
        // refreshed picture, so the read below includes a type 4 row.
        mGiftInfoDao.insertOrReplace(_sugar);
        // gifts now refers to a new list, not the one the adapter received in initViews.
        // refreshGiftPager passes the new list to the adapter.
        gifts = mGiftInfoDao.queryBuilder().orderAsc(GiftInfoDao.Properties.Id).build().list();
        // Every type 4 row is removed wherever it sorts. An empty list is left alone.
        if(!keepSugarItem){
            // The loop walks backwards so a removal never shifts an index not yet checked. For
            // example, in [1, 4, 4] it removes index 2, then index 1, leaving [1].
            for(int i = gifts.size() - 1; i >= 0; i--){
                if(gifts.get(i).getType() == 4){
                    gifts.remove(i);
                }
            }
        }

        refreshGiftPager();

        // Read before the request starts, so the server version is compared with the value cached
        // at call time.
        final String cachedVersion = DataVersion.getCache("gift");
        SimpleCallBack giftDataCallBack = new SimpleCallBack() {
            public void onGiftDataLoaded(BaseResourceBean resourceBean) {
                if (resourceBean == null || resourceBean.gifts == null || resourceBean.gifts.data == null)
                    return;
                if (!TextUtils.isEmpty(resourceBean.gifts.version) && !resourceBean.gifts.version.equals(cachedVersion)) {
                    // Clears and refills gifts in place, so the list the adapter was last given is
                    // updated as well.
                    gifts.clear();
                    gifts.addAll(resourceBean.gifts.data);
                    if(!keepSugarItem){
                        // The server list goes through the same type 4 filter as the database
                        // list.
                        for(int i = gifts.size() - 1; i >= 0; i--){
                            if(gifts.get(i).getType() == 4){
                                gifts.remove(i);
                            }
                        }
                    }

                    refreshGiftPager();
                }
            }

            @Override
            public void onFaile() {
                LogUtils2.logError("getGiftData onFaile");
            }

            @Override
            public void onSuccess(Object resourceBean) {
                onGiftDataLoaded((BaseResourceBean) resourceBean);
            }
        };
        ResourceRequest.loadCommonResourceData(new GiftDataParser(), giftDataCallBack, "gift");

        new UserInfoLoader();
    }

    private void showRechargeDialog() {
        DialogUtils.showInsufficientBalanceDialog(activity);
        isShowing();
    }

    /**
     * A public way for callers to re-read the balance and redraw the gift pager.
     */
    public void refresh() {
        refreshBalance();
    }

    /**
     * The caller's listener takes precedence. Without one, a gift is sent only when showTarget is
     * set. Otherwise nothing happens.
     */
    public void selectGift(GiftInfo gift) {
        if (gift == null) return;
        if (giftClickListener != null) {
            giftClickListener.onClick(gift);
        } else if (showTarget) {
            if(userAdapter != null){
                gift.toUserId = userAdapter.getSelectedUserIds();
            }
            // userAdapter is non-null only in list mode, and that is what turns on the send-to-all
            // path.
            sendGiftRequest(gift, userAdapter != null);
        }
    }

    public void dismissIfShowing() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void onClick(GiftInfo gift) {
        if(gift.getType() != 4){
            boolean isFirstSendGift = ISharedPrefUtils.getPref(activity, "first_record").getBoolean("first_send_gift", false);
            if(!isFirstSendGift){
                confirmFirstSend(gift);
                ISharedPrefUtils.getPref(activity, "first_record").putBooleanValue("first_send_gift", true);
                return;
            }
        }
        sendGiftItem(gift);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ClickUtils.applyImmersiveMode(getWindow());
    }

    /**
     * Tracks the selected receivers in a map keyed by userId. It starts with the first user in the
     * list, and toggleSelection never lets it lose its last entry.
     */
    class GiftUserAdapter extends BaseQuickAdapter<AudioUserInfo, BaseViewHolder> {

        private Map<String, AudioUserInfo> userMap = new HashMap<>();

        public GiftUserAdapter(int layoutResId, List<AudioUserInfo> data) {
            super(layoutResId, data);
            if(data != null && data.size() >= 1){
                userMap.put(data.get(0).userId, data.get(0));
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, AudioUserInfo item) {
            ImageView userPic = (ImageView) helper.getView(R.id.iv_item_user_pic);
            View fl = helper.getView(R.id.fl);
            // A user is highlighted when selected. With an empty map, the first row is highlighted
            // instead.
            if(userMap.containsKey(item.userId)
                    || userMap.size() == 0 && helper.getAdapterPosition() == 0){
                fl.setBackgroundResource(R.drawable.shape_audio_room_mic_pic_bg);
            } else {
                fl.setBackgroundResource(0);
            }
            ImageUtils.displaySizedImage(userPic, HostUrlCache.getHeadPicUrl(item.avatarUrl), R.drawable.ic_default_avater, 144);
            helper.setGone(R.id.iv_item_host_flag, item.host);
        }

        /**
         * Empty ids are ignored. For example, with only A selected, tapping A does nothing, while
         * tapping B selects both A and B.
         */
        public void toggleSelection(String userId, AudioUserInfo user) {
            if(TextUtils.isEmpty(userId)) return;
            if(userMap.containsKey(userId)){
                if(userMap.size() <= 1){
                    return;
                }
                userMap.remove(userId);
            }else {
                userMap.put(userId, user);
            }
            notifyDataSetChanged();
        }

        public Map<String, AudioUserInfo> getSelectedUsers() {
            return userMap;
        }

        /**
         * Joins the selected ids with commas and drops the trailing one. For example, A and B
         * become "A,B,", returned as "A,B", in the map's key order rather than list order.
         */
        public String getSelectedUserIds() {
            if(userMap == null) return "";
            StringBuilder userIds = new StringBuilder();
            for(String key : userMap.keySet()){
                userIds.append(key + ",");
            }
            String userId = userIds.toString();
            if(TextUtils.isEmpty(userId))
                return "";
            return userId.substring(0, userId.length()-1);
        }
    }

}
