/*
 * Drives the seats of a voice room. It turns seat taps into server requests through MicModel,
 * applies the replies to the model, the MicView and the audio manager, and reacts to room IM
 * events that arrive over EventBus. Seat occupancy lives in micModel.micDataMap: an entry's
 * isMuted flag marks an occupied seat and isLocked marks a muted microphone, while singMicState
 * and curSingerId track the separate sing seat of SING rooms. Most flows end in a few shared
 * helpers: micUp, micDown and meMicDown change seats; setRoleBroadcaster and setRoleAudience
 * switch the audio role; setAudioMute and setSingingMutes decide who is muted. The presenter
 * registers on EventBus when it is built, expects init() before any seat tap, and needs
 * onDestroy() to unregister.
 */
package com.lansanix.pie.audio.presenter

import android.text.TextUtils
import com.zenlenix.account.AccountManager
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.AudioMicUpdate
import com.lansanix.im.msgType.AudioSongPausetMessage
import com.lansanix.im.msgType.AudioSongRedayMessage
import com.lansanix.im.msgType.GroupAllowApplyMicMessage
import com.lansanix.im.msgType.GroupConnectUpdate
import com.lansanix.im.msgType.GroupFlowertMessage
import com.lansanix.im.msgType.GroupKickConnect
import com.lansanix.im.msgType.GroupMuteMessage
import com.lansanix.im.msgType.GroupPraiseMessage
import com.lansanix.im.msgType.GroupSongConnectMessage
import com.lansanix.im.msgType.HaveSongChangeMessage
import com.lansanix.im.msgType.RadioAgreeMicupMessage
import com.lansanix.im.msgType.SystemMute
import com.lansanix.im.msgType.group.MicList
import com.lansanix.pie.PiE
import com.lansanix.pie.PieConfig
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.AudioAdminBean
import com.lansanix.pie.jsonbean.AudioRoomUser
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean
import com.lansanix.pie.jsonbean.AudioUserListBean
import com.lansanix.pie.jsonbean.Song
import com.lansanix.pie.keepalive.KeepAliveManager
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.widget.VoiceRoomEmoticanLayout.MicRequestState
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.JsonUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter
import com.lansanix.pie.audio.model.AudioUserInfo
import com.lansanix.pie.audio.model.MicModel
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener
import com.lansanix.pie.zzz.audio.roomview.MicView
import com.lansanix.pie.room.RoomType
import com.lansanix.sdk.LogWriteUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MicPresenter : MVPBasePresenter<MicView>() {
    /**
     * Set only by init(); until then it is null, so every equality check against a RoomType below
     * is false.
     */
    private var roomType: RoomType? = null

    /**
     * 是否被禁言
     */
    private var isBan = false

    /**
     * Song prepared by the last AudioSongRedayMessage; its songFileName and lyricsFileName are
     * appended to PieConfig.StoragePaths.songDir to find the local files. reset(),
     * stopAudioMixing() and onAudioMixingFinished() clear it.
     */
    private var mSong: Song? = null

    // 标记音频伴奏是否正在播放
    private var isPlayingMusic: Boolean = false

    /**
     * Last praise total received in a GroupPraiseMessage; each message replaces it rather than
     * adding to it.
     */
    private var roomPraiseNum: Int = 0

    /**
     * 当前的唱歌麦位的状态
     */
    var singMicState: SingMicState = SingMicState.SING_MIC_NONE

    /**
     * 当前唱歌人的id
     */
    var curSingerId: String = ""

    /**
     * 麦位数据模型
     */
    var micModel: MicModel? = MicModel()

    /**
     * True only after startAudioMixing(url) got a true result and before stopAudioMixing or
     * onAudioMixingFinished clears it. loadSingMicUserInfo uses it to tell whether a
     * server-reported self-singer is really playing.
     */
    fun isPlayingMusic(): Boolean {
        return isPlayingMusic
    }

    /**
     * 麦位点击
     *
     * @param index 麦位
     */
    fun micOnClick(index: Int) {
        // Routes a seat tap. An occupied seat opens either the leave confirmation for oneself or
        // the other user's card. For an empty seat, host status and roomType decide between
        // sending an apply (RADIO, SING), refusing, or calling micUpRequest directly.
        if (micModel == null || view == null) {
            return
        }
        // getOnMicUser gives null for an empty index, and an entry whose isMuted is false also
        // counts as empty, so both go to the empty-seat branch.
        val audioMicBean = micModel?.getOnMicUser(index)
        //用户点击已经在麦上的麦位
        if (audioMicBean != null && audioMicBean.isMuted) {
            if (audioMicBean.isSelf()) {
                // 是自己，房主在DJ麦位上不能下麦
                if (isHost() && index == 1) {
                    // The host cannot leave seat 1 by tapping it; the tap does nothing.
                    return
                }
                // 提示下麦
                view?.showMicDownConfirm(audioMicBean.userId)
            } else {
                // An entry carrying the logged-in account's id while isSelf() is false still opens
                // no card.
                if (AccountManager.getInstance().isCurrentUser(audioMicBean.userId)) {
                    return
                }
                // The user card needs id, name and picture together; an entry missing any of them
                // is ignored.
                if (TextUtils.isEmpty(audioMicBean.userId) || TextUtils.isEmpty(audioMicBean.userName) || TextUtils.isEmpty(audioMicBean.userPic)) {
                    return
                }
                // Only shows the other user's details; no seat change happens here.
                view?.setMicUpUser(audioMicBean.userId, audioMicBean.userName, audioMicBean.userPic)
            }
        } else {
            // Requires a logged-in user, because PiE.user must be non-null for the !! to pass.
            val selfUser = micModel?.getOnMicUserByUserId(PiE.user?.userId!!)

            if (!isHost()) {
                // Because && binds tighter than ||, this reads as: already on a regular seat, or
                // holding the sing seat of a SING room. Either case blocks taking a second seat.
                if (selfUser != null && selfUser.isMuted || roomType == RoomType.SING && singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                    ToastUtils.showToast(R.string.already_in_mic)

                    if (selfUser != null && selfUser.isMuted) {
                        LogUtils2.logError("PIELog 已经在普通麦上")
                    }
                    if (roomType == RoomType.SING && singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                        LogUtils2.logError("PIELog 已经在唱歌麦上")
                    }
                    return
                }
                // Non-host taps in RADIO rooms never take a seat directly. The view's request
                // state chooses between sending an apply and showing the user's own apply or seat
                // dialog.
                if (roomType == RoomType.RADIO) {
                    if (null == view) return

                    // The request state is APPLY while no apply is pending. micUpApply moves it to
                    // CANCEL, and micDownRequest, micUpCancel and the kick and ban handlers move
                    // it back to APPLY.
                    if (view?.getRequestState() == MicRequestState.APPLY) {
                        //未申请或取消申请
                        if (!view?.getRoomData()?.hostInRoom!!) {
                            //房主没在房间内
                            view?.showMessage(PiE.getResString(R.string.voice_room_host_notin_room))
                            return
                        }
                        //申请上麦
                        micUpApply(index)
                    } else {
                        //已申请或在麦上
                        view?.showSelfMicUpDialog(PiE.user?.userId!!)
                    }
                    // Returns whether the branch applied or showed the dialog, so RADIO taps never
                    // reach the seat-1 rule below.
                    return
                }
                // This check comes after the RADIO branch, so in RADIO rooms seat 1 follows the
                // apply flow. In SING and TALK rooms only the host may take seat 1.
                if (index == 1) {
                    // DJ席位，仅房主麦序
                    ToastUtils.showToast(R.string.only_host_take_mic)
                    return
                }
                // SING rooms use the same apply flow as RADIO rooms for every seat other than 1.
                if (roomType == RoomType.SING) {
                    if (null == view) return

                    if (view?.getRequestState() == MicRequestState.APPLY) {
                        //未申请或取消申请
                        if (!view?.getRoomData()?.hostInRoom!!) {
                            //房主没在房间内
                            view?.showMessage(PiE.getResString(R.string.voice_room_host_notin_room))
                            return
                        }
                        //申请上麦
                        micUpApply(index)
                    } else {
                        //已申请或在麦上
                        view?.showSelfMicUpDialog(PiE.user?.userId!!)
                    }
                    return
                }
                // Past this point only TALK rooms continue to micUpRequest. The call also needs
                // ClickUtils.isFastClick() to return true and the user to hold no seat.
                if (roomType != RoomType.TALK || !ClickUtils.isFastClick() || isMeOnMic()) {
                    return
                }
            } else {//房主
                // Host branch: taps in RADIO rooms are ignored, taps on seats other than 1 show a
                // tip, and a tap on seat 1 requests that seat for the host.
                if (roomType == RoomType.RADIO) {
                    //电台房房主点击麦位不处理
                    return
                }
                if (index != 1) {
                    //房主点击其他位置
                    view?.showMicClickTip()
                    LogUtils2.logInfo("点击了 " + index)
                    return
                }
                //房主点击DJ位
                if (!ClickUtils.isFastClick() || isMeOnMic()) {
                    return
                }
            }
            // 请求上麦
            micUpRequest(index, micModel?.getOnMicUser(index))
        }
    }

    /**
     * 请求上麦
     *
     * @param index 麦位
     * @param audioMicBean  将上麦的人（null：用户主动请求上麦）
     */
    fun micUpRequest(index: Int, audioMicBean: AudioUserInfo?) {
        // Asks the view for microphone permission first; the seat request is sent only from
        // onPermissionGranted. A null audioMicBean means the user is taking a seat on their own,
        // so a fresh AudioUserInfo for index is built after success.
        if (view == null) {
            return
        }
        view?.requestMicPermission(object : MicPermissionListener {
            override fun onPermissionGranted() {
                //已打开麦克风权限
                LogUtils2.logDebug("PIELog 用户主动上麦")
                if (micModel == null) {
                    return
                }

                // 请求服务器上麦
                LogUtils2.logDebug("PIELog micUpRequest")
                // Marks the seat as pending; onSuccess always clears the marker, and onException
                // and onFailed clear it whenever the view is still present.
                view?.showSeatPending(index)
                micModel?.loadMicSwitchState(index, object : BaseHttpCallback<BaseResponse<String>>() {
                    override fun onSuccess(response: BaseResponse<String>?) {

                        view?.clearSeatPending(index)
                        var userId: Int? = null
                        if (response != null && response.dataInfo != null) {
                            // dataInfo must be numeric text for Integer.parseInt. The parsed value
                            // is only checked for presence and is not used further.
                            userId = Integer.parseInt(response.dataInfo)
                        }
                        // The seat is taken locally only when a body came back, dataInfo parsed to
                        // a number and code is 0. For example, code 0 with dataInfo "5" goes on to
                        // micUp, while code 0 with null dataInfo shows request_fail.
                        if (response != null && userId != null && response.code == 0) {
                            var targetUser = audioMicBean

                            if (targetUser == null) {
                                // The clicked index is passed to the same AudioUserInfo
                                // constructor that micUp(position) and setSingingMute feed a seat
                                // position. micUp below then fills in the current user's id, name
                                // and picture.
                                targetUser = AudioUserInfo(index)
                                audioMicBean?.isLocked = false
                            }
                            // micUp writes the logged-in user's id, name and picture into
                            // targetUser, so a bean passed in by the caller ends up describing the
                            // current user.
                            micUp(targetUser)
                        } else {
                            ToastUtils.showToast(R.string.request_fail)
                        }
                    }

                    override fun onException(response: HttpResponse<BaseResponse<String>>?) {
                        if (view != null) {
                            view?.clearSeatPending(index)
                            view?.reportError("audio_room_up", -1)
                        }

                    }

                    override fun onFailed(code: Int) {

                        if (view != null) {
                            view?.clearSeatPending(index)
                            LogUtils2.logInfo("PIELOG  上麦失败" + code)
                            // Failure code 27000012 is only logged; every other code is also
                            // passed to reportError.
                            if (code != 27000012 && view != null) {
                                view?.reportError("audio_room_up", code)
                            }
                        }
                    }
                })
            }

            // No seat request is sent; the user only sees the permission toast.
            override fun onPermissionDenied(code: String) {
                LogUtils2.logError("PiELog 麦克风权限被关闭或麦克风被占用")
                ToastUtils.showToast(R.string.voice_permissions)
            }
        })

    }

    /**
     * 用户上麦
     *
     * @param audioMicBean 上麦的麦位信息
     */
    private fun micUp(audioMicBean: AudioUserInfo) {
        // Takes a seat locally. It marks the bean occupied (isMuted true), stamps it with the
        // logged-in user's identity, stores it in the model, draws it and switches to the
        // broadcaster role. No server call is made here.
        if (micModel == null) {
            return
        }
        // 记录上麦
        LogUtils2.logDebug("PIELog micUp")
        audioMicBean.isMuted = true
        audioMicBean.userId = PiE.user?.userId
        audioMicBean.userName = PiE.user?.nickName
        audioMicBean.userPic = PiE.user?.newHeadPic

        micModel?.setOnMicUser(audioMicBean)
        if (view != null) {
            // The broadcaster role is set only when a view exists, because setRoleBroadcaster
            // needs the view's audio manager and room data.
            view?.setMicUser(audioMicBean.position, audioMicBean)
            setRoleBroadcaster()
        }
        //如果别人正在唱歌，要把本地麦闭音
        if (singMicState == SingMicState.SING_MIC_OTHER_ONMIC) {
            // While someone else holds the sing seat, the seat starts muted; otherwise it starts
            // unmuted, whatever isLocked the bean carried. loadOnMicUsers follows this with
            // setAudioMute(info) to restore the stored flag.
            setAudioMute(true)
        } else {
            setAudioMute(false)
        }
    }

    // 用户下麦
    private fun micDown(audioMicBean: AudioUserInfo) {
        // Releases a seat locally: it clears the bean's flags, empties the seat in the view,
        // switches to the audience role and removes the model entry. Callers send the server
        // request separately through micDownRequest.
        if (micModel == null) {
            return
        }
        // 记录下麦
        LogUtils2.logDebug("PIELog micDown")
        audioMicBean.isMuted = false
        audioMicBean.isLocked = false
        view?.clearMicSeat(audioMicBean.position)
        setRoleAudience()
        micModel?.removeOnMicUser(audioMicBean.position)
    }

    /**
     * 加载房间内的管理员信息
     */
    fun loadAdminUsers() {
        // Fetches the admin list, stores it in the model and passes the model's map to the view.
        // onFailed does nothing, so earlier admin data stays in place.
        if (micModel == null) {
            return
        }
        LogUtils2.logInfo("PIELog 加载管理员信息")
        micModel?.loadAdminUsers(object : BaseHttpCallback<BaseResponse<List<AudioAdminBean>>>() {
            override fun onSuccess(response: BaseResponse<List<AudioAdminBean>>?) {
                if (response != null && response.dataInfo != null) {
                    micModel?.setAdminUsers(response.dataInfo)
                    view?.setAdminUsers(micModel?.getAdminDateMap())
                }
            }

            override fun onFailed(code: Int) {

            }
        })
    }

    /**
     * 是否是房主
     *
     * @param userId
     * @return
     */
    fun isHost(userId: String): Boolean {
        // Returns false when there is no model, so with no model every user counts as not the
        // host.
        if (micModel != null) {
            return micModel?.isHost(userId)!!
        }
        return false
    }

    /**
     * 是否是房管
     *
     * @param userId
     * @return
     */
    fun isAdmin(userId: String): Boolean {
        // Returns false when there is no model, so with no model no user counts as an admin.
        if (micModel != null) {
            return micModel?.isAdmin(userId)!!
        }
        return false
    }

    /**
     * 普通用户申请上麦
     */
    fun micUpApply(index: Int) {
        // Sends an apply for seat index. On code 0 the request state becomes CANCEL, so the next
        // empty-seat tap in micOnClick opens the own-seat dialog instead of applying again. Any
        // other code only shows request_fail.
        if (micModel == null) {
            return
        }

        micModel?.micUpApply(index, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>) {
                if (response.code == 0) {
                    //申请成功

                    if (view == null) return

                    view?.setRequestState(MicRequestState.CANCEL)
                    ToastUtils.showToast(R.string.request_up_mic_success)
                } else {
                    //申请失败
                    ToastUtils.showToast(R.string.request_fail)
                }
            }

            override fun onFailed(code: Int) {
                view?.clearSeatPending(index)
                if (view != null)
                    view?.reportError("audio_user_apply_mic", code)
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
                if (view != null)
                    view?.reportError("audio_user_apply_mic", -1)
            }
        })
    }

    /**
     * 获取指定用户在麦位列表的Index下标
     *
     * @param userId
     * @return
     */

    fun getUserIndex(userId: String): Int {
        // Returns the seat position held by userId, or -1 when there is no model or the user holds
        // no seat.
        if (micModel == null) {
            return -1
        }
        val user = micModel?.getOnMicUserByUserId(userId)
        return user?.position ?: -1
    }

    /**
     * Call this once the view can supply room data. It copies that data into the model and records
     * the room type that micOnClick and the event handlers branch on.
     */
    fun init(voiceRoomType: RoomType) {
        micModel?.setRoomData(view?.getRoomData())
        roomType = voiceRoomType
    }


    /**
     * Takes the given seat for the local user; eventAgreeMicUpMessage calls it when an apply is
     * accepted.
     */
    fun micUp(position: Int) {
        micUp(AudioUserInfo(position))
    }

    /**
     * 加载当前房间已上麦的用户列表
     */
    fun loadOnMicUsers() {
        // Re-syncs every seat with the server list. Seats that vanished are cleared and every
        // listed seat is redrawn. The local user's own seat is taken again with its stored mute,
        // or, if the user is absent, they are put in the down state. Finally the singing mutes are
        // applied again over the fresh seats.
        if (micModel == null) {
            return
        }
        LogUtils2.logInfo("PIELog 加载在麦上的人的信息")
        micModel?.loadOnMicUsers(object : BaseHttpCallback<BaseResponse<AudioUserListBean>>() {
            override fun onSuccess(response: BaseResponse<AudioUserListBean>?) {
                val micUserList = response?.dataInfo?.list
                if (micUserList != null && micUserList.size > 0) {
                    // Snapshot of the seat map taken before setOnMicUsers replaces it, so removed
                    // seats can be found afterwards. For example, old seats {2, 3, 5} and a new
                    // list holding 2 and 5 clear seat 3.
                    val keys = LinkedHashMap<Int, AudioUserInfo>()
                    keys.putAll(micModel?.micDataMap!!)
                    //刷新麦位
                    micModel?.setOnMicUsers(micUserList)

                    for ((key) in keys) { //在麦位列表中清除已经抱下麦的人
                        if (!micModel?.micDataMap?.containsKey(key)!!) {
                            if (view != null) {
                                view?.clearMicSeat(key)
                            }
                        }
                    }
                    // Records whether the local user appeared in the new list.
                    var isHandle = false
                    for ((index, info) in micModel?.micDataMap!!) {

                        if (view != null) {

                            view?.setMicUser(index, info)
                        }

                        // For the local user the order is micUp, then the stored isLocked through
                        // setAudioMute(info), and at the end setSingingMutes applies any song mute
                        // on top.
                        if (PiE.user?.userId == info.userId) {
                            LogUtils2.logDebug("PIELog loadOnMicUsers set micUp, setAudioMute")
                            micUp(info) // 上麦

                            setAudioMute(info) // 设置禁音的问题
                            isHandle = true

                        } else {
                            if (view != null) {
                                view?.updateMicUser(info)
                            }
                        }
                    }


                    // If the local user was not in the list, meMicDown removes any stale local
                    // seat and sets the audience role.
                    if (!isHandle) {
                        // 自己已经不在麦上，保证自己是下麦的状态
                        meMicDown()
                    }
                    // Runs last so that, while someone sings, it overrides the per-seat mutes
                    // applied in the loop.
                    setSingingMutes(singMicState != SingMicState.SING_MIC_NONE, curSingerId)
                } else {
                    // An empty or missing list clears every seat in the view and the model, then
                    // puts the local user down.
                    view?.clearOnMicUsers()
                    micModel?.setOnMicUsers(ArrayList<AudioRoomUser>())

                    meMicDown()
                }
            }

            override fun onException(c: HttpResponse<BaseResponse<AudioUserListBean>>?) {
                if (view != null) {
                    view?.reportError("audio_users_audio", -1)
                }
            }

            override fun onFailed(code: Int) {
                if (view != null) {
                    view?.reportError("audio_users_audio", code)
                }
            }
        })
    }

    /**
     * 用户主动下麦，或被抱下麦
     */
    fun meMicDown() {
        // Local-only release of the current user's seat in the view and the model, if they hold
        // one. The audience role is set even when no seat was found, and no server request is
        // sent.
        val user = micModel?.getOnMicUserByUserId(PiE.user?.userId!!)
        if (user != null) {
            if (view != null) {
                view?.clearMicSeat(user.position)
            }
            micModel?.removeOnMicUser(user.position)
        }

        setRoleAudience()
    }


    /**
     * Does nothing without a view or audio manager. Otherwise it sets the room data's onMic flag,
     * restarts the keep-alive with that room, and passes role value 1 with the user id to the
     * audio manager.
     */
    fun setRoleBroadcaster() {
        if (view != null && view?.getAudioManager() != null) {
            val room = view?.getRoomData()
            room?.onMic = true
            LogUtils2.logInfo("pielog 上麦开始发送保活")
            KeepAliveManager.startKeepAlive(room)
            view?.getAudioManager()?.setClientRole(1, PiE.user?.userId)
        }

    }

    /**
     * Mirror of setRoleBroadcaster: it clears onMic, restarts the keep-alive and passes role value
     * 2.
     */
    fun setRoleAudience() {
        if (view != null && view?.getAudioManager() != null) {
            val room = view?.getRoomData()
            room?.onMic = false
            LogUtils2.logInfo("pielog 下麦开始发送保活")
            KeepAliveManager.startKeepAlive(room)
            view?.getAudioManager()?.setClientRole(2, PiE.user?.userId)
        }

    }

    /**
     * Applies bean.isLocked to the local microphone through muteLocalAudio. A null or non-zero
     * return triggers exactly one retry, whose result is not checked. The seat is then redrawn
     * from the same bean, so callers pass either a model entry or a temporary copy.
     */
    fun setAudioMute(audioMicBean: AudioUserInfo) {

        LogUtils2.logDebug("PIELog setAudioMute2 uid:" + audioMicBean.userId + ", isMute:" + audioMicBean.isLocked)

        if (view != null && view?.getAudioManager() != null) {
            val ret = view?.getAudioManager()?.muteLocalAudio(audioMicBean.isLocked)
            if (ret == null || ret != 0) {
                // 第一次设置失败时再设置一次
                view?.getAudioManager()?.muteLocalAudio(audioMicBean.isLocked)
            }
            view?.updateMicUser(audioMicBean)
        }
    }

    /**
     * 下麦请求
     */
    fun micDownRequest(audioMicBean: AudioUserInfo) {
        // Releases a seat on the server. The seat shows as pending until a reply arrives, and on
        // code 0 micDown clears it locally. Every onSuccess, whatever its code, sets the request
        // state back to APPLY.
        if (micModel == null) {
            return
        }
        LogUtils2.logDebug("PIELog micDownRequest 2")
        view?.showSeatPending(audioMicBean.position)
        micModel?.micDown(audioMicBean.position, object : BaseHttpCallback<BaseResponse<Any>>() {
            override fun onSuccess(response: BaseResponse<Any>?) {


                view?.clearSeatPending(audioMicBean.position)
                // A non-zero code keeps the seat in place and only shows request_fail.
                if (response != null && response.code == 0) {
                    micDown(audioMicBean)

                } else {
                    ToastUtils.showToast(R.string.request_fail)
                }

                view?.setRequestState(MicRequestState.APPLY)
            }

            override fun onFailed(code: Int) {

                if (view != null) {
                    view?.clearSeatPending(audioMicBean.position)
                    LogUtils2.logInfo("Pielog  下麦失败           " + code)
                    view?.reportError("audio_room_down", code)
                }
            }

            override fun onException(c: HttpResponse<BaseResponse<Any>>?) {

                if (view != null) {
                    view?.clearSeatPending(audioMicBean.position)
                    view?.reportError("audio_room_down", -1)
                }
            }
        })
    }

    /**
     * 加载唱歌人信息
     */

    fun loadSingMicUserInfo() {
        // Brings singMicState, curSingerId and the singer UI in line with the server's current
        // singer. If the server names the local user but no accompaniment is playing, the sing
        // seat is released. If it names someone else, the local user is muted unless they are the
        // host. If no one sings, the state is cleared and the local mic returns to its stored
        // isLocked.
        if (micModel == null) {
            return
        }
        LogUtils2.logInfo("PIELog 加载正在唱歌的人的信息")
        micModel?.loadSingMicUserInfo(object : BaseHttpCallback<BaseResponse<AudioSingRequestLiserBean>>() {
            override fun onSuccess(response: BaseResponse<AudioSingRequestLiserBean>?) {
                val singerBattleBean = response?.dataInfo
                if (singerBattleBean != null) {
                    //有人在唱歌
                    LogUtils2.logInfo("PIELog 有人在唱歌：" + singerBattleBean.userId)
                    // The server still lists the local user as singer; isPlayingMusic decides
                    // between giving up the sing seat and keeping the turn.
                    if (singerBattleBean.userId == PiE.user?.userId) {
                        //自己在唱歌
                        if (!isPlayingMusic()) {
                            //自己没有在演唱
                            singMicDown() //下麦
                            if (view != null) {
                                view?.hideSingCountDown()
                                view?.hideSingView()
                            }
                        } else {
                            // The local user sings and the accompaniment plays, so only
                            // curSingerId is refreshed; singMicState is left as it was.
                            curSingerId = singerBattleBean.userId
                        }
                    } else {
                        //别人在唱歌
                        singMicState = SingMicState.SING_MIC_OTHER_ONMIC
                        curSingerId = singerBattleBean.userId

                        if (view != null) {
                            view?.hideSingCountDown()
                            view?.hideSingView()
                            //设置歌手信息并展示歌手信息
                            view?.setSingerInfo(false, singerBattleBean)
                            view?.setSingerId(singerBattleBean.userId)
                            view?.showSingControls()
                        }

                        //如果自己不是房主，自己要把麦闭了
                        if (!isHost()) {
                            // The local mute goes through a temporary copy, so the stored isLocked
                            // is kept for when the song ends.
                            setAudioMute(true)
                        }
                    }
                    // Runs in both singer branches, including right after singMicDown was sent,
                    // since that call only returns its reply later.
                    setSingingMutes(true, singerBattleBean.userId)
                } else {
                    //没人在唱歌
                    LogUtils2.logInfo("PIELog 没有人在唱歌")
                    singMicState = SingMicState.SING_MIC_NONE
                    curSingerId = ""
                    if (view != null) {
                        view?.setSingerInfo(false, null)//收起歌手信息
                        view?.hideSingCountDown()
                        view?.hideSingView()//隐藏悬浮窗
                    }

                    //自己也不在麦上就不管，自己在麦上，要退出唱歌的状态（要把麦打开了）
                    val mine = micModel?.getOnMicUserByUserId(PiE.user?.userId!!)
                    if (mine != null && view != null) {
                        setAudioMute(mine)
                    }
                    setSingingMutes(false, "")
                }
            }

            override fun onFailed(code: Int) {

            }

            override fun onException(c: HttpResponse<BaseResponse<AudioSingRequestLiserBean>>?) {

            }
        })
    }

    /**
     * 用户关闭/打开自己麦位的麦克风
     */
    fun muteMicByUser(position: Int, isMute: Boolean) {
        // The local user switches their own seat's mic. The request goes through the model's
        // muteMicByHost, and on success the seat's isLocked is stored and applied to the
        // microphone. The response code is not checked, and failures change nothing.
        if (micModel == null) {
            return
        }
        micModel?.muteMicByHost(position, isMute, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {

                val user = micModel?.getOnMicUser(position)
                if (user != null) {
                    user.isLocked = isMute
                    micModel?.setOnMicUser(user)

                    setAudioMute(user)
                }
            }

            override fun onFailed(code: Int) {

            }

            override fun onException(c: HttpResponse<BaseResponse<String>>?) {

            }
        })
    }

    /**
     * 关闭指定用户的麦克风
     */
    fun muteMicByHost(position: Int, userId: String, isMute: Boolean) {
        if (micModel == null)
            return

        // A host or admin switches a seat's mic through the model's muteMicByUser. On success the
        // flag is stored. If the target is the local user it also reaches the microphone;
        // otherwise only the seat drawing changes.
        micModel?.muteMicByUser(position, userId, isMute, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {

                val user = micModel?.getOnMicUser(position)
                if (user != null) {
                    user.isLocked = isMute
                    micModel?.setOnMicUser(user)
                    // Only the target's own device can mute its microphone, so for other users
                    // only the view is updated.
                    if (userId == PiE.user?.userId) {
                        setAudioMute(user)
                    } else {
                        if (view != null) {
                            view?.updateMicUser(user)
                        }
                    }
                }
            }

            override fun onFailed(code: Int) {

            }

            override fun onException(c: HttpResponse<BaseResponse<String>>?) {

            }
        })
    }

    /**
     * 更新麦位的唱歌闭麦状态
     *
     * @param isSinging 是否有人在唱歌
     * @param userId  麦上的用户
     */
    fun setSingingMute(isSinging: Boolean, userId: String) {
        // Applies the song mute to one seat; the connect and agree handlers call it when someone
        // takes a seat during a song. The host's seat and users without a seat are skipped.
        val user = micModel?.getOnMicUserByUserId(userId)

        if (user != null && !isHost(userId)) {
            if (isSinging) {
                if (PiE.user?.userId == userId) {
                    setAudioMute(true)
                } else {
                    // Other users are drawn muted through a temporary copy, leaving their stored
                    // isLocked for when the song ends.
                    val userTemp = AudioUserInfo(user.position)
                    userTemp.userId = userId
                    userTemp.isLocked = true
                    view?.updateMicUser(userTemp)
                }
            } else {
                if (PiE.user?.userId == userId) {
                    setAudioMute(user)
                } else {
                    view?.updateMicUser(user)
                }
            }


        }
    }

    /**
     * Mutes or unmutes the local user's seat without touching the model by passing a temporary
     * copy that carries the requested flag. Nothing happens when the local user holds no seat.
     */
    fun setAudioMute(isMute: Boolean) {
        LogUtils2.logDebug("PIELog setAudioMute1 isMute:$isMute")
        val audioMicBean = micModel?.getOnMicUserByUserId(PiE.user?.userId!!)

        if (audioMicBean != null) {
            val tempBean = AudioUserInfo(audioMicBean.position)
            tempBean.userId = audioMicBean.userId
            tempBean.isLocked = isMute
            setAudioMute(tempBean)
        }
    }

    /**
     * 关闭/解除关闭指定用户的麦克风
     */
    fun micMuteOnClick(index: Int) {
        // Decides who may switch the mic on seat index. With no song, a non-host switches their
        // own seat through muteMicByUser, a non-host admin may switch ordinary users but not other
        // admins or the host, and the host may switch any seat. During a song only the host may
        // act, only while someone else sings, and only on the host's own seat.
        if (micModel == null) {
            return
        }

        val user = micModel?.getOnMicUser(index) ?: return
        if (singMicState == SingMicState.SING_MIC_NONE) {
            if (!isHost()) {
                // 不是房主，点的是自己
                if (user.userId == PiE.user?.userId) {
                    muteMicByUser(index, !user.isLocked)
                    return
                }

                // Ordinary users may only switch their own seat, which was handled just above.
                if (!isAdmin()) {
                    return
                }

                if (isAdmin(user.userId)) {
                    return
                }

                if (isHost(user.userId)) {
                    return
                }
            }
        } else {
            //别人在唱歌时只有房主能操作
            if (singMicState != SingMicState.SING_MIC_OTHER_ONMIC || !isHost()) {
                // Covers two cases: the local user is the one singing, or the local user is not
                // the host.
                return
            }

            //点的是自己
            if (user.userId != PiE.user?.userId) {
                return
            }
        }

        // Sends the opposite of the seat's current isLocked, so each tap switches the mic.
        muteMicByHost(index, user.userId, !user.isLocked)
    }

    /**
     * 比较麦位列表是否一致，不一致则重新加载已上麦的用户列表
     */
    fun compareOnMicUser(micLists: List<MicList>) {

        // Checks the IM seat list against the model. Equal sizes with every listed userId present
        // count as consistent; anything else reloads through loadOnMicUsers. For example, model
        // users a, b against list a, c reloads, while list b, a does not, since only membership is
        // compared and not positions.
        val micDate = micModel?.micDataMap
        var isConsistency = true
        if (micDate != null && micDate.size == micLists.size) {
            for (i in micLists.indices) {
                val micItem = micLists[i]
                val userTemp = micModel?.getOnMicUserByUserId(micItem.userId)
                if (userTemp == null) {
                    isConsistency = false
                    LogUtils2.logInfo("pie_log_lxc 上麦人数不统一 22 重新加载数据")
                    break
                }
            }
        } else {
            isConsistency = false
            LogUtils2.logInfo("pie_log_lxc 上麦人数不统一 11 重新加载数据")
        }

        if (!isConsistency) {
            loadOnMicUsers()
        }
    }

    /**
     * 获取在麦上的人数量
     */
    fun getOnMicUserCount(): Int {
        // Returns the number of model seat entries, or 0 when there is no model or map.
        if (micModel != null && micModel?.micDataMap != null) {
            return micModel?.micDataMap!!.size
        }
        return 0
    }

    /**
     * 退出房间清理
     */
    fun reset() {
        // 清除用户列表
        if (micModel != null) {
            // Seats and singing state are cleared only when a model exists, and the server is not
            // told about any seat.
            micModel?.removeAllOnMicUsers()
            mSong = null
            singMicState = SingMicState.SING_MIC_NONE
            curSingerId = ""
        }
        // The accompaniment is stopped whether or not a model exists; stopAudioMixing also clears
        // mSong.
        if (isPlayingMusic()) {
            stopAudioMixing()
        }
    }



    /**
     * 取消麦位申请
     *
     * @param userId
     */
    fun micUpCancel(userId: String) {
        // Withdraws a pending apply. Success puts the request state back to APPLY so the next
        // empty-seat tap applies again; the response code is not checked.
        if (micModel == null) {
            return
        }
        micModel?.cancelMicApply(userId, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>) {
                //成功 更新用户状态
                if (view != null) view?.setRequestState(MicRequestState.APPLY)
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
                if (view != null) view?.reportError("cancel_apply_mic", -1)
            }

            override fun onFailed(code: Int) {
                if (view != null) view?.reportError("cancel_apply_mic", code)
            }
        })
    }

    fun onDestroy() {
        // Pairs with the register call in the init block. Without it, EventBus keeps a reference
        // to this presenter and its handlers keep receiving room events.
        EventBusUtils.unregister(this)
    }

    /**
     * 麦位禁麦状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUserMuteStates(msg: AudioMicUpdate) {

        // Someone's seat mic was switched. The flag is stored on the seat entry. For the local
        // user it is also applied to the microphone, with a toast when switched off; other seats
        // are only redrawn. A message without micUserId is ignored.
        LogWriteUtils.WritePiELog("PIELog 有人关麦了: " + msg.micUserId + "开关状态：" + msg.state)
        LogUtils2.logInfo("PIELog eventUserMuteStates: " + msg.micUserId)
        // state为"0"表示关闭麦克风
        val state = msg.state == "0"
        if (msg.micUserId != null) {
            val user = micModel?.getOnMicUserByUserId(msg.micUserId)
            if (user != null) {
                user.isLocked = state
                micModel?.setOnMicUser(user)
            }
            if (msg.micUserId == PiE.user?.userId) {
                if (msg.state == "0") {

                    ToastUtils.showToast(R.string.removed_by_room_host)
                }
                if (user != null) {
                    setAudioMute(user)
                }
            } else {
                if (user != null) {
                    if (view != null) {
                        view?.updateMicUser(user)
                    }
                }
            }
        }

    }


    /**
     * 用户禁言状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUserMuteStates(msg: GroupMuteMessage) {
        // Handles a speaking ban, or its lifting, for the local user only. A time of 0 or more
        // bans: the user leaves the seat at once, SING rooms reset the sing seat or the singer UI,
        // and RADIO and SING rooms reset the request state. A negative time lifts the ban and
        // unmutes the seat if the user still holds one.
        val userId = PiE.user?.userId
        LogUtils2.logError("PIELog receive GroupMuteMessage, fromUserId:" + msg.fromUserId
                + " toUserId:" + msg.toUserId
                + " groupId:" + msg.groupId
                + " time:" + msg.time)

        if (userId != msg.toUserId) {
            return
        }

        val time = msg.time
        val user = micModel?.getOnMicUserByUserId(userId!!)
        if (time >= 0) {
            // 禁言
            ToastUtils.showToast(R.string.mute_user_tip)
            if (user != null) {
                LogUtils2.logInfo("PIELog GroupMuteMessage 收到禁言消息，下麦")
                // micDownRequest tells the server, while micDown clears the seat at once instead
                // of waiting for the reply.
                micDownRequest(user)
                micDown(user)
            }

            //如果房间是唱歌房，在下面还要重置点唱麦的状态
            if (roomType == RoomType.SING) {
                if (singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                    singMicDown()
                    if (view != null) {
                        view?.hideSingCountDown()
                        view?.hideSingView()
                    }
                } else if (singMicState == SingMicState.SING_MIC_NONE) {
                    if (view != null) {
                        view?.setSingerInfo(false, null)
                        view?.hideSingCountDown()
                        view?.hideSingView()
                    }
                }
            }
            isBan = true
            if (roomType == RoomType.RADIO || roomType == RoomType.SING) {
                if (view != null) view?.setRequestState(MicRequestState.APPLY)
            }

        } else {
            // 解除禁言
            isBan = false
            if (roomType == RoomType.RADIO || roomType == RoomType.SING) {
                if (view != null) view?.setRequestState(MicRequestState.APPLY)
            }
        }

        // Runs only when the user is not banned, so after a ban the entry is left alone here.
        // After a lift, isLocked becomes false and is applied to the microphone.
        if (user != null && !isBan) {
            user.isLocked = isBan
            micModel?.setOnMicUser(user)
            setAudioMute(user)
        }

    }

    /**
     * 用户上下麦状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUserMicStates(msg: GroupConnectUpdate) {
        // state 0 is handled as someone taking a seat and any other value as someone leaving one.
        // A newcomer is stored from the message and, during a song, drawn muted. A leaver is
        // removed, except that the local user's own leave message is ignored when that user is the
        // host.
        if (msg.state == 0) {

            // Any seat arrival re-enables the apply control.
            view?.setApplyMicEnabled(true)

            LogUtils2.logDebug("PIELog 收到用户上麦消息, index:" + msg.index + ", uid:" + msg.fromUserId)
            micModel?.setOnMicUser(msg)
            if (view != null) {
                view?.setMicUser(msg.index, micModel?.getOnMicUser(msg.index))
            }

            if (singMicState != SingMicState.SING_MIC_NONE) {
                setSingingMute(true, msg.fromUserId)
            }
        } else {
            //用户下麦

            LogUtils2.logDebug("PIELog 收到用户下麦消息, index:" + msg.index + ", uid:" + msg.fromUserId)

            // Leave messages without a sender id are dropped before anything is touched.
            if (msg.fromUserId == null || msg.fromUserId.isEmpty()) {
                return
            }

            // The local user's seat is freed through meMicDown so the audience role is set too;
            // other users' seats only change in the model and the view.
            if (PiE.user?.userId == msg.fromUserId) {
                if (!isHost()) {
                    meMicDown()
                }
            } else {
                micModel?.removeOnMicUser(msg.index)
                if (view != null) {
                    view?.clearMicSeat(msg.index)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSystemMute(msg: SystemMute) {
        val mute = msg.mute
        val scene = msg.scene
        // && binds tighter than ||: scene "0" matches on its own, and scene "2" matches only
        // together with mute "4".
        if ("0" == scene || "2" == scene && "4" == mute) {
            val userId = PiE.user?.userId
            ToastUtils.showToast(R.string.mute_user_tip)
            val user = micModel?.getOnMicUserByUserId(userId!!)
            if (user != null) {
                LogUtils2.logInfo("PIELog SystemMute 收到禁言消息，下麦")
                micDownRequest(user) //请求下麦
                micDown(user) //更新麦位界面
            }
            if (roomType == RoomType.SING) {
                if (singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                    singMicDown()
                    // The early return only skips the view updates; the seat and the sing seat
                    // were already released above.
                    if (view == null) return
                    view?.hideSingCountDown()
                    view?.hideSingView()
                } else if (singMicState == SingMicState.SING_MIC_NONE) {
                    if (view == null) return
                    view?.setSingerInfo(false, null)
                    view?.hideSingCountDown()
                    view?.hideSingView()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSongChange(msg: HaveSongChangeMessage) {
        //被切歌 停止唱歌 停止混音播放
        LogUtils2.logInfo("PIELog eventSongChange 你的歌曲切了")
        // Any song change, by the local user or anyone else, ends the local sing state through
        // singMicDown. Only a change by someone else shows a toast.
        if (!msg.isSelf()) {
            //别人切歌 提示一下
            if (msg.userInfo != null && msg.userInfo.userId != null) {
                LogUtils2.logInfo("PIELog eventSongChange 别人切歌：" + msg.userInfo.userId)
            }
            ToastUtils.showToast(R.string.sing_room_song__next)
        } else {
            //自己切歌
            if (msg.userInfo != null && msg.userInfo.userId != null) {
                LogUtils2.logInfo("PIELog eventSongChange 自己切歌：" + msg.userInfo.userId)
            }
        }
        //停止唱歌 改UI
        singMicDown()
        if (view != null) {
            view?.setSingerInfo(false, null)
            view?.hideSingCountDown()
            view?.hideSingView()
        }
    }

    /**
     * 开始点唱 倒计时开始唱歌 显示歌词 显示切歌暂停按钮等控制模块
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSingReady(msg: AudioSongRedayMessage) {
        // The local user's song is about to start. singMicState becomes SING_MIC_ME_ONMIC right
        // away, before singMicUp gets its reply. The song in extern must parse and yield a file
        // name; otherwise a load-error toast is shown and the sing seat is released.
        LogUtils2.logInfo("PIELog SingReady 开始倒计时唱歌")
        singMicState = SingMicState.SING_MIC_ME_ONMIC
        //设置当前歌手是自己
        curSingerId = PiE.user?.userId!!

        LogWriteUtils.WritePiELog("PIELOG IM   自己要准备开始唱歌了" + msg.extern)

        //相应的歌曲信息
        LogUtils2.logInfo("PIELog  msg.extern:" + msg.extern)
        mSong = JsonUtils.parseJsonObjectAs(msg.extern, Song::class.java)
        if (mSong == null) {
            LogUtils2.logInfo("PIELog SingReady 未获取到歌曲信息，请重新点歌")
        } else {
            if (mSong!!.songSrc != null && !mSong!!.songSrc.isEmpty()) {
                val songSrcD = mSong!!.songSrc
                // Keeps the path from the first slash on, slash included: songSrc "music/a.mp3"
                // gives songFileName "/a.mp3", which is then appended to songDir.
                val index = songSrcD.indexOf("/")
                mSong!!.songFileName = songSrcD.substring(index)
            }
            if (mSong!!.lyricsSrc != null && !mSong!!.lyricsSrc.isEmpty()) {
                val lyricsSrc = mSong!!.lyricsSrc
                val indexk = lyricsSrc.indexOf("/")
                mSong!!.lyricsFileName = lyricsSrc.substring(indexk)
            }

            if (mSong!!.songFileName != null && !mSong!!.songFileName.isEmpty()) {
                val lyrics_path = PieConfig.StoragePaths.songDir + mSong!!.lyricsFileName
                LogUtils2.logInfo("PIELog setLyrics lyrics_path:$lyrics_path")
                view?.setLyricsPath(lyrics_path)

                // Singer card data for the local user, shown in the expanded form (first argument
                // true).
                val data = AudioSingRequestLiserBean()
                data.userId = PiE.user?.userId
                data.userName = PiE.user?.nickName
                data.headPic = PiE.user?.newHeadPic
                data.songName = mSong?.songName
                //现在让自己作为选中唱歌的人
                if (view != null) {
                    view?.setSingerInfo(true, data)
                    view?.showSingControls()
                }
                // 上麦 改UI
                singMicUp()
                // The countdown starts right after singMicUp is sent, without waiting for its
                // reply.
                if (view != null) {
                    view?.startCountDown()
                }
                return
            }
        }
        ToastUtils.showToast(R.string.sing_room_song_load_err)
        singMicDown()
    }

    /** The host paused ("0") or resumed the song queue: the singer's accompaniment pauses or resumes with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSongPause(msg: AudioSongPausetMessage) {
        if (isPlayingMusic) view?.getAudioManager()?.pauseAudioMixing("0" == msg.state)
    }

    /**
     * 别人开始或结束唱歌的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSingState(msg: GroupSongConnectMessage) {
        // Another user started ("0") or ended ("1") singing. It is ignored while the local user
        // holds the sing seat and for the local user's own messages; any other state only
        // re-enables mic operations.
        val uId = msg.fromUserId
        LogWriteUtils.WritePiELog("PIELOG IM   歌手开始结束唱歌消息 uid=" + uId + "uState==" + msg.state)
        if (singMicState == SingMicState.SING_MIC_ME_ONMIC) {
            return
        }
        if (PiE.user?.userId == uId) {
            return //自己的不用管
        }

        val uState = msg.state
        if (view != null) view?.setMicOperationEnabled(true)
        if ("1" == uState) {
            // 别人结束唱歌
            LogUtils2.logInfo("PIELog GroupSongConnectMessage 用户结束唱歌")
            singMicState = SingMicState.SING_MIC_NONE
            curSingerId = ""
            if (view != null) {
                view?.setSingerInfo(false, null)
                view?.hideSingCountDown()
                view?.hideSingView()
                view?.setMicOperationEnabled(true)
            }
            setSingingMutes(false, msg.fromUserId)

        } else if ("0" == uState) {
            //开始唱歌 把自己的麦闭音 ，把当前的歌手信息存到内存
            LogUtils2.logInfo("PIELog GroupSongConnectMessage 用户开始唱歌")
            // Records the other singer before the mutes are applied, so setSingingMutes and later
            // taps see SING_MIC_OTHER_ONMIC.
            singMicState = SingMicState.SING_MIC_OTHER_ONMIC
            curSingerId = msg.fromUserId
            // singBean may be null, so the singer id is read with ?. and the view may receive null
            // singer info.
            val singBean = JsonUtils.parseJsonObjectAs(msg.extern, AudioSingRequestLiserBean::class.java)
            LogUtils2.logInfo("PIELog 歌手的信息" + msg.extern)
            setSingingMutes(true, msg.fromUserId)
            if (view != null) {
                view?.setSingerInfo(false, singBean)
                view?.setSingerId(singBean?.userId)
                view?.showSingControls()
            }
        }

    }

    /**
     * 设置有人在唱歌的所有麦位的闭麦状态
     *
     * @param isSinging 是否显示唱歌效果
     */
    fun setSingingMutes(isSinging: Boolean, singerUid: String) {
        // Redraws every seat for the current singing state. While singing, the local singer is
        // unmuted and a local non-host listener is muted. Other seats are drawn from a temporary
        // copy: unmuted for the singer, with their stored flag for the host, and muted for
        // everyone else. When singing ends, each seat returns to its stored isLocked, and the
        // model is never written here.
        if (micModel == null) return
        if (null == micModel?.micDataMap) return
        LogUtils2.logDebug("PIELog setSingingMutes isSinging:" + isSinging + ", singerUid:" + singerUid + ", onMicUserCount:" + micModel?.micDataMap!!.size)
        for ((key, value) in micModel?.micDataMap!!) {
            LogUtils2.logDebug("PIELog setSingingMute for循环， index:" + key + ", userId:" + value.userId)
            if (isSinging) {
                if (value.userId == PiE.user?.userId) {
                    if (value.userId == singerUid) {
                        setAudioMute(false)
                    } else {
                        // A host who is not the singer keeps their current local mic state.
                        if (!isHost()) {
                            setAudioMute(true)
                        }
                    }
                } else {
                    val userTemp = AudioUserInfo(value.position)
                    userTemp.userId = value.userId
                    if (value.userId == singerUid) {
                        userTemp.isLocked = false
                    } else if (isHost(value.userId)) {
                        userTemp.isLocked = value.isLocked
                    } else {
                        userTemp.isLocked = true
                    }
                    view?.updateMicUser(userTemp)
                }
            } else {
                if (value.userId == PiE.user?.userId) {
                    setAudioMute(value)
                } else {
                    view?.updateMicUser(value)
                }
            }
        }
    }


    /**
     * 自己是否在麦上
     */
    fun isMeOnMic(): Boolean {
        // True only when the local user has a seat entry whose isMuted flag, the occupied marker,
        // is set.
        if (micModel == null)
            return false

        val onMicUser = micModel?.getOnMicUserByUserId(PiE.user?.userId!!)
        return if (onMicUser != null) {
            onMicUser.isMuted
        } else {
            false
        }
    }


    fun isMeOnSingMic(): Boolean {
        return singMicState == SingMicState.SING_MIC_ME_ONMIC
    }

    /**
     * 当前用户是否是房主
     *
     * @return
     */
    fun isHost(): Boolean {
        // Whether the logged-in user hosts the room, as the model reports; false when there is no
        // model.
        return if (micModel != null) {
            micModel?.isLoginUserHost()!!
        } else {
            false
        }
    }

    /**
     * 当前用户是否是房管
     */
    fun isAdmin(): Boolean {
        return if (micModel != null) {
            micModel?.isLoginUserAdmin()!!
        } else {
            false
        }
    }


    /**
     * 开始播放伴奏
     *
     * @param url 伴奏的完全路径
     */
    fun startAudioMixing(url: String): Boolean {
        // Rewinds to 0 and starts the accompaniment at url, and isPlayingMusic mirrors the start
        // result. Without a view or audio manager nothing plays, false is returned and
        // isPlayingMusic keeps its old value.
        var isPlaySuccessful = false
        if (view != null && view?.getAudioManager() != null) {
            view?.getAudioManager()?.setAudioMixingPosition(0)
            val ret = view?.getAudioManager()?.startAudioMixing(url, 1)
            isPlaySuccessful = ret!!
            isPlayingMusic = isPlaySuccessful
        }
        return isPlaySuccessful
    }

    /**
     * 停止伴奏播放
     */
    fun stopAudioMixing() {
        // Stops and rewinds the accompaniment. mSong is cleared even without an audio manager, so
        // startAudioMixing() has nothing to play until the next eventSingReady.
        if (view != null && view?.getAudioManager() != null) {
            view?.getAudioManager()?.stopAudioMixing()

            view?.getAudioManager()?.setAudioMixingPosition(0)
            isPlayingMusic = false
        }
        mSong = null
    }

    /**
     * 当伴奏播放完毕时可调用此方法进行资源清理
     */
    fun onAudioMixingFinished() {
        // The end of the accompaniment also ends the sing turn: playback is rewound, the song is
        // cleared and singMicDown releases the sing seat on the server.
        if (view != null && view?.getAudioManager() != null) {
            view?.getAudioManager()?.setAudioMixingPosition(0)
            isPlayingMusic = false
        }
        mSong = null
        LogUtils2.logInfo("PIELog onAudioMixingFinished")
        singMicDown()
    }


    /**
     * 唱歌上麦
     */
    fun singMicUp() {
        // Requests the sing seat. Success with code 0 and onFailed with code 27000012 run the same
        // steps: mark the local user as singer, become broadcaster if not already on a regular
        // seat, and redraw the seats with the local user as singer. Other failures are reported.
        if (micModel == null) {
            return
        }
        LogUtils2.logInfo("PIELog singMicUp Request")
        micModel?.singMicUp(object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {
                if (response != null && response.code == 0) {
                    singMicState = SingMicState.SING_MIC_ME_ONMIC
                    curSingerId = PiE.user?.userId!!
                    // A seated user already got the broadcaster role from micUp, so only a user
                    // without a regular seat switches here.
                    if (!isMeOnMic()) {
                        setRoleBroadcaster()
                    }
                    setSingingMutes(true, PiE.user?.userId!!)
                    if (view != null) view?.setMicOperationEnabled(true)
                }
            }

            override fun onFailed(code: Int) {
                LogUtils2.logInfo("PIELog singMicUp onFailed, code:$code")
                if (code == 27000012) {
                    singMicState = SingMicState.SING_MIC_ME_ONMIC
                    curSingerId = PiE.user?.userId!!
                    if (!isMeOnMic()) {
                        setRoleBroadcaster()
                    }
                    setSingingMutes(true, PiE.user?.userId!!)
                    if (view != null) view?.setMicOperationEnabled(true)
                } else {
                    if (view != null) view?.reportError("audio_song_up_mic", code)
                }
            }

            override fun onException(c: HttpResponse<BaseResponse<String>>?) {
                if (view != null) view?.reportError("audio_song_up_mic", -1)

            }
        })
    }

    /***
     * 唱歌下麦
     */
    fun singMicDown() {
        // Releases the sing seat. On code 0 the singing state is cleared, users without a regular
        // seat return to the audience role, the request state goes back to APPLY and the seats are
        // redrawn with their stored mutes. onFailed with 27000050 does the role and seat steps but
        // leaves singMicState and curSingerId unchanged; other failures and exceptions do nothing.
        if (micModel == null) {
            return
        }
        LogUtils2.logInfo("PIELog singMicDown Request")
        micModel?.singMicDown(object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {

                if (response != null && response.code == 0) {
                    singMicState = SingMicState.SING_MIC_NONE
                    curSingerId = ""
                    if (!isMeOnMic()) {
                        setRoleAudience()
                    }
                    view?.setRequestState(MicRequestState.APPLY)
                    setSingingMutes(false, PiE.user?.userId!!)
                    if (view != null) view?.setMicOperationEnabled(true)
                }
            }

            override fun onFailed(code: Int) {
                if (code == 27000050) {
                    if (!isMeOnMic()) {
                        setRoleAudience()
                    }
                    setSingingMutes(false, PiE.user?.userId!!)
                    if (view != null) view?.setMicOperationEnabled(true)
                }
            }

            override fun onException(c: HttpResponse<BaseResponse<String>>?) {

            }
        })
    }

    /**
     * 加载电台房的连麦开关状态
     */
    fun loadMicSwitchState() {
        // Reads whether applying for a seat is allowed. "1" enables the apply control; any other
        // value disables it for non-hosts and makes a seated non-host leave through
        // micDownRequest. A non-zero code changes nothing.
        if (micModel == null) {
            return
        }
        micModel?.loadApplyMicSwitch(object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>) {
                if (response.code == 0) {
                    if ("1" == response.dataInfo) {
                        //允许连麦
                        if (view != null) view?.setApplyMicEnabled(true)
                    } else {
                        //禁止连麦
                        if (view != null && view?.getRoomData() != null) {
                            // This host check uses the view's room data, while the one below uses
                            // the model.
                            if (!view?.getRoomData()?.isHost(PiE.user?.userId)!!) {
                                view?.setApplyMicEnabled(false)
                            }
                        }
                        if (!isHost()) {
                            val user = micModel?.getOnMicUserByUserId(PiE.user!!.userId)
                            if (user != null) {
                                LogUtils2.logInfo("PIELog 电台房主动获取到连麦状态，下麦")
                                micDownRequest(user)
                            }
                        }
                    }
                }
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
            }

            override fun onFailed(code: Int) {
            }
        })
    }


    /**
     * 开始播放当前歌曲的伴奏
     */
    fun startAudioMixing(): Boolean {
        // Builds the local path from songDir and the current song's songFileName; returns false
        // when eventSingReady prepared no song.
        if (mSong != null) {
            val local_music_path = PieConfig.StoragePaths.songDir + mSong!!.songFileName
            LogUtils2.logInfo("PIELog startAudioMixing music_path:$local_music_path")
            return startAudioMixing(local_music_path)
        }
        return false

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventGroupKick(msg: GroupKickConnect) {

        // A user was removed from a seat. For the local user, SING rooms reset the sing state as
        // the ban handlers do, the seat is freed locally and the request state returns to APPLY.
        // For anyone else, only their model entry and drawing are removed, and no server request
        // is sent.
        val userId = PiE.user?.userId
        LogUtils2.logError("PIELog GroupKickConnect fromUserId:" + msg.fromUserId + " toUserId:" + msg.toUserId + " groupId:" + msg.groupId)
        LogWriteUtils.WritePiELog("PIELOG im 被提下麦 fromUserId:" + msg.fromUserId + " toUserId:" + msg.toUserId + " groupId:" + msg.groupId)

        if (userId == msg.toUserId) {
            if (roomType == RoomType.SING) {
                if (singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                    singMicDown()
                    if (view != null) {
                        view?.hideSingCountDown()
                        view?.hideSingView()
                    }

                } else if (singMicState == SingMicState.SING_MIC_NONE) {
                    if (view != null) {
                        view?.setSingerInfo(false, null)
                        view?.hideSingCountDown()
                        view?.hideSingView()
                    }
                }
            }

            meMicDown()
            if (view != null) {
                view?.setRequestState(MicRequestState.APPLY)
            }
        } else {
            val user = micModel?.getOnMicUserByUserId(msg.toUserId)
            if (user != null) {
                micModel?.removeOnMicUser(user.position)
                if (view != null) {
                    view?.clearMicSeat(user.position)
                }
            }
        }
    }

    /**
     * 别人同意你的麦序之后，将你上麦
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAgreeMicUpMessage(msg: RadioAgreeMicupMessage) {
        // Handles an accepted apply (state 0 only). The local user takes the seat through
        // micUp(index) and the request state becomes MICDOWN. For another user the seat is stored
        // from the message and drawn, and muted in the drawing if a song is playing.
        if (msg.state == 0) {
            LogUtils2.logDebug("PIELog 收到房主同意用户上麦消息, index:" + msg.index + " uid：" + msg.userId)
            if (PiE.user?.userId == msg.userId) {
                //自己上麦
                micUp(msg.index)
                if (view != null) {
                    view?.setRequestState(MicRequestState.MICDOWN)
                }
            } else {
                micModel?.setOnMicUser(msg)
                if (view != null) {
                    view?.setMicUser(msg.index, micModel?.getOnMicUser(msg.index))
                }
                if (singMicState != SingMicState.SING_MIC_NONE) {
                    setSingingMute(true, msg.userId)
                }
            }
        }
    }

    /**
     * 主动下麦按钮，下麦操作
     */
    fun micDownConfirmOnClick(userId: String) {
        // Confirmed leave from the dialog opened by showMicDownConfirm. A user singing in a SING
        // room first releases the sing seat and hides the singer UI, then the regular seat is
        // released through the server.
        if (micModel == null) {
            return
        }

        //在麦上
        val micUser = micModel?.getOnMicUserByUserId(userId)

        if (micUser != null) {
            // singMicState describes the local user, so this branch is taken only when the local
            // user is singing.
            if (roomType == RoomType.SING && singMicState == SingMicState.SING_MIC_ME_ONMIC) {
                singMicDown()
                if (view != null) {
                    view?.setSingerInfo(false, null)
                    view?.hideSingCountDown()
                    view?.hideSingView()
                }
            }
            LogUtils2.logInfo("PIELog micDownConfirmOnClick 主动点击下麦")
            micDownRequest(micUser)
        }
    }


    /**
     * 根据用户id请求下麦
     *
     * @param userId
     */
    fun micDownRequest(userId: String) {
        // Looks up the seat by user id and releases it; does nothing when the user holds no seat.
        if (micModel == null) {
            return
        }
        LogUtils2.logDebug("PIELog micDownRequest 1")
        val user = micModel?.getOnMicUserByUserId(userId)
        if (user != null) {
            micDownRequest(user)
        }
    }

    /**
     * 电台房连麦开关变更
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAllowApplyMicSwitchState(msg: GroupAllowApplyMicMessage?) {
        // Hosts and rooms other than RADIO ignore the switch. In a RADIO room "1" enables
        // applying, and any other value disables it and sends a seated local user off their seat.
        if (msg == null) return
        //房主不用处理这个消息
        if (isHost()) {
            return
        }

        //电台房
        if (roomType == RoomType.RADIO) {
            if ("1" == msg.sw) {
                //开麦
                view?.setApplyMicEnabled(true)
            } else {
                //关麦
                view?.setApplyMicEnabled(false)
                //如果自己在麦上，自己主动下麦
                val user = micModel?.getOnMicUserByUserId(PiE.user!!.userId)
                if (user != null) {
                    LogUtils2.logInfo("PIELog 电台房收到禁止连麦消息，下麦")
                    micDownRequest(user)
                }
            }
        }
    }

    /**
     * 房间内增加了花
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventFlowerAdd(msg: GroupFlowertMessage) {
        if (view != null) {
            // flowerNum is the room's flower total as decimal text; it is parsed and handed to the
            // view.
            view?.setFlowerCount(Integer.parseInt(msg.flowerNum))
            view?.refreshFlowerView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recGroupPraiseMessage(msg: GroupPraiseMessage?) {
        if (msg == null) return

        // extern carries the room's praise total as decimal text, and it replaces roomPraiseNum.
        roomPraiseNum = Integer.parseInt(msg.extern)


        if (view != null) {
            view?.setPraiseNum(roomPraiseNum)
            view?.refreshPraise()
        }
    }


    /**
     * 主要向外部提供伴奏时长
     *
     * @return duration
     */
    fun getAudioDuration(): Int {
        // Returns 0 when there is no view, no audio manager or no duration; otherwise whatever
        // getAudioMixingDuration reports.
        var duration = 0
        if (view == null || view?.getAudioManager() == null) return duration

        if (view?.getAudioManager()?.getAudioMixingDuration() == null) return duration
        duration = view?.getAudioManager()?.getAudioMixingDuration()!!

        return duration
    }

    /**
     * 主要向外部提供当前播放进度
     *
     * @return progress
     */
    fun getAudioProgress(): Int {
        // Returns 0 when there is no view, no audio manager or no position; otherwise the current
        // accompaniment position from getAudioMixingPosition.
        var progress = 0

        if (view == null || view?.getAudioManager() == null) return progress
        if (view?.getAudioManager()?.getAudioMixingPosition() == null) return progress
        progress = view?.getAudioManager()?.getAudioMixingPosition()!!
        return progress
    }

    /**
     * 唱歌麦位的状态
     */
    enum class SingMicState {

        //没人唱歌状态
        SING_MIC_NONE,
        //自己唱歌状态
        SING_MIC_ME_ONMIC,
        //别人唱歌状态
        SING_MIC_OTHER_ONMIC;
    }

    init {
        EventBusUtils.register(this)
    }
}
