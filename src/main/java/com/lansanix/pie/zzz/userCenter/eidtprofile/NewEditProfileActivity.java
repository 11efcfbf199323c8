/*
 * Edits the logged-in user's profile and photo gallery. onCreate takes the cached account as
 * originalUser, deep-copies it into editedUser, paints every row from originalUser and fetches the
 * gallery. Tapping a row opens an editor under a request code. onActivityResult writes the
 * returned value into editedUser, recomputes that field's changed flag against originalUser, and
 * updateSaveButton enables Save while any flag is set. saveProfile sends only the changed fields,
 * as a map with numeric keys, through AccountRequest.updateIntegrity. EventBus photo events add,
 * upload, delete or promote pictures through UserPicManager, keeping picList, the gallery view and
 * the cached head picture in step.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.AccountRequest;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.ChangeHeadPic;
import com.lansanix.pie.jsonbean.ImageItem;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.jsonbean.UserTagBean;
import com.lansanix.pie.jsonbean.VoiceData;
import com.lansanix.pie.jsonbean.eventbean.DeleteUserPicEvent;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.jsonbean.eventbean.SetUserHeadPicEvent;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.userinfo.UploadUserPicRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.service.UserPicManager;
import com.lansanix.pie.ui.activity.SelectCountryActivity;
import com.lansanix.pie.ui.widget.CustomFlowLayout;
import com.lansanix.pie.ui.widget.city.CityDataManager;
import com.lansanix.pie.util.AddressUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.SerializeUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.group.EditorInputActivity;
import com.lansanix.pie.zzz.userCenter.UserTagActivity;
import com.lansanix.pie.zzz.userCenter.VoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewEditProfileActivity extends BaseActivity implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Each value TextView shows either the stored value, styled by setValueStyle(true), or the
     * friend_add_btn placeholder, styled by setValueStyle(false).
     */
    private TextView nicknameView;
    private TextView birthdayView;
    private TextView introductionView;
    private TextView addressView;
    private TextView hometownView;
    private TextView heightView;
    private TextView weightView;
    private TextView statusView;
    private TextView occupationView;
    private TextView schoolView;
    private TextView religionView;
    private VoiceView voiceView;
    private Toolbar toolbar;
    /**
     * Whether this view is enabled is also the "unsaved changes" signal: updateSaveButton sets it
     * and exitPage reads it to decide whether to ask before leaving.
     */
    private TextView saveText;
    private RelativeLayout labelEmptyLayout;
    private TextView voiceEmptyView;

    /**
     * Set only when a birthday comes back from the birthday editor; ageText is the
     * DateTimeHelper.formatDate form that saveProfile sends under key "4".
     */
    private String birthdayText;
    private String ageText;


    private UserGalleryView galleryView;
    private UserPicManager picService;
    /**
     * Baseline that every changed flag is compared against; the tag result handler writes into it
     * directly, so tag edits never count as a change.
     */
    private UserLogin originalUser;//原bean
    /**
     * Holds the pending edits that saveProfile sends; it starts as a deep copy so that editing it
     * leaves originalUser untouched.
     */
    private UserLogin editedUser;//编辑后的bean

    // 请求码
    private final static int REQ_NICKNAME = 1111;
    /**
     * Each editor launched with one of these codes reports an accepted value with resultCode 2222;
     * the tag screen uses the literal 10400 instead.
     */
    private final static int REQ_BIRTHDATA = 1112;
    private final static int REQ_INTRODUCTION = 1113;
    private final static int REQ_TAGS = 1114;
    private final static int REQ_ADDRESS = 1115;
    private final static int REQ_HOMETOWN = 1116;
    private final static int REQ_FIGURE = 1117;
    private final static int REQ_STATUS = 1118;
    private final static int REQ_OCCUPATION = 1119;
    private final static int REQ_SCHOOL = 1120;
    private final static int REQ_RELIGION = 1121;
    /**
     * Read from the display once in initViews and used to cap each value text at a third of the
     * screen width.
     */
    private int screenWidth;
    /**
     * Gallery capacity. picList carries a trailing add-mode placeholder only while there are fewer
     * than this many real pictures.
     */
    public final int maxPhotos = 9;

    /**
     * The display width must be read before the setMaxWidth calls that divide it. Every row
     * registers this activity as its click listener, so onClick dispatches on the view id.
     */
    private void initViews() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        saveText = (TextView) findViewById(R.id.tv_edit_userinfo_right);
        galleryView = (UserGalleryView) findViewById(R.id.edit_user_profile_gallery);
        nicknameView = (TextView) findViewById(R.id.tv_user_nickname);
        birthdayView = (TextView) findViewById(R.id.tv_user_birthday);
        introductionView = (TextView) findViewById(R.id.tv_user_introduction);
        introductionView.setMaxWidth(screenWidth / 3);
        voiceView = (VoiceView) findViewById(R.id.voice_view_user);
        voiceEmptyView=(TextView)findViewById(R.id.tv_voice_view);
        labelEmptyLayout = (RelativeLayout) findViewById(R.id.rl_label_edit_empty);
        addressView = (TextView) findViewById(R.id.tv_user_address);
        addressView.setMaxWidth(screenWidth / 3);
        hometownView = (TextView) findViewById(R.id.tv_user_hometown);
        hometownView.setMaxWidth(screenWidth / 3);
        heightView = (TextView) findViewById(R.id.tv_user_height);
        heightView.setMaxWidth(screenWidth / 3);
        weightView = (TextView) findViewById(R.id.tv_user_weight);
        weightView.setMaxWidth(screenWidth / 3);
        statusView = (TextView) findViewById(R.id.tv_user_status);
        statusView.setMaxWidth(screenWidth / 3);
        occupationView = (TextView) findViewById(R.id.tv_user_occupation);
        occupationView.setMaxWidth(screenWidth / 3);
        religionView = (TextView) findViewById(R.id.tv_user_religion);
        religionView.setMaxWidth(screenWidth / 3);
        schoolView = (TextView) findViewById(R.id.tv_user_school);
        schoolView.setMaxWidth(screenWidth / 3);

        findViewById(R.id.user_nickname_click).setOnClickListener(this);
        findViewById(R.id.user_birthday_click).setOnClickListener(this);
        findViewById(R.id.user_introduction_click).setOnClickListener(this);
        findViewById(R.id.user_audio_introduction_click).setOnClickListener(this);
        findViewById(R.id.user_address_click).setOnClickListener(this);
        findViewById(R.id.user_hometown_click).setOnClickListener(this);
        findViewById(R.id.user_height_click).setOnClickListener(this);
        findViewById(R.id.user_weight_click).setOnClickListener(this);
        findViewById(R.id.user_status_click).setOnClickListener(this);
        findViewById(R.id.user_occupation_click).setOnClickListener(this);
        findViewById(R.id.user_school_click).setOnClickListener(this);
        findViewById(R.id.user_religion_click).setOnClickListener(this);
        findViewById(R.id.tv_edit_add_label).setOnClickListener(this);
    }




    /**
     * Ordered gallery model shared with galleryView and UserPicManager. The last entry may be the
     * add-mode placeholder, and position 1 is the head picture, as shown by setHeadPic and the
     * position checks in uploadPic and deletePic.
     */
    private List<UserPicLocalData> picList = new ArrayList<>();

    /**
     * The row is styled as filled first, and only the default branch restyles it as empty. Codes 1
     * to 7 map to names; 0, or -1 when the picker returned no value, shows the placeholder.
     */
    private void setReligion(int religion) {
        setValueStyle(religionView, true);
        switch (religion) {
            case 1:
                religionView.setText(R.string.religion_hindu);
                break;
            case 2:
                religionView.setText(R.string.religion_muslim);
                break;
            case 3:
                religionView.setText(R.string.religion_christian);
                break;
            case 4:
                religionView.setText(R.string.religion_sikh);
                break;
            case 5:
                religionView.setText(R.string.religion_buddhists);
                break;
            case 6:
                religionView.setText(R.string.religion_jains);
                break;
            case 7:
                religionView.setText(R.string.religion_other);
                break;
            default:
                religionView.setText(R.string.friend_add_btn);
                setValueStyle(religionView, false);
        }
    }

    /**
     * Paints every row from originalUser rather than editedUser, so it shows the stored state. The
     * voice row is the exception: it reads the global PiE user. It runs once in onCreate, after
     * initViews has found the views.
     */
    private void fillProfile() {
        if (originalUser.getNickName() != null && !originalUser.getNickName().equals("")) {
            nicknameView.setText(originalUser.getNickName());
            setValueStyle(nicknameView, true);
        } else {
            nicknameView.setText(R.string.friend_add_btn);
            setValueStyle(nicknameView, false);
        }

        // This local shadows the birthdayText field, so the field stays null until a birthday is
        // picked in this session.
        String birthdayText = DateTimeHelper.formatDateDashed(originalUser.getBirthday());
        if (!TextUtils.isEmpty(birthdayText)) {
            int birthYear = DateTimeHelper.getYear(originalUser.getBirthday());
            // A year of 0 keeps the 1995/0/1 defaults. The month is stored as getMonth minus 1, so
            // a getMonth result of 6 is kept as 5.
            if (birthYear != 0) {
                this.birthYear = birthYear;
                this.birthMonth = DateTimeHelper.getMonth(originalUser.getBirthday()) - 1;
                this.birthDay = DateTimeHelper.getDay(originalUser.getBirthday());
            }
            birthdayView.setText(birthdayText);
            setValueStyle(birthdayView, true);
        } else {
            birthdayView.setText(getResources().getString(R.string.friend_add_btn));
            setValueStyle(birthdayView, false);
        }

        if (originalUser.getUserDesc() != null && !originalUser.getUserDesc().equals("")) {
            introductionView.setText(originalUser.getUserDesc());
            setValueStyle(introductionView, true);
        } else {
            introductionView.setText(R.string.friend_add_btn);
            setValueStyle(introductionView, false);
        }

        // Voice data counts as present only when it exists and its url is non-empty; otherwise the
        // empty prompt replaces the player.
        if (PiE.Companion.getUser().getVoiceData() != null && !PiE.Companion.getUser().getVoiceData().url.equals("")) {
            voiceView.setVisibility(View.VISIBLE);
            VoiceData voiceData = PiE.Companion.getUser().getVoiceData();
            voiceView.setVoiceData(voiceData);
            voiceEmptyView.setVisibility(View.GONE);
        } else {
            voiceEmptyView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
        }

        refreshLabels();

        if (originalUser.presentaddr != null && !"".equals(originalUser.presentaddr)) {
            AddressUtils.setAddressText(addressView, originalUser.presentaddr);
            setValueStyle(addressView, true);
        } else {
            addressView.setText(R.string.friend_add_btn);
            setValueStyle(addressView, false);
        }

        if (originalUser.hometown != null && !"".equals(originalUser.hometown)) {
            AddressUtils.setAddressText(hometownView, originalUser.hometown);
            setValueStyle(hometownView, true);
        } else {
            hometownView.setText(R.string.friend_add_btn);
            setValueStyle(hometownView, false);
        }

        // Height code 0 means unset and shows the placeholder. 1 and 2 are the open-ended bands "<
        // 100cm" and "> 200cm", and any other value is printed as is, so 170 becomes "170cm".
        if (originalUser.getHeight() != 0) {
            if (originalUser.getHeight() == 1) {
                heightView.setText("< 100cm");
            } else if (originalUser.getHeight() == 2) {
                heightView.setText("> 200cm");
            } else {
                heightView.setText(originalUser.getHeight() + "cm");
            }
            setValueStyle(heightView, true);
        } else {
            heightView.setText(R.string.friend_add_btn);
            setValueStyle(heightView, false);
        }

        // Weight uses the same scheme: 0 is unset, 1 is "< 50kg", 2 is "> 100kg", and for example
        // 65 becomes "65kg".
        if (originalUser.getWeight() != 0) {
            if (originalUser.getWeight() == 1) {
                weightView.setText("< 50kg");
            } else if (originalUser.getWeight() == 2) {
                weightView.setText("> 100kg");
            } else {
                weightView.setText(originalUser.getWeight() + "kg");
            }
            setValueStyle(weightView, true);
        } else {
            weightView.setText(R.string.friend_add_btn);
            setValueStyle(weightView, false);
        }

        setStatusText(originalUser.relationshap);

        // Occupation is stored as a string. A null or non-numeric value makes Integer.valueOf
        // throw NumberFormatException, which leaves pro at 0, so setOccupationText shows the
        // placeholder.
        int pro = 0;
        try {
            pro = Integer.valueOf(originalUser.getProfessional());
        } catch (NumberFormatException e) {

        }
        setOccupationText(pro);

        setReligion(originalUser.religion);
        if (originalUser.school != null && !originalUser.school.equals("")) {
            schoolView.setText(originalUser.school);
            setValueStyle(schoolView, true);
        } else {
            schoolView.setText(R.string.friend_add_btn);
            setValueStyle(schoolView, false);
        }


    }

    /**
     * Builds the location label from the current CityDataManager selection. With no province it
     * gives "country·city", and otherwise "country·province", adding "·city" only when the city is
     * non-empty. For example, A, B and C give "A·B·C", and A, B and an empty city give "A·B".
     */
    private void fillLocation(TextView textView) {
        StringBuffer sb = new StringBuffer();
        String gj = CityDataManager.getInstance().countryName;
        String s = CityDataManager.getInstance().provinceName;
        String c = CityDataManager.getInstance().cityName;
        if(TextUtils.isEmpty(s)){
            sb.append(gj);
            sb.append("·");
            sb.append(c);
        }else {
            sb.append(gj);
            sb.append("·");
            sb.append(s);
            if(!TextUtils.isEmpty(c)){
                sb.append("·");
                sb.append(c);
            }
        }
        textView.setText(sb);
    }

    /**
     * A filled value gets the light colour with normal weight. A placeholder gets the dark colour
     * with fake bold, so empty rows stand out as prompts.
     */
    private void setValueStyle(TextView textView, boolean hasInput) {
        if (hasInput) {
            textView.setTextColor(getResources().getColor(R.color.color_FFDEE2E6));
            textView.getPaint().setFakeBoldText(false);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_FF181C20));
            textView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Permission results are received but need no handling on this screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * The toolbar back arrow goes through exitPage so that pending edits can be confirmed; the
     * Save text submits them.
     */
    private void bindListeners() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
    }

    // 退出页面
    private void exitPage() {
        // Pending edits trigger a confirm dialog. Confirming logs the return point and finishes,
        // discarding editedUser; cancelling only dismisses. With nothing pending, the same point
        // is logged and the screen closes at once.
        if (saveText.isEnabled()) {
            android.support.v7.app.AlertDialog.Builder dialog = DialogUtils.createDialogBuilder(this);
            dialog.setMessage(getString(R.string.edit_perfile_confirm));
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PiePointLogger.log(new PiePoint(NewEditProfileActivity.class.getSimpleName(),"DataSta_Click_EditPage_Return"));
                    NewEditProfileActivity.this.finish();
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        } else {
            PiePointLogger.log(new PiePoint(NewEditProfileActivity.class.getSimpleName(),"DataSta_Click_EditPage_Return"));
            finish();
        }
    }

    /**
     * Rebuilds the tag bubbles from originalUser's tag string, which is a JSON array of tag ids.
     * Each id is resolved to a display name through a language-specific asset file. A parse
     * exception is swallowed and leaves the list empty, which shows the empty-state layout.
     */
    private void refreshLabels() {
        CustomFlowLayout labelListLayout = (CustomFlowLayout) findViewById(R.id.custom_flow_layout_edit_label);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        labelListLayout.removeAllViews();
        String userTags = originalUser.getUserTag();
        if (!"".equals(userTags)) {
            List<String> tags = new ArrayList<>();
            try {
                tags = JsonUtils.parseJsonArray(originalUser.getUserTag(), String.class);
            } catch (Exception e) {

            }
            if (tags != null && tags.size() > 0) {
                labelEmptyLayout.setVisibility(View.GONE);
                String fileName;
                // Language code 301 selects the hi tag file and 201 the en-rIN file; every other
                // code falls back to the en file.
                int language = PiE.Companion.getLangCode();
                switch (language) {
                    case 301:
                        fileName = "user_tag/user_tags_hi.json";
                        break;
                    case 201:
                        fileName = "user_tag/user_tags_en-rIN.json";
                        break;
                    default:
                        fileName = "user_tag/user_tags_en.json";
                        break;
                }
                String jsonString = JsonUtils.readAssetFile(this, fileName);
                List<UserTagBean> userSelList = new ArrayList<>();
                List<UserTagBean> tagsList = JsonUtils.parseJsonArray(jsonString, UserTagBean.class);
                //对它们进行填充
                Log.e("PieLog", "tags.size():" + tags.size());
                Log.e("PieLog", "tagList.size():" + tagsList.size());
                // For each saved id, each category's sub list is scanned. The break leaves only
                // the innermost loop, so an id found in two categories is added twice. Names come
                // out in saved-tag order: ids ["a","b"] yield a's name, then b's.
                for (int i = 0; i < tags.size(); i++) {
                    for (int j = 0; j < tagsList.size(); j++) {
                        Log.e("PieLog", "tagList.get(j).getSub().size():" + tagsList.get(j).getSub().size());
                        for (int k = 0; k < tagsList.get(j).getSub().size(); k++) {
                            if (tags.get(i).equals(tagsList.get(j).getSub().get(k).getId())) {
                                userSelList.add(tagsList.get(j).getSub().get(k));
                                break;
                            }
                        }
                    }
                }
                Log.e("PieLog", "userSelList.size():" + userSelList.size());
                for (int i = 0; i < userSelList.size(); i++) {
                    TextView labelView = (TextView) layoutInflater.inflate(R.layout.custom_flow_layout_text, labelListLayout, false);
                    labelView.setText(userSelList.get(i).getName());
                    labelView.setBackgroundResource(R.drawable.bg_bubble_red);
                    labelView.setTextColor(getResources().getColor(R.color.color_FFFF1973));
                    labelListLayout.addView(labelView);
                }
                // A trailing "add label" bubble reopens UserTagActivity with the current tag
                // string under request code 10400, so the tag screen can start from the existing
                // selection.
                TextView addView = (TextView) layoutInflater.inflate(R.layout.custom_flow_layout_text, labelListLayout, false);
                addView.setText(R.string.user_center_add_label);
                Drawable addImg = ContextCompat.getDrawable(this, R.mipmap.icon_add_label_small);
                addImg.setBounds(0, 0, DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
                addView.setCompoundDrawables(addImg, null, null, null);
                addView.setBackgroundResource(R.drawable.bg_bubble_red_edge);
                addView.setTextColor(ContextCompat.getColor(this, R.color.color_FFFF1973));
                labelListLayout.addView(addView);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NewEditProfileActivity.this, UserTagActivity.class);
                        intent.putExtra("user_sel_tags", originalUser.getUserTag());
                        startActivityForResult(intent, 10400);
                    }
                });
                // Returning here keeps the empty-state layout hidden whenever at least one id was
                // parsed, even if no name matched.
                return;

            }
        }
        // Reached when the tag string is empty, cannot be parsed or parses to an empty list.
        labelEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void updateSaveButton() {
        // Save is enabled when any of the eleven field flags is set. Tag and photo changes set
        // none of them, so they alone never enable Save.
        saveText.setEnabled(nicknameChanged || birthdayChanged
                || introductionChanged || schoolChanged
                || addressChanged || weightChanged
                || hometownChanged || heightChanged || statusChanged
                || occupationChanged || religionChanged);
        if (saveText.isEnabled()) {
            saveText.setTextColor(getResources().getColor(R.color.color_domain));
            saveText.setTypeface(null, Typeface.BOLD);
        } else {
            saveText.setTextColor(getResources().getColor(R.color.black_26242323));
            saveText.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Packs the current country, province and city under the keys co, pr and ci. onActivityResult
     * compares this string textually with the stored address or hometown string, so any difference
     * in text counts as a change.
     */
    private String buildLocationJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("co", CityDataManager.getInstance().countryName);
        jsonObject.put("pr", CityDataManager.getInstance().provinceName);
        jsonObject.put("ci", CityDataManager.getInstance().cityName);
        String result = jsonObject.toJSONString();
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * 保存编辑详细资料
     */
    private void saveProfile() {
        // Each parameter is added only when its flag is set. Keys are numeric field codes: 1
        // nickname, 4 birthday, 16 status, 17 religion, 7 hometown, 8 present address, 9
        // occupation, 23 weight, 24 height, 6 description and 10 school.
        PiePointLogger.log(new PiePoint(NewEditProfileActivity.class.getSimpleName(),"DataSta_Click_EditPage_Save"));
        Map<String, String> params = new HashMap<>();
        if (nicknameChanged && editedUser.getNickName() != null) {
            params.put("1", editedUser.getNickName());
        }

        // The birthday travels as the formatted ageText string, not as the millisecond value held
        // in editedUser.
        if (birthdayChanged && !TextUtils.isEmpty(ageText)) {
            params.put("4", ageText);
        }

        if (statusChanged && editedUser.relationshap != null) {
            params.put("16", editedUser.relationshap + "");
        }

        if (religionChanged && editedUser.religion != null) {
            params.put("17", editedUser.religion + "");
        }

        if (hometownChanged && editedUser.hometown != null) {
            params.put("7", editedUser.hometown);
        }

        if (addressChanged && editedUser.presentaddr != null) {
            params.put("8", editedUser.presentaddr);
        }

        // An occupation of "0" is not sent, even when the flag is set.
        if (occupationChanged && !"0".equals(editedUser.getProfessional())) {
            params.put("9", editedUser.getProfessional());
        }

        //身高体重都用整形保存
        if (weightChanged) {
            params.put("23", editedUser.getWeight() + "");
        }

        if (heightChanged) {
            params.put("24", editedUser.getHeight() + "");
        }
        if (introductionChanged && editedUser != null && editedUser.getUserDesc() != null) {
            String desc = AddressUtils.formatText(editedUser.getUserDesc());
            params.put("6", desc);
        }

        if (schoolChanged && editedUser.school != null) {
            params.put("10", editedUser.school);
        }


        // The progress indicator stays up until one of the updateIntegrity callbacks hides it.
        showActivityProgress();


        HostUrlCache.getUrl("user_init");
        // Photo handling on this screen writes the head picture into PiE's user, so that value
        // is copied into editedUser before sending.
        editedUser.setHeadPic(PiE.Companion.getUser().getHeadPic());
        // Besides params, the whole editedUser is passed, carrying the head picture copied just
        // above.
        AccountRequest.updateIntegrity(editedUser, params, new AccountManager.AccountListener() {
            @Override
            public void onFailure(int errorCode) {
                hideActivityProgress();
                // 2000008 shows the nickname length message; 2000009 and 2000018 share one
                // nickname content message; any other code shows the generic save failure. The
                // screen stays open in every case, so the user can retry.
                switch (errorCode) {
                    case 2000008:
                        ToastUtils.show(R.string.nickname_lenght_error);
                        break;
                    case 2000009:
                    case 2000018:
                        ToastUtils.show(R.string.nickname_include_fuck_keys);
                        break;
                    default:
                        ToastUtils.show(R.string.save_failed);
                }
            }

            @Override
            public void onUserUpdated(UserProfile newUser) {
                hideActivityProgress();
                //将昵称保存到全局变量里
                PiE.Companion.getUser().setNickName(editedUser.getNickName());
                PiE.Companion.getUser().setIntegrity(newUser.getIntegrity());//获取完整度
                EventBusUtils.post(new RefreshUserBeanEvent());
                NewEditProfileActivity.this.finish();
            }
        });

    }

    /**
     * Writes the new head picture URL into AccountManager's cached profile and caches that profile
     * again, so later getCachedUser reads see it.
     */
    public  void updateHeadPicUrl(String headPicUrl) {

            UserProfile profile=AccountManager.getInstance().getCachedUser();
            profile.setNewHeadPic(headPicUrl);
            //缓存此次用户信息
            AccountManager.getInstance().cacheUser(profile);

    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block checks its own request code, and all except the tag block also require
        // resultCode 2222, so a cancelled editor changes nothing.
        if (requestCode == REQ_NICKNAME && resultCode == 2222) {
            String nickname = data.getStringExtra("CHANGE_CONTEXT");
            editedUser.setNickName(nickname);
            // TextUtils.equals treats two nulls as equal, so returning the original nickname
            // clears the flag again.
            nicknameChanged = !TextUtils.equals(originalUser.getNickName(), editedUser.getNickName());
            nicknameView.setText(nickname);
            setValueStyle(nicknameView, true);
            updateSaveButton();
        }

        if (requestCode == REQ_BIRTHDATA && resultCode == 2222) {
            long birthdayMillis = data.getLongExtra("NEW_BIRTHDAY", 0);
            // A missing NEW_BIRTHDAY extra reads as 0 and is ignored, so the row, the flag and
            // editedUser keep their earlier values.
            if (birthdayMillis != 0) {
                birthdayText = DateTimeHelper.formatDateDashed(birthdayMillis);
                if (!TextUtils.isEmpty(birthdayText)) {
                    int birthYear = DateTimeHelper.getYear(birthdayMillis);
                    if (birthYear != 0) {
                        this.birthYear = birthYear;
                        this.birthMonth = DateTimeHelper.getMonth(birthdayMillis) - 1;
                        this.birthDay = DateTimeHelper.getDay(birthdayMillis);
                    }
                    ageText = DateTimeHelper.formatDate(birthdayMillis);
                    birthdayView.setText(birthdayText);
                    setValueStyle(birthdayView, true);
                    editedUser.setBirthday(birthdayMillis);
                    // Birthdays are compared as millisecond values, so picking the same day at a
                    // different time of day still counts as a change.
                    birthdayChanged = originalUser.getBirthday() != editedUser.getBirthday();
                    updateSaveButton();
                }
            }
        }

        if (requestCode == REQ_INTRODUCTION && resultCode == 2222) {
            String introduction = data.getStringExtra("CHANGE_CONTEXT");
            if (introduction != null && !introduction.equals("")) {
                introductionView.setText(introduction);
                setValueStyle(introductionView, true);
            } else {
                introductionView.setText(R.string.friend_add_btn);
                setValueStyle(introductionView, false);
            }

            // The description is stored even when empty or null; the placeholder above changes
            // only what is displayed.
            editedUser.setUserDesc(introduction);
            introductionChanged = !editedUser.getUserDesc().equals(originalUser.getUserDesc());
            updateSaveButton();
        }

        if (requestCode == REQ_TAGS && resultCode == 2222) {
            // REQ_TAGS is the code used for the voice recording screen, see onClick. On return the
            // voice row is repainted from the global PiE user, and no change flag is involved.
            if (PiE.Companion.getUser().getVoiceData() != null && !PiE.Companion.getUser().getVoiceData().url.equals("")) {
                voiceView.setVisibility(View.VISIBLE);
                VoiceData voiceData = PiE.Companion.getUser().getVoiceData();
                voiceView.setVoiceData(voiceData);
                voiceEmptyView.setVisibility(View.GONE);
            } else {
                voiceEmptyView.setVisibility(View.VISIBLE);
                voiceView.setVisibility(View.GONE);
            }

        }

        // The tag result needs no 2222 code, only a userTag extra. It is written into both
        // originalUser and editedUser, so it never enables Save, and then the bubbles are rebuilt.
        if (requestCode == 10400 && data != null) {
            if (data.hasExtra("userTag")) {
                originalUser.setUserTag(data.getStringExtra("userTag"));
                editedUser.setUserTag(data.getStringExtra("userTag"));
                refreshLabels();
            }
        }

        if (requestCode == REQ_ADDRESS && resultCode == 2222) {
            // The new address is rebuilt from CityDataManager rather than read from the Intent.
            // The label always takes the filled style.
            editedUser.presentaddr = buildLocationJson();
            addressChanged = !editedUser.presentaddr.equals(originalUser.presentaddr);

            updateSaveButton();

                fillLocation(addressView);
            setValueStyle(addressView, true);
        }

        if (requestCode == REQ_HOMETOWN && resultCode == 2222) {
            // The hometown follows the same path as the address, using the same CityDataManager
            // selection.
            editedUser.hometown = buildLocationJson();
            hometownChanged = !editedUser.hometown.equals(originalUser.hometown);

            updateSaveButton();

                fillLocation(hometownView);
            setValueStyle(hometownView, true);
        }

        if (requestCode == REQ_FIGURE && resultCode == 2222) {
            // One screen edits both height and weight, so both flags are recomputed together. "1"
            // and "2" are the band codes, and empty or missing resets the value to 0, the
            // placeholder.
            String newHeight = data.getStringExtra("NEW_HEIGHT");
            String newWeight = data.getStringExtra("NEW_WEIGHT");

            //判断是否选择过数据，有数据填充文字，没数据还原成点击添加默认的样式
            if (newHeight != null && !newHeight.equals("")) {
                if (newHeight.equals("1")) {
                    heightView.setText("< 100cm");
                } else if (newHeight.equals("2")) {
                    heightView.setText("> 200cm");
                } else {
                    heightView.setText(newHeight + "cm");
                }
                editedUser.setHeight(Integer.valueOf(newHeight));
                setValueStyle(heightView, true);
            } else {
                heightView.setText(R.string.friend_add_btn);
                editedUser.setHeight(0);
                setValueStyle(heightView, false);
            }
            if (newWeight != null && !newWeight.equals("")) {

                if (newWeight.equals("1")) {
                    weightView.setText("< 50kg");
                } else if (newWeight.equals("2")) {
                    weightView.setText("> 100kg");
                } else {
                    weightView.setText(newWeight + "kg");
                }
                editedUser.setWeight(Integer.valueOf(newWeight));
                setValueStyle(weightView, true);
            } else {
                weightView.setText(R.string.friend_add_btn);
                editedUser.setWeight(0);
                setValueStyle(weightView, false);
            }
            heightChanged = editedUser.getHeight() != originalUser.getHeight();
            weightChanged = editedUser.getWeight() != originalUser.getWeight();
            updateSaveButton();
        }

        if (requestCode == REQ_STATUS && resultCode == 2222) {
            // A missing NEW_NUM extra reads as -1, which setStatusText shows as the placeholder.
            int num = data.getIntExtra("NEW_NUM", -1);

            editedUser.relationshap = (short) num;
            statusChanged = editedUser.relationshap != originalUser.relationshap;

            setStatusText(num);

            updateSaveButton();
        }

        if (requestCode == REQ_OCCUPATION && resultCode == 2222) {
            int num = data.getIntExtra("NEW_NUM", -1);

            // The number is kept as its decimal string to match the stored format, so 5 becomes
            // "5", and a missing extra gives "-1".
            editedUser.setProfessional(num + "");
            occupationChanged = !editedUser.getProfessional().equals(originalUser.getProfessional());

            setOccupationText(num);

            updateSaveButton();
        }

        if (requestCode == REQ_SCHOOL && resultCode == 2222) {
            String context = data.getStringExtra("CHANGE_CONTEXT");

            if (context != null && !context.equals("")) {
                schoolView.setText(context);
                setValueStyle(schoolView, true);
            } else {
                schoolView.setText(R.string.friend_add_btn);
                setValueStyle(schoolView, false);
            }

            // The school text is stored as returned, including an empty string.
            editedUser.school = context;
            schoolChanged = !editedUser.school.equals(originalUser.school);

            updateSaveButton();
        }

        if (requestCode == REQ_RELIGION && resultCode == 2222) {
            int num = data.getIntExtra("NEW_NUM", -1);

            // As with status, -1 stands for a missing NEW_NUM extra, and setReligion's default
            // branch shows the placeholder for it.
            editedUser.religion = num;
            religionChanged = editedUser.religion != originalUser.religion;

            setReligion(num);

            updateSaveButton();
        }

        // The tag result is handled here in the same way as the earlier 10400 block.
        if (requestCode == 10400 && data != null) {
            if (data.hasExtra("userTag")) {
                originalUser.setUserTag(data.getStringExtra("userTag"));
                editedUser.setUserTag(data.getStringExtra("userTag"));
                refreshLabels();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each case picks an editor Activity and a request code, then falls through to the single
        // startActivityForResult at the end. The figure case starts its own activity and returns,
        // and unknown ids return without starting anything.
        Intent intent;

        int requestCode = -1;

        switch (view.getId()) {
            case R.id.user_nickname_click:
                intent = new Intent(this, EditorInputActivity.class);
                intent.putExtra("IS_CONTEXT", 1);
                // The nickname editor is seeded with whatever the row currently displays, while
                // the introduction editor is seeded from editedUser.
                intent.putExtra("CONTEXT_STR", nicknameView.getText().toString());
                requestCode = REQ_NICKNAME;
                break;
            case R.id.user_birthday_click:
                intent = new Intent(this, EditProfileBirthdayActivity.class);
                // The birthday editor receives the stored birthday in milliseconds from
                // originalUser, not the pending edit.
                intent.putExtra("USER_BIRTHDAY", originalUser.getBirthday());
                requestCode = REQ_BIRTHDATA;
                break;
            case R.id.user_introduction_click:
                intent = new Intent(this, EditorInputActivity.class);
                intent.putExtra("IS_CONTEXT", 2);
                intent.putExtra("CONTEXT_STR", editedUser.getUserDesc() == null ? "" : editedUser.getUserDesc());
                requestCode = REQ_INTRODUCTION;
                break;
            case R.id.user_address_click:
                intent = new Intent(this, SelectCountryActivity.class);
                requestCode = REQ_ADDRESS;
                break;
            case R.id.user_hometown_click:
                intent = new Intent(this, SelectCountryActivity.class);
                requestCode = REQ_HOMETOWN;
                break;
            case R.id.user_height_click:
            case R.id.user_weight_click:
                intent = new Intent(this, EditProfileFigureActivity.class);
                intent.putExtra("USER_HEIGHT", editedUser.getHeight());
                intent.putExtra("USER_WEIGHT", editedUser.getWeight());
                requestCode = REQ_FIGURE;
                startActivityForResult(intent, requestCode);
                return;
            case R.id.user_status_click:
                intent = new Intent(this, EditProfileSelectActivity.class);
                intent.putExtra("SELECT_TYPE", "STATUS");
                // Status, occupation and religion open the same selection screen, and SELECT_TYPE
                // tells it which list to show. Status passes its current value as an int.
                intent.putExtra("SELECT_NUM", Integer.valueOf(originalUser.relationshap.shortValue()));
                requestCode = REQ_STATUS;
                break;
            case R.id.user_occupation_click:
                intent = new Intent(this, EditProfileSelectActivity.class);
                intent.putExtra("SELECT_TYPE", "OCCUPATION");
                // SELECT_NUM is sent only for a non-empty occupation string; otherwise the
                // selection screen gets no current value.
                if (originalUser.getProfessional() != null && !originalUser.getProfessional().equals("")) {
                    intent.putExtra("SELECT_NUM", Integer.valueOf(originalUser.getProfessional()));
                }
                requestCode = REQ_OCCUPATION;
                break;
            case R.id.user_school_click:
                intent = new Intent(this, EditorInputActivity.class);
                intent.putExtra("IS_CONTEXT", 5);
                intent.putExtra("CONTEXT_STR", originalUser.school);
                requestCode = REQ_SCHOOL;
                break;
            case R.id.user_religion_click:
                intent = new Intent(this, EditProfileSelectActivity.class);
                intent.putExtra("SELECT_TYPE", "RELIGION");
                intent.putExtra("SELECT_NUM", originalUser.religion);
                requestCode = REQ_RELIGION;
                break;
            case R.id.user_audio_introduction_click:
                intent = new Intent(this, UserSoundRecordingActivity.class);
                // The voice recording screen shares REQ_TAGS, which is why that result code
                // repaints the voice row.
                requestCode = REQ_TAGS;
                break;
            case R.id.tv_edit_add_label:
                intent = new Intent(this, UserTagActivity.class);
                // From the empty state, the tag screen is opened with an empty selection.
                intent.putExtra("user_sel_tags", "");
                requestCode = 10400;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The row is styled as filled first; codes 1 to 14 map to names, and 0, -1 or any other value
     * falls to the placeholder, which restyles it as empty.
     */
    private void setOccupationText(int occupation) {
        setValueStyle(occupationView, true);
        switch (occupation) {
            case 1:
                occupationView.setText(R.string.professional_one_student);
                break;
            case 2:
                occupationView.setText(R.string.professional_two_businessman);
                break;
            case 3:
                occupationView.setText(R.string.professional_three_self_employed);
                break;
            case 4:
                occupationView.setText(R.string.professional_four_freelancer);
                break;
            case 5:
                occupationView.setText(R.string.professional_five_photographer);
                break;
            case 6:
                occupationView.setText(R.string.professional_six_artist);
                break;
            case 7:
                occupationView.setText(R.string.professional_seven_model);
                break;
            case 8:
                occupationView.setText(R.string.professional_eight_consultant);
                break;
            case 9:
                occupationView.setText(R.string.professional_nine_service);
                break;
            case 10:
                occupationView.setText(R.string.professional_ten_Admin_job);
                break;
            case 11:
                occupationView.setText(R.string.professional_eleven_sales);
                break;
            case 12:
                occupationView.setText(R.string.professional_twelve_finance);
                break;
            case 13:
                occupationView.setText(R.string.professional_thirteen_human_resource);
                break;
            case 14:
                occupationView.setText(R.string.professional_fourteen_others);
                break;
            default:
                occupationView.setText(R.string.friend_add_btn);
                setValueStyle(occupationView, false);
        }
    }

    /**
     * Same pattern as setOccupationText, with codes 1 to 4 for the relationship states.
     */
    private void setStatusText(int status) {
        setValueStyle(statusView, true);
        switch (status) {
            case 1:
                statusView.setText(R.string.single);
                break;
            case 2:
                statusView.setText(R.string.love);
                break;
            case 3:
                statusView.setText(R.string.marry);
                break;
            case 4:
                statusView.setText(R.string.ask_me);
                break;
            default:
                statusView.setText(R.string.friend_add_btn);
                setValueStyle(statusView, false);
        }
    }

    /**
     * Default birth date parts, with the month zero-based, overwritten whenever a stored or newly
     * picked birthday has a non-zero year.
     */
    private int birthYear = 1995;
    private int birthMonth = 0;
    private int birthDay = 1;


    /**
     * One flag per editable field. Each is recomputed against originalUser in onActivityResult,
     * and together they drive updateSaveButton and decide which keys saveProfile sends.
     */
    private boolean nicknameChanged = false;
    private boolean birthdayChanged = false;
    private boolean introductionChanged = false;
    private boolean addressChanged = false;
    private boolean hometownChanged = false;
    private boolean heightChanged = false;
    private boolean weightChanged = false;
    private boolean statusChanged = false;
    private boolean religionChanged = false;
    private boolean occupationChanged = false;
    private boolean schoolChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_profile);
        // A logged-out session closes the screen before any account data is read.
        if (!AccountManager.getInstance().isLoggedIn()) {
            finish();
            return;
        }
        // initViews must run before fillProfile, which writes into the views it looks up.
        // editedUser is copied before any edit can reach onActivityResult.
        initViews();
        picService = new UserPicManager(this);
        originalUser = (UserLogin) AccountManager.getInstance().getCachedUser();
        try {
            // If the deep copy throws, the exception is only printed and editedUser stays null.
            editedUser = SerializeUtil.deepCopy(originalUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The gallery is fetched asynchronously; onSuccess casts the result to a picture list and
        // hands it to updatePicList, and a failure only shows a toast.
        picService.fetchUserPics(new SimpleCallBack() {

            public void onLoaded(List<UserPicLocalData> pics) {
                updatePicList(pics);
            }

            @Override
            public void onFaile() {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object result) {
                onLoaded((List<UserPicLocalData>) result);
            }
        }, this);
        fillProfile();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the voice player's resources when the screen is destroyed.
        if (voiceView != null) {
            voiceView.release();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeleteUserPic(DeleteUserPicEvent userPics) {
        // A delete request from the gallery is routed to deletePic, which updates the list only
        // after UserPicManager succeeds.
        deletePic(userPics.getUserPicLocalData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImage(ImageItem imageItem) {
        UserPicLocalData newPic = new UserPicLocalData();
        // The new picture's position is the list size before insertion, which includes the
        // placeholder. With three real pictures plus the placeholder the size is 4, so the new
        // picture becomes position 4, right after positions 1 to 3.
        newPic.setPosition(picList.size());
        newPic.setIsAddMode(false);
        // It is saved locally with status 2, the value the failure callbacks use, and then set to
        // 1, the uploading value, for display.
        newPic.setUploadStatus(2);
        newPic.setPicUrl(imageItem.path);
        picService.saveUserPic(newPic);
        newPic.setUploadStatus(1);
        // The picture is inserted before the last entry, the placeholder. With eight real pictures
        // plus the placeholder the list grows to 10, so the placeholder is dropped to keep nine.
        picList.add(picList.size() - 1, newPic);
        if (picList.size()>maxPhotos) {
            picList.remove(picList.size()-1);
        }

        galleryView.setUserPics(picList);
        uploadPic(newPic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSetUserHeadPic(SetUserHeadPicEvent userPics) {
        PiePointLogger.log(new PiePoint(NewEditProfileActivity.class.getSimpleName(),"DataSta_Click_PhotoPage_SetProfile"));
        // UserPicManager moves the picture first. Only on success is it made position 1 locally,
        // set as the global new head picture, announced through both events and written into the
        // cached profile.
        picService.movePicDown(userPics.getUserPicLocalData(), new SimpleCodeCallBack() {
            @Override
            public void onFailed() {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(int position) {
                setHeadPic(userPics.getUserPicLocalData());
                PiE.Companion.getUser().setNewHeadPic(userPics.getUserPicLocalData().getPicUrl());
                EventBusUtils.post(new RefreshUserBeanEvent());
                EventBusUtils.post(new ChangeHeadPic());
                updateHeadPicUrl(userPics.getUserPicLocalData().getPicUrl());
            }
        });
    }

    /**
     * Runs both for UserPicLocalData events and directly from receiveImage. It uploads the file at
     * getPicUrl, so it must be called while that value is still a local path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadPic(UserPicLocalData userPicBean){
        PiePointLogger.log(new PiePoint(NewEditProfileActivity.class.getSimpleName(),"DataSta_Click_EditPage_UpLoad"));
        new UploadUserPicRequest(new File(userPicBean.getPicUrl()), userPicBean.getPosition(), new BaseHttpCallback() {
            public void handleResponse(BaseResponse<String> response) {
                // A null response is ignored, and the item keeps its uploading status.
                if (response != null) {
                    // Status 0 marks the upload done, and the URL returned in dataInfo replaces
                    // the local path.
                    userPicBean.setUploadStatus(0);
                    userPicBean.setPicUrl(response.dataInfo);
                    // Position 1 is the head picture, so its new URL is also set in app state,
                    // as the head shown (newHeadPic) too, and the me tab is told as on set-as-head.
                    if (userPicBean.getPosition()==1) {
                        PiE.Companion.getUser().setHeadPic(userPicBean.getPicUrl());
                        PiE.Companion.getUser().setNewHeadPic(userPicBean.getPicUrl());
                        EventBusUtils.post(new ChangeHeadPic());
                    }
                    galleryView.updateItem(userPicBean);
                    // Saving again persists the server URL and the completed status over the
                    // earlier local record.
                    picService.saveUserPic(userPicBean);
                    EventBusUtils.post(new RefreshUserBeanEvent());
                }

            }

            @Override
            public void onException(HttpResponse response) {
                Log.e("+++zzz+++", "onException: "+response.getCode());
                ToastUtils.show(R.string.uploading_failed);
                // Both failure paths set status 2, so the gallery item can show it as failed.
                userPicBean.setUploadStatus(2);
                galleryView.updateItem(userPicBean);
            }

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.show(R.string.uploading_failed);
                userPicBean.setUploadStatus(2);
                galleryView.updateItem(userPicBean);
            }

            @Override
            public void onProgress(float percent) {
                super.onProgress(percent);
                // The progress fraction becomes a percentage, so 0.42 gives 42.
                userPicBean.setUploadStatus(1);
                userPicBean.setProgress((int) (percent * 100));
                galleryView.updateItem(userPicBean);
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<String>) response);
            }
        });
    }

    private void deletePic(final UserPicLocalData pic){
        // UserPicManager shifts the picture out first. On success the first local entry with a
        // matching position is removed, the list is saved and the gallery redrawn.
        picService.movePicUp(pic, new SimpleCodeCallBack() {
            @Override
            public void onSuccess(int pos) {
                for (int i = 0; i < picList.size(); i++) {
                    Log.e("+++zzz+++","onSuccess: "+ picList.get(i).getProgress()+"--"+pic.getPosition());
                    if (picList.get(i).getPosition()==pic.getPosition()){
                        picList.remove(picList.get(i));
                        break;
                    }
                }
                for (int i = 0; i < picList.size(); i++) {
                    picList.get(i).getProgress();
                    pic.getPosition();
                }
                // A placeholder is appended once there is room and the list does not already end
                // with one. Deleting from nine real pictures leaves eight, so the add slot
                // returns.
                if (picList.size()<=maxPhotos-1&&!picList.get(picList.size()-1).getIsAddMode()){
                    picList.add(picService.addModeData);
                }
                galleryView.setUserPics(picList);
                picService.saveLocalPics(picList);
                // Deleting the head picture, position 1, makes the first remaining entry the new
                // head picture, both in the global user and, when its URL is non-empty, in the
                // cached profile.
                if ((int) pic.getPosition() == 1) {
                    if (picList.size() > 0) {
                        //设置头像
                        PiE.Companion.getUser().setNewHeadPic(picList.get(0).getPicUrl());
                        EventBusUtils.post(new ChangeHeadPic());
                        if (picList.get(0) != null && !TextUtils.isEmpty(picList.get(0).getPicUrl()))
                            updateHeadPicUrl(picList.get(0).getPicUrl());
                    }
                }
                EventBusUtils.post(new RefreshUserBeanEvent());
            }

            @Override
            public void onFailed() {
                ToastUtils.show(R.string.request_fail);
            }
        });
    }

    private void updatePicList(List<UserPicLocalData> picBeanArrayList){
        // Replaces the contents in place, so galleryView keeps the same list object. The
        // placeholder is appended only below capacity: eight pictures get one and nine get none.
        picList.clear();
        picList.addAll(picBeanArrayList);
        if (picBeanArrayList.size()<maxPhotos) {
            picList.add(picService.addModeData);
        }
        galleryView.setUserPics(picList);
    }

    private void setHeadPic(UserPicLocalData userPicBean) {
        // Entries positioned before the promoted picture move down by one, then the loop stops at
        // the promoted picture and removes it. Entries after it keep their positions. For example,
        // promoting position 3 of 1, 2, 3 makes them 2, 3 and the promoted picture 1.
        for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).getPosition() < userPicBean.getPosition()) {
                    picList.get(i).setPosition(picList.get(i).getPosition() + 1L);
                } else if (picList.get(i).getPosition() == userPicBean.getPosition()) {
                    picList.remove(picList.get(i));
                    break;
                }
            }
        // The promoted picture is re-added as position 1 at the front, and the new order is drawn
        // and saved locally.
        userPicBean.setPosition(1L);
        picList.add(0, userPicBean);
        galleryView.setUserPics(picList);
        picService.saveLocalPics(picList);
    }

}
