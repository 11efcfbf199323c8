/*
 * Shows one room ranking, read from the rankType, termType and hostId arguments. initView binds
 * three fixed top-rank slots and a row for the current user, builds the list adapter and fires two
 * requests: one for the ranking and one for the user's own entry. When the ranking arrives,
 * entries 0 to 2 fill the fixed slots and the rest go to the adapter, padded to at least five
 * rows. Clicks on the slot avatars or the adapter's header buttons resolve to users through the
 * full list kept in rankItems and open their user center.
 */
package com.lansanix.pie.zzz.audio.ranking;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.DisperseRankingBean;
import com.lansanix.pie.jsonbean.RoomRankingMeBean;
import com.lansanix.pie.requests.roomRequests.RoomRankingMeRequest;
import com.lansanix.pie.requests.roomRequests.RoomRankingRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是周周版房间内的排行榜，包括飞聊周榜，主播周榜
 */
public class RoomRankingScatterListFragment extends BaseFragment implements View.OnClickListener {

    private ImageView firstImg;
    private ImageView secondImg;
    private ImageView thirdImg;
    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private TextView firstNum;
    private TextView secondNum;
    private TextView thirdNum;
    private TextView firstSend;
    private TextView secondSend;
    private TextView thirdSend;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView firstCrown;

    private ImageView meImg;
    private TextView meName;
    private ImageView meIcon;
    private TextView meRank;
    private TextView meNum;
    private RecyclerView rankingList;
    private FragmentActivity activity;
    /**
     * Holds the full ranking from the latest response, top three included. The adapter is given a
     * separate list without the top three.
     */
    private List<DisperseRankingBean.RankingCountDown.ListBean> rankItems = new ArrayList<>();
    private String rankType;   //排行类型：send_diamond 或 send_sugar
    /**
     * "day" requests entries 0 to 30, and any other value requests 0 to 100.
     */
    private String termType;
    private String hostId;

    private RankingListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_ranking_scatter_list;
    }

    @Override
    public void initView() {
        activity = getActivity();

        // The arguments bundle must exist and must carry rankType and termType, since both are
        // dereferenced in initView and in the calls that follow.
        Bundle bundle = getArguments();
        rankType = bundle.getString("rankType");
        termType = bundle.getString("termType");
        hostId = bundle.getString("hostId");
        firstImg = (ImageView) findView(R.id.ranking_one_img);
        firstIcon = (ImageView) findView(R.id.ranking_one_icon);
        firstName = (TextView) findView(R.id.ranking_one_name);
        firstNum = (TextView) findView(R.id.ranking_one_num);
        firstSend = (TextView) findView(R.id.ranking_one_send);
        firstCrown = (ImageView) findView(R.id.icon_ranking_gj);

        firstImg.setEnabled(false);//设置在没有数据加载时置灰
        // A disabled view does not deliver clicks, so this listener only fires once
        // showRankingList has enabled the avatar for a loaded rank.
        firstImg.setOnClickListener(this);
        secondImg = (ImageView) findView(R.id.ranking_two_img);
        secondIcon = (ImageView) findView(R.id.ranking_two_icon);
        secondName = (TextView) findView(R.id.ranking_two_name);
        secondNum = (TextView) findView(R.id.ranking_two_num);
        secondSend = (TextView) findView(R.id.ranking_two_send);
        secondImg.setEnabled(false);//设置在没有数据加载时置灰
        secondImg.setOnClickListener(this);
        thirdImg = (ImageView) findView(R.id.ranking_three_img);
        thirdIcon = (ImageView) findView(R.id.ranking_three_icon);
        thirdName = (TextView) findView(R.id.ranking_three_name);
        thirdNum = (TextView) findView(R.id.ranking_three_num);
        thirdSend = (TextView) findView(R.id.ranking_three_send);
        thirdImg.setEnabled(false);//设置在没有数据加载时置灰
        thirdImg.setOnClickListener(this);

        meImg = (ImageView) findView(R.id.room_ranking_me_img);
        meName = (TextView) findView(R.id.room_ranking_me_name);
        meRank = (TextView) findView(R.id.room_ranking_me_count);
        meNum = (TextView) findView(R.id.room_ranking_me_num);
        meIcon = (ImageView) findView(R.id.room_ranking_me_icon);

        rankingList = (RecyclerView) findView(R.id.ranking_recyclerview);
        rankingList.setLayoutManager(new LinearLayoutManager(activity));

        // setupAdapter must run before setupSelectListener, which attaches to the adapter, and
        // before the request callbacks call setItems on it.
        setupAdapter();
        loadRanking(hostId , rankType,termType,0);
        setupSelectListener();

        setRankIcon(firstIcon, rankType);
        setRankIcon(secondIcon, rankType);
        setRankIcon(thirdIcon, rankType);
        setSendText(firstSend, rankType);
        setSendText(secondSend, rankType);
        setSendText(thirdSend, rankType);
    }

    /**
     * 设置数字类型的icon
     */
    private void setRankIcon(ImageView rankIcon, String rankType) {
        // Any rank type other than the two known ones falls back to the diamond icon.
        if(rankType.equals("send_diamond"))          //飞钻排行
            ImageUtils.displayDefaultImage(rankIcon,R.mipmap.icon_diamond_small);

        else if(rankType.equals("send_sugar"))     //飞糖排行
            ImageUtils.displayDefaultImage(rankIcon , R.mipmap.icon_sugar);
        else
            ImageUtils.displayDefaultImage(rankIcon, R.mipmap.icon_diamond_small);
    }



    //设置送出文字
    private void setSendText(TextView sendText, String rankType){
        if (rankType.equals("send_diamond")) {          //飞钻排行

        } else if (rankType.equals("send_sugar")) {     //飞糖排行

        }
        // Every rank type ends up with the same send text.
        sendText.setText(R.string.ranking_send);
    }

    @Override
    public void onClick(View v) {
        String userId = null;
        // Each avatar maps to index 0, 1 or 2 of rankItems; if fewer entries have loaded, the
        // click returns silently.
        switch (v.getId()){
            case R.id.ranking_one_img:
                if(rankItems.size() < 1)
                    return;
                userId = rankItems.get(0).getUserId();
                UserCenterActivity.UserCenterLauncher.launch(userId,activity);
                break;
            case R.id.ranking_two_img:
                if(rankItems.size() < 2)
                    return;
                userId = rankItems.get(1).getUserId();
                UserCenterActivity.UserCenterLauncher.launch(userId,activity);
                break;
            case R.id.ranking_three_img:
                if(rankItems.size() < 3)
                    return;
                userId = rankItems.get(2).getUserId();
                UserCenterActivity.UserCenterLauncher.launch(userId,activity);
                break;
        }

    }


    private void showMyRanking(RoomRankingMeBean meDate){
        // A null result leaves the row untouched. send_diamond shows the diamond count, and any
        // other type shows the sugar count.
        if(meDate != null){
            ImageUtils.displayAvatarDefault(meImg, HostUrlCache.getHeadPicUrl(meDate.getHeadPic()));
            Log.e("++zz++", "setRankingMeData: "+meDate.getNickName() );
            meName.setText(meDate.getNickName());
            if(rankType.equals("send_diamond")) {          //飞钻排行
                ImageUtils.displayDefaultImage(meIcon, R.mipmap.icon_diamond_small);
                meNum.setText(meDate.getSendDiamondNum()+"");
            } else {     //飞糖排行
                ImageUtils.displayDefaultImage(meIcon, R.mipmap.icon_sugar);
                meNum.setText(meDate.getSendSugerNum()+" ");
            }


        }

    }

    /**
     * With click 0 the request always goes out. Any other value requests only while the RANKINGNUM
     * preference is 1, its default, then stores 2 so later non-zero calls skip it. initView is the
     * only caller here, and it passes 0.
     */
    private void loadRanking(String hostId,String rankType,String termType,int click){
        if(click == 0){
            if(termType.equals("day")){
                // begin is always "0"; only the end bound depends on termType.
                requestRanking("0", "30", hostId, rankType,termType);
            }else {
                requestRanking("0", "100", hostId, rankType,termType);
            }
        }else {
            if(PreferenceUtils.getInt(activity, "RANKINGNUM", 1) == 1) {
                if(termType.equals("day")){
                    requestRanking("0", "30", hostId, rankType,termType);
                }else {
                    requestRanking("0", "100", hostId, rankType,termType);
                }

                PreferenceUtils.putInt(activity, "RANKINGNUM", 2);
            }
        }

    }

    /*加载房间内周周榜*/
    private void requestRanking(String begin,String end,String hostId,String rankType,String tyeType) {
        // The progress indicator covers only the ranking request. The personal-rank request below
        // runs alongside it without one.
        showFragmentProgress();
        new RoomRankingRequest(begin, end, hostId, rankType,tyeType, new BaseHttpCallback<BaseResponse<DisperseRankingBean>>() {
            public void handleResult(BaseResponse<DisperseRankingBean> response) {
                hideFragmentProgress();
                DisperseRankingBean date = response.dataInfo;   //获取榜单列表
                // Missing data or page ends the callback silently, leaving the slots and the list
                // as they were.
                if (date == null || date.getPage() == null)
                    return;

                // Assigned before the checks below, so click lookups use this response even when
                // the views are then left untouched.
                rankItems = date.getPage().getList();

                if (rankItems == null || rankItems.size() == 0){
                    return;
                }
                // The views are not touched once the host activity is finishing or destroyed.
                if (activity == null || activity.isDestroyed() || activity.isFinishing())
                    return;
                showRankingList(rankItems);
            }

            @Override
            public void onSuccess(BaseResponse<DisperseRankingBean> data) {
                handleResult(data);
            }

            @Override
            public void onFailed(int errorCode) {
                hideFragmentProgress();
                ToastUtils.showToast(R.string.network_not_available);
            }

            @Override
            public void onException(HttpResponse response) {
                hideFragmentProgress();
                ToastUtils.showToast(R.string.network_not_available);
            }
        });

        // Sent right after the ranking request without waiting for it. Failures only log, so the
        // personal row keeps its layout defaults.
        new RoomRankingMeRequest(hostId, tyeType,new BaseHttpCallback<BaseResponse<RoomRankingMeBean>>() {
            public void handleResult(BaseResponse<RoomRankingMeBean> response) {
                Log.e("++zz++", "onSuccess: " );
                RoomRankingMeBean mySelf = response.dataInfo;
                if(mySelf != null){	//获取周周榜中的自己
                    showMyRanking(mySelf);
                }
            }

            @Override
            public void onSuccess(BaseResponse<RoomRankingMeBean> data) {
                handleResult(data);
            }

            @Override
            public void onFailed(int errorCode) {
                Log.e("++zz++", "onFailed: " +errorCode );
            }

            @Override
            public void onException(HttpResponse response) {
                Log.e("++zz++", "onException: " );
            }
        });
    }

    /**
     * Walks the ranking once. It marks the current user's rank, fills the three fixed slots from
     * entries 0 to 2 and collects every later entry for the adapter.
     */
    private void showRankingList(List<DisperseRankingBean.RankingCountDown.ListBean> date){
        List<DisperseRankingBean.RankingCountDown.ListBean> rankDate = new ArrayList<>();
        for(int i = 0; i < date.size(); i++){
            Log.e("++zz++ ", "setRankingData: "+date.get(i).getUserId()+"--我的ID: "+PiE.Companion.getUser().getUserId());
            if(date.get(i).getUserId().equals(PiE.Companion.getUser().getUserId())){
                // The shown rank is index + 1; if the user is not in the list, meRank keeps
                // whatever text it had before.
                meRank.setText((i+1)+"");
            }

            if(i == 0){//第一名
                firstCrown.setVisibility(View.VISIBLE);
                ImageUtils.displayCircleAvatar(activity, firstImg, HostUrlCache.getHeadPicUrl(date.get(i).getHeadPic()));
                firstName.setText(date.get(i).getNickName());
                String firstNumFormat = NumberFormatUtil.formatThousands(date.get(i).getNum());
                firstNum.setText(firstNumFormat);
                firstImg.setEnabled(true);
            }else if(i == 1){//第二名
                ImageUtils.displayCircleAvatar(activity, secondImg, HostUrlCache.getHeadPicUrl(date.get(i).getHeadPic()));
                secondName.setText(date.get(i).getNickName());
                String secondNumFormat = NumberFormatUtil.formatThousands(date.get(i).getNum());
                secondNum.setText(secondNumFormat);
                secondImg.setEnabled(true);
            }else if(i == 2){//第三名
                ImageUtils.displayCircleAvatar(activity, thirdImg, HostUrlCache.getHeadPicUrl(date.get(i).getHeadPic()));
                thirdName.setText(date.get(i).getNickName());
                String thirdNumFormat = NumberFormatUtil.formatThousands(date.get(i).getNum());
                thirdNum.setText(thirdNumFormat);
                thirdImg.setEnabled(true);
            }else{//其他名次
                rankDate.add(date.get(i));
            }
        }

        if(rankDate.size() > 0){
            rankingList.setVisibility(View.VISIBLE);
            DisperseRankingBean.RankingCountDown.ListBean model;
            //不满5条，添加null数据填充
            if(rankDate.size() <5){
                int size2 = rankDate.size();
                for(int j=size2; j<5; j++){
                    model = new DisperseRankingBean.RankingCountDown.ListBean();
                    model.setNickName(null);
                    rankDate.add(model);
                }
            }

            adapter.setItems(rankDate);
            adapter.notifyDataSetChanged();
        }else {
            // A ranking of three or fewer entries leaves no rows for the list, so it is hidden.
            rankingList.setVisibility(View.GONE);
        }
    }

    private void setupSelectListener() {
        adapter.setListener(new RankingListAdapter.RankingSelectListener() {
            @Override
            public void onRankingSelected(String uid) {
                // Empty IDs are ignored, and nothing opens once the activity is finishing or
                // destroyed.
                if (!TextUtils.isEmpty(uid)&&!activity.isFinishing()&&!activity.isDestroyed()) {
                    String userId = null;
                    // Header keys map to the first three entries of rankItems; any other string is
                    // taken as a user ID passed from a list row.
                    switch (uid){
                        case "one":
                            if(rankItems.size() < 1)
                                return;
                            userId = rankItems.get(0).getUserId();
                            break;
                        case "two":
                            if(rankItems.size() < 2)
                                return;
                            userId = rankItems.get(1).getUserId();
                            break;
                        case "three":
                            if(rankItems.size() < 3)
                                return;
                            userId = rankItems.get(2).getUserId();
                            break;
                        default:
                            userId = uid;
                    }
                    UserCenterActivity.UserCenterLauncher.launch(userId,activity);
                }
            }
        });
    }

    private void setupAdapter() {
        // The adapter is created and attached only once; later calls just refresh it, so the
        // listener set on it is kept.
        if (adapter == null) {
            adapter = new RankingListAdapter(activity,rankItems , rankType);
            rankingList.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
    }
}
