/*
 * Shows one ranking board, chosen by the rankType and termType arguments: the first three entries
 * fill a podium of views in the fragment layout, and the rest go to a RankingAdapter list below
 * it. initView wires the views, creates the adapter, requests the first page and then registers
 * the adapter's click listener. The timeout in each response drives a one-second countdown that
 * requests the board again when it runs out. A preference flag under the key RANKINGNUM keeps that
 * expiry to one request until a later countdown tick sets it back. Taps on podium images and on
 * rows open the user center for the entry's user id.
 */
package com.lansanix.pie.zzz.ranking;

import android.os.Bundle;
import android.os.Handler;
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
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.DisperseRankingBean;
import com.lansanix.pie.requests.fanking.DisperseRankingRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class RankingScatterListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FragmentActivity activity;
    private RankingAdapter adapter;
    /**
     * Main-thread handler for countdown ticks; onDestroyView and each startCountDown clear all of
     * its callbacks, so only one countdown runs at a time.
     */
    private Handler handler = new Handler();
    private Runnable countDownTask;
    /**
     * Full response list, which podium clicks index at 0, 1 and 2; it starts empty and is replaced
     * on each response that has a page.
     */
    private List<DisperseRankingBean.RankingCountDown.ListBean> rankList = new ArrayList<>();
    private String rankType;//榜单类型：人气fm，财富rich，土豪回馈recv_sugar，K歌贡献ktv
    private String termType;//day:日榜、term:赛季榜

    private TextView countDownText;

    private ImageView oneImage;
    private ImageView oneIcon;
    private TextView oneName;
    private TextView oneNum;
    private TextView oneSend;

    private ImageView twoImage;
    private ImageView twoIcon;
    private TextView twoName;
    private TextView twoNum;
    private TextView twoSend;

    private ImageView threeImage;
    private ImageView threeIcon;
    private TextView threeName;
    private TextView threeNum;
    private TextView threeSend;
    private ImageView crownIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_scatter_list;
    }

    @Override
    public void initView() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // The arguments bundle and both keys are used without null checks, here and in later
        // equals calls such as termType.equals in loadRanking, so they must be provided.
        rankType = bundle.getString("rankType");
        termType = bundle.getString("termType");
        countDownText = (TextView) findView(R.id.ranking_count_down);
        // Placeholder countdown text until the first response supplies a real timeout.
        String time = "00:00:00";
        String formatString = String.format(getResources().getString(R.string.ranking_count_down), time);
        countDownText.setText(formatString);

        oneImage = (ImageView) findView(R.id.ranking_one_img);
        oneIcon = (ImageView) findView(R.id.ranking_one_icon);
        oneName = (TextView) findView(R.id.ranking_one_name);
        oneNum = (TextView) findView(R.id.ranking_one_num);
        oneSend = (TextView) findView(R.id.ranking_one_send);
        crownIcon = (ImageView) findView(R.id.icon_ranking_gj);
        // Podium images stay disabled until showRankList fills their slot, so they cannot be
        // tapped before data arrives; onClick also checks the list size.
        oneImage.setEnabled(false);
        oneImage.setOnClickListener(this);

        twoImage = (ImageView) findView(R.id.ranking_two_img);
        twoIcon = (ImageView) findView(R.id.ranking_two_icon);
        twoName = (TextView) findView(R.id.ranking_two_name);
        twoNum = (TextView) findView(R.id.ranking_two_num);
        twoSend = (TextView) findView(R.id.ranking_two_send);
        twoImage.setEnabled(false);
        twoImage.setOnClickListener(this);

        threeImage = (ImageView) findView(R.id.ranking_three_img);
        threeIcon = (ImageView) findView(R.id.ranking_three_icon);
        threeName = (TextView) findView(R.id.ranking_three_name);
        threeNum = (TextView) findView(R.id.ranking_three_num);
        threeSend = (TextView) findView(R.id.ranking_three_send);
        threeImage.setEnabled(false);
        threeImage.setOnClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.ranking_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // setupAdapter must run before bindAdapterClicks, because bindAdapterClicks calls a method
        // on adapter.
        setupAdapter();
        loadRanking(rankType, termType, 0);
        bindAdapterClicks();
        setRankIcon(oneIcon, rankType);
        setRankIcon(twoIcon, rankType);
        setRankIcon(threeIcon, rankType);
        setRankButtonText(oneSend,rankType);
        setRankButtonText(twoSend,rankType);
        setRankButtonText(threeSend,rankType);
    }

    /**
     * Restarts the countdown from time milliseconds after clearing any pending tick; each tick
     * takes off one second and posts itself again 1000 ms later. Example: time 5000 shows 4000,
     * 3000, 2000 and 1000 ms on the first four ticks; on the fifth, delayTime is 1000, which is
     * not above 1000, so loadRanking runs with nullCallback 1.
     */
    private void startCountDown(final long time) {
        handler.removeCallbacksAndMessages(null);
        countDownTask = new Runnable() {
            // Remaining milliseconds, owned by this runnable; each startCountDown builds a new
            // runnable with a fresh value.
            long delayTime = time;

            @Override
            public void run() {
                // Whenever isActivityAlive() returns true, the tick returns before posting itself
                // again, so the countdown stops until startCountDown runs again.
                if (isActivityAlive()){
                    return;
                }
                if (delayTime > 1000) {
                    delayTime -= 1000;
                    String convertedTime;
                    // Above one day (86,400,000 ms) the text includes days; otherwise it shows
                    // hours, minutes and seconds.
                    if (delayTime > 86400000) {
                        convertedTime = DateTimeHelper.formatDurationWithDays(delayTime);
                    } else {
                        convertedTime = DateTimeHelper.formatDurationHms(delayTime);
                    }
                    if (countDownText != null) {
                        String formatString = String.format(getResources().getString(R.string.ranking_count_down), convertedTime);
                        countDownText.setText(formatString);
                    }
                    // Each normal tick sets the flag back to 1, which re-arms the single reload
                    // that loadRanking allows once the countdown ends.
                    PreferenceUtils.putInt(activity, "RANKINGNUM", 1);
                } else {
                    // After expiry the runnable keeps posting itself every second and calls
                    // loadRanking each time; the flag check inside it lets only the first of those
                    // calls send a request.
                    loadRanking(rankType, termType, 1);
                }
                handler.postDelayed(countDownTask, 1000);
            }
        };
        handler.postDelayed(countDownTask, 1000);
    }


    /**
     * Same icon rule as the adapter's rows: rich and unknown types get the diamond.
     */
    private void setRankIcon(ImageView imageView, String rankType) {
        if (rankType.equals("fm")) {//人气fm
            ImageUtils.displayDefaultImage(imageView, R.mipmap.icon_fm_good2);
        } else if (rankType.equals("recv_sugar")) {//土豪回馈
            ImageUtils.displayDefaultImage(imageView, R.mipmap.icon_sugar);
        } else if (rankType.equals("ktv")) {
            ImageUtils.displayDefaultImage(imageView, R.mipmap.icon_flower_small2);
        } else {
            ImageUtils.displayDefaultImage(imageView, R.mipmap.icon_diamond_small);
        }
    }

    /**
     * Only "rich" gets ranking_send; every other value gets ranking_received.
     */
    private void setRankButtonText(TextView button, String rankType) {
        Log.e("++zz++", "isSend: " + button + "--" +rankType);
        if (rankType.equals("fm")) {//人气fm
            button.setText(R.string.ranking_received);
        } else if (rankType.equals("recv_sugar")) {//土豪回馈
            button.setText(R.string.ranking_received);
        } else if (rankType.equals("ktv")) {
            button.setText(R.string.ranking_received);
        } else {
            if (!rankType.equals("rich")){//财富榜
                button.setText(R.string.ranking_received);
            }else {
                button.setText(R.string.ranking_send);
            }
        }
    }

    // 0：直接请求；否则仅在RANKINGNUM标记为1时请求一次
    private void loadRanking(String rankType, String termType, int nullCallback) {
        // Requests start at offset 0 with a page size of 30 for the day board and 100 for any
        // other term type. For a nonzero nullCallback the flag defaults to 1 when absent and is
        // set to 2 after the request, so later expiry ticks skip until a countdown tick resets it;
        // the same key is used by every instance of this fragment.
        if (nullCallback == 0){
            requestRanking("0", termType.equals("day") ? "30" : "100", rankType, termType);
        }else {
            if (PreferenceUtils.getInt(activity, "RANKINGNUM", 1) == 1) {
                requestRanking("0", termType.equals("day") ? "30" : "100", rankType, termType);
                PreferenceUtils.putInt(activity, "RANKINGNUM", 2);
            }
        }
    }

    private void requestRanking(String start, String length, String rankType, final String termType) {
        // The progress shown here is hidden again in each of the three callback paths.
        showFragmentProgress();
        new DisperseRankingRequest(start, length, rankType, termType, activity, new BaseHttpCallback() {
            public void handleResponse(BaseResponse<DisperseRankingBean> baseResponse) {
                hideFragmentProgress();
                DisperseRankingBean result = baseResponse.dataInfo;
                if (result != null) {
                    // Any response with data restarts the countdown, even one without a page;
                    // startCountDown reads the timeout as milliseconds.
                    long timeout = result.getTimeout();
                    startCountDown(timeout);
                }
                if (result != null && result.getPage() != null) {
                    List<DisperseRankingBean.RankingCountDown.ListBean> listBeans = result.getPage().getList();
                    // rankList now refers to the response list, or an empty list when the page
                    // has none. onClick and the header clicks index into it by podium position,
                    // while the adapter is given a separate list.
                    rankList = listBeans != null ? listBeans : new ArrayList<DisperseRankingBean.RankingCountDown.ListBean>();
                    // An empty list or a finishing or destroyed activity leaves the podium and the
                    // adapter as they were, although rankList has already been replaced.
                    if (rankList != null && rankList.size() != 0 && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        showRankList(rankList);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                hideFragmentProgress();
                ToastUtils.showToast(R.string.network_not_available);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                hideFragmentProgress();
                ToastUtils.showToast(R.string.network_not_available);
            }

            @Override
            public void onSuccess(Object o) {
                // The result is cast to BaseResponse and passed to handleResponse, which reads
                // dataInfo as a DisperseRankingBean.
                handleResponse((BaseResponse) o);
            }

        });
    }

    /**
     * Splits the response: indexes 0, 1 and 2 go to the podium views and enable their images, and
     * index 3 onward become the adapter's rows. With fewer than three entries, the unused podium
     * slots are left as they were.
     */
    private void showRankList(List<DisperseRankingBean.RankingCountDown.ListBean> rankItems) {
        List<DisperseRankingBean.RankingCountDown.ListBean> restList = new ArrayList<>();
        for (int i = 0; i < rankItems.size(); i++) {
            if (i == 0) {
                crownIcon.setVisibility(View.VISIBLE);
                ImageUtils.displayCircleAvatar(activity, oneImage, HostUrlCache.getHeadPicUrl(rankItems.get(i).getHeadPic()));
                oneName.setText(rankItems.get(i).getNickName());
                oneNum.setText(NumberFormatUtil.formatThousands(rankItems.get(i).getNum()));
                oneImage.setEnabled(true);
            } else if (i == 1) {
                ImageUtils.displayCircleAvatar(activity, twoImage, HostUrlCache.getHeadPicUrl(rankItems.get(i).getHeadPic()));
                twoName.setText(rankItems.get(i).getNickName());
                twoNum.setText(NumberFormatUtil.formatThousands(rankItems.get(i).getNum()));
                twoImage.setEnabled(true);
            } else if (i == 2) {
                ImageUtils.displayCircleAvatar(activity, threeImage, HostUrlCache.getHeadPicUrl(rankItems.get(i).getHeadPic()));
                threeName.setText(rankItems.get(i).getNickName());
                threeNum.setText(NumberFormatUtil.formatThousands(rankItems.get(i).getNum()));
                threeImage.setEnabled(true);
            } else {
                restList.add(rankItems.get(i));
            }
        }

        if (restList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // 不足5条时用空条目补齐
            for (int i = restList.size(); i < 5; i++) {
                DisperseRankingBean.RankingCountDown.ListBean bean = new DisperseRankingBean.RankingCountDown.ListBean();
                bean.setNickName(null);
                restList.add(bean);
            }
            adapter.setData(restList);
            adapter.notifyDataSetChanged();
        } else {
            // Three or fewer entries leave no rows, so the whole list is hidden.
            recyclerView.setVisibility(View.GONE);
        }

    }


    private void bindAdapterClicks() {
        adapter.setHeaderClickListener(new RankingAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(String whichOne) {
                // "one", "two" and "three" come from the adapter's header slots and map to
                // rankList indexes 0 to 2; any other non-empty value is a row's user id and is
                // opened directly. Clicks are ignored while the activity is finishing or
                // destroyed.
                if (!TextUtils.isEmpty(whichOne) && !activity.isFinishing() && !activity.isDestroyed()) {

                    DisperseRankingBean.RankingCountDown.ListBean bean;
                    switch (whichOne) {
                        case "one":
                            if (rankList.size() >= 1) {
                                bean = rankList.get(0);
                            } else {
                                return;
                            }
                            break;
                        case "two":
                            if (rankList.size() >= 2) {
                                bean = rankList.get(1);
                            } else {
                                return;
                            }
                            break;
                        case "three":
                            if (rankList.size() >= 3) {
                                bean = rankList.get(2);
                            } else {
                                return;
                            }
                            break;
                        default:
                            UserCenterActivity.UserCenterLauncher.launch(whichOne, activity);
                            return;
                    }
                    String userId = bean.getUserId();
                    UserCenterActivity.UserCenterLauncher.launch(userId, activity);

                }
            }
        });
    }


    private void setupAdapter() {
        // The adapter is created once with the current, initially empty, rankList; later data
        // reaches it only through setData in showRankList.
        if (adapter == null) {
            adapter = new RankingAdapter(activity, rankList, rankType);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        DisperseRankingBean.RankingCountDown.ListBean bean;
        // Podium image taps open that entry's user center; the size checks cover taps made before
        // enough entries exist.
        switch (view.getId()) {
            case R.id.ranking_one_img:
                if (rankList.size() >= 1) {
                    bean = rankList.get(0);
                } else {
                    return;
                }
                break;
            case R.id.ranking_two_img:
                if (rankList.size() >= 2) {
                    bean = rankList.get(1);
                } else {
                    return;
                }
                break;
            case R.id.ranking_three_img:
                if (rankList.size() >= 3) {
                    bean = rankList.get(2);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        String userId = bean.getUserId();
        UserCenterActivity.UserCenterLauncher.launch(userId, activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that no tick touches the views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
