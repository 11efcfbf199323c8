/*
 * Shows a bottom-anchored, full-size dialog whose pager lists the users in an audio room, with an
 * optional admin tab before the online tab. The room info travels in the arguments bundle under
 * "ROOM_INFO", and the same bundle is handed to each child list fragment. After onCreate sets the
 * style, onCreateView runs initViews, which builds the fragments and pager adapter and then calls
 * setupTabs. onActivityCreated then sizes the window and hides the system UI. While attached, the
 * dialog listens on the event bus for admin changes and reposts the online count it receives from
 * the online list.
 */
package com.lansanix.pie.audio;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.AudioAdminMessage;
import com.lansanix.im.msgType.RoomOnlineUserUpdate;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.home.adapter.FragmentTitleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogAudioOnlineUsers extends DialogFragment {
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    SimplePagerTitleView selectedTitleView;

    AudioRoomInfo roomInfo;
    List<Fragment> fragments = new ArrayList<>();
    AudioAdminListFragment adminListFragment;
    AudioOnlineListFragment onlineListFragment;
    int onlineCount = 0;

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * without throwing. The "tag" key is the same for every instance.
     */
    public static void show(FragmentManager manager, AudioRoomInfo roomInfo) {
        DialogAudioOnlineUsers dialog = new DialogAudioOnlineUsers();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ROOM_INFO", roomInfo);
        dialog.setArguments(bundle);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(dialog, "tag");
        ft.commitAllowingStateLoss();
    }

    /**
     * The titles use the same audio-type test as the fragment list in initViews. For types other
     * than "5" and "6", the admin title comes first, so tab index i always lines up with fragment
     * index i in the pager.
     */
    protected void setupTabs() {
        final List<String> titles = new ArrayList<>();
        if(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType())) {
            titles.add(" " + getActivity().getString(R.string.title_admin) + " ");
        }
        titles.add(getActivity().getString(R.string.voice_room_tap_online));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity(), true, -DensityUtil.dpToPx(0));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // For audio types "5" and "6" there is only one tab, and the line indicator is
                // drawn transparent so it stays invisible. Otherwise it uses the dark
                // selected-title color.
                indicator.setColors(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType()) ? new Integer[]{ContextCompat.getColor(context, R.color.color_black_181C20)} :
                        new Integer[]{ContextCompat.getColor(context, R.color.transparent)});
                indicator.setRoundRadius(DensityUtil.dpToPx(1));
                indicator.setLineHeight(DensityUtil.dpToPx(2));
                indicator.setLineWidth(DensityUtil.dpToPx(8));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 8.0);
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).scaleEnabled = false;
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalFontStyle(Typeface.NORMAL);
                simplePagerTitleView.setSelectedFontStyle(Typeface.BOLD);
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_FF9CA0A4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_black_181C20));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                // Keep the online tab's title so the user count can be appended later
                if(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType()) ? index == 1 : index == 0) {
                    selectedTitleView = simplePagerTitleView;
                }
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // When both tabs exist, the dialog opens on the online tab (index 1) rather than the admin
        // tab.
        if(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType())) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_voice_room_online_users, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        // The bundle is kept in a local variable because it is passed on unchanged to the child
        // fragments below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomInfo = (AudioRoomInfo) bundle.getSerializable("ROOM_INFO");
            Serializable serializable = bundle.getSerializable("ROOM_INFO");
            if(serializable != null && serializable instanceof AudioRoomInfo) {
                roomInfo = (AudioRoomInfo) serializable;
            }
        }

        // Tapping the view with this id dismisses the dialog. The isAdded check avoids dismissing
        // a dialog that is no longer attached to its host.
        view.findViewById(R.id.online_users_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAdded()) {
                            dismiss();
                        }
                    }
                });

        viewPager = view.findViewById(R.id.online_users_vp);
        magicIndicator = view.findViewById(R.id.magic_indicator);

        // Clearing the list first keeps a repeated view creation from adding the tab fragments a
        // second time.
        fragments.clear();

        if(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType())) {
            adminListFragment = new AudioAdminListFragment();
            adminListFragment.setArguments(bundle);
        }

        onlineListFragment = new AudioOnlineListFragment();
        onlineListFragment.setArguments(bundle);
        // Each reported count is stored and appended to the online title, so a count of 12 shows
        // the title followed by " 12". The count is also broadcast as RoomOnlineUserUpdate. If a
        // count arrives before the title view exists, only the broadcast takes effect, and the
        // title catches up on the next count. The destroyed check keeps getActivity() from being
        // used after the host is gone.
        onlineListFragment.setOnlineUserChangeListener(new AudioOnlineListFragment.OnlineUserChangeListener() {
            @Override
            public void onlineUserCount(int count) {
                if(isActivityDestroyed()) {
                    return;
                }
                onlineCount = count;
                if(selectedTitleView != null) {
                    selectedTitleView.setText(getActivity().getString(R.string.voice_room_tap_online) + " " + onlineCount);
                }
                EventBusUtils.post(new RoomOnlineUserUpdate(onlineCount));
            }
        });
        if(roomInfo != null && !"5".equals(roomInfo.getAudioType()) && !"6".equals(roomInfo.getAudioType())) {
            fragments.add(adminListFragment);
        }
        fragments.add(onlineListFragment);

        // The adapter must be set before setupTabs runs, because setupTabs binds the indicator to
        // this pager and selects item 1.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        setupTabs();
    }

    /**
     * Runs on the main thread for every AudioAdminMessage. It calls onBackPressed on whichever
     * list fragments were created; the admin fragment is null for audio types "5" and "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioAdminSetMessage(AudioAdminMessage message){
        if(adminListFragment != null) {
            adminListFragment.onBackPressed();
        }
        if(onlineListFragment !=null) {
            onlineListFragment.onBackPressed();
        }
    }

    /**
     * Counts the host as gone when there is no activity, or when it is finishing or already
     * destroyed.
     */
    public boolean isActivityDestroyed() {
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog window uses transparent backgrounds and keeps the system UI hidden. The
        // listener hides it again whenever the system UI visibility changes.
        Window window = getDialog().getWindow();
        WindowManager windowManager = getActivity().getWindowManager();
        ClickUtils.hideSystemUi(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                ClickUtils.hideSystemUi(getDialog().getWindow());
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The layout is first set to the full screen size in pixels. The attributes that follow
        // then anchor the window to the bottom at full width.
        window.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);

        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // When the window flags equal exactly 66816, the height is pinned to the screen height in
        // pixels; for any other flags value, it is MATCH_PARENT.
        if(window.getAttributes().flags != 66816) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = displayMetrics.heightPixels;
        }
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistration in onDetach, so admin events reach the
        // dialog only while it is attached.
        EventBusUtils.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the custom dialog style is in place before the dialog and its
        // window are created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the system UI again on each resume, since coming back to the foreground can
        // restore the bars.
        ClickUtils.hideSystemUi(getDialog().getWindow());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }
}
