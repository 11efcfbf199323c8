/*
 * Presenter for an in-game chat screen: it turns IM events from EventBus into view updates and
 * turns user actions into HTTP requests and IM messages. Incoming friend, game-change, next-game,
 * agree, chat-text, leave and result events each map to a view call such as setStatus,
 * updateInviteStatus, removeMessage, showNotice or showGameOver. The shared flag otherUserInRoom
 * is cleared by a leave event or by a room lookup with at most one member; after that, four
 * outgoing actions only call removeMessage("2"). Accepting a game looks the game up in the local
 * database, makes sure its zip is unpacked in the cache, then runs payment, and only then sends
 * the accept message.
 */
package com.lansanix.pie.game.gameim

import android.app.Activity
import android.text.TextUtils
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.lansanix.im.inter.MessageSendCallback
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendAddMessage
import com.lansanix.im.msgType.FriendAgreeMessage
import com.lansanix.im.msgType.GameAgainMessage
import com.lansanix.im.msgType.GameAgreeMessage
import com.lansanix.im.msgType.GameChangeMessage
import com.lansanix.im.msgType.GroupCustomMessage
import com.lansanix.im.msgType.GroupLeaveMessage
import com.lansanix.im.profile.MessageProfile
import com.lansanix.im.utils.MessageUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.friendrequest.AddFriendsRequest
import com.lansanix.pie.friendrequest.AgreeFriendReqeust
import com.lansanix.pie.game.GamePayRequest
import com.lansanix.pie.jsonbean.Game
import com.lansanix.pie.jsonbean.GameOverBean
import com.lansanix.pie.jsonbean.RoomInviteResult
import com.lansanix.pie.jsonbean.database.DatabaseManager
import com.lansanix.pie.manager.FriendApplyManager
import com.lansanix.pie.manager.FriendDataManager
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.DialogUtils
import com.lansanix.pie.util.FileDownloader
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.util.files.CacheDirUtil
import com.lansanix.pie.util.files.ZipUtils
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter
import com.lansanix.pie.zzz.callback.MediaCacheListener
import com.lansanix.pie.game.request.GameInviteRequest
import com.lansanix.pie.room.request.SendGameMessageRequest
import com.greendao.gen.GameDao
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.ChatRoomInfo
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * getView() can return null after detach, so most callbacks reach the view through a safe call and
 * skip the update when it is gone.
 */
class GameIMPresenter : MVPBasePresenter<GameImView>() {

    //otherUserInRoom 标记被邀请人是否在房间里
    var otherUserInRoom = true

    init {
        // Registering in init means every @Subscribe handler below receives events from
        // construction on, and each runs on the main thread.
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMsg(msg: Message) {
        // Only two content types change the status (FriendAddMessage gives 2, FriendAgreeMessage
        // gives 4); any other content is ignored.
        val content = msg.content
        when (content) {
            is FriendAddMessage -> {
                getView()?.setStatus(2)
            }
            is FriendAgreeMessage -> {
                getView()?.setStatus(4)
            }
        }
    }

    /**
     * Builds the agree message as if the other user sent it, stores it locally as a sent message
     * with the server timestamp, then posts it on EventBus. recvierMsg in this class also
     * subscribes to Message, so it receives this post too.
     */
    private fun sendAgreeMessage(bean: GameOverBean.UserListBean, timestamp: Long) {
        val agreeMessage = FriendAgreeMessage()
        agreeMessage.fromUserId = bean.id
        agreeMessage.message = ""
        agreeMessage.fromUserName = bean.name
        agreeMessage.fromUserPic = bean.headimg
        agreeMessage.resource = 3
        MessageUtils.insertSuccessMsgToDB(timestamp, agreeMessage, bean.id, null)
        val message = Message()
        // targetId and senderUserId are both the other user's id, so the conversation is keyed to
        // that user.
        message.targetId = agreeMessage.fromUserId
        message.extra = "SelfAgree"
        message.senderUserId = agreeMessage.fromUserId
        message.content = agreeMessage
        message.sentTime = timestamp
        EventBusUtils.post(message)
    }


    fun applyRequest(uibean: GameOverBean.UserListBean) {
        // Returns early when ClickUtils rejects the click, so repeated taps don't start a second
        // agree request.
        if (!ClickUtils.isValidClick()) {
            return
        }
        val login = PiE.user
        // Failure and exception callbacks are empty, so on error the view status stays as it was
        // and nothing is shown.
        val agreeFriendRequest = AgreeFriendReqeust(uibean.id, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onFailed(i: Int) {
            }

            override fun onSuccess(bean: BaseResponse<String>) {

                // The agree message is posted before the local apply record and friend data are
                // updated and before setStatus(5) runs.
                sendAgreeMessage(uibean, bean.timestamp)

                FriendApplyManager.getInstance().acceptApply(uibean.id, login?.userId)
                FriendDataManager.getInstance().getFriend(uibean.id, login?.userId)
                getView()?.setStatus(5)
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
            }
        })

    }

    fun addRequest(uid: String) {
        // Unlike applyRequest there is no click check here. A failure shows a toast, and success
        // sets status 3.
        val addFriendsRequest = AddFriendsRequest(AddFriendsRequest.DataBean(uid, 4), object : SimpleCodeCallBack {
            override fun onFailed() {
                ToastUtils.showToast(R.string.request_fail)
            }

            override fun onSuccess(httpStatus: Int) {
                getView()?.setStatus(3)
            }
        })
    }

    fun cancleGame(gameid: String, uid: String, fromUid: String, againid: String) {
        // With the other user gone, the cancel is not sent; the view is only asked to remove
        // message "2".
        if (!otherUserInRoom) {
            getView()?.removeMessage("2")
            return
        }
        val view = getView()
        // The invite is cancelled only when the view is an Activity. Otherwise nothing is sent and
        // nothing is shown.
        if (view is Activity) {
            // Sends status "2" for this invite. Success shows tip 2 for againid, and an error
            // shows the generic failure text.
            MessageProfile.agreeOrCancleGameInvite(gameid, uid, fromUid, "2", againid, object : MessageSendCallback {
                override fun onAttached(message: Message) {

                }

                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    getView()?.showErrorMessage(-1, PiE.getResString(R.string.request_fail))
                }

                override fun onSuccess(message: Message) {
                    getView()?.showGameTip(againid, 2)
                }
            })
        }
    }

    fun inviteGame(game: Game?, roomid: String?, otherName: String?) {
        if (!otherUserInRoom) {
            getView()?.removeMessage("2")
            return
        }
        // The local invite card is added only after the server accepts the request; an exception
        // is ignored silently.
        val gameInviteRequest = GameInviteRequest(game, roomid, object : BaseHttpCallback<BaseResponse<RoomInviteResult>>() {
            override fun onSuccess(bean: BaseResponse<RoomInviteResult>?) {
                //发送游戏的邀请
                val userLogin = PiE.user
                // Builds an own-side card (itemType 5, status 1) keyed by the againId from the
                // response; the true flag passed to updateInviteStatus marks it as sent by this
                // user.
                GameImAdapter.ChatMessage().apply {
                    gameId = game?.gameId.toString()
                    avatarUrl = HostUrlCache.getHeadPicUrl(userLogin?.newHeadPic)
                    gameName = otherName
                    inviteTitle = game?.name
                    messageKey = bean?.dataInfo?.againId
                    gameCover = HostUrlCache.getHeadPicUrl(game?.icon)
                    gameId = game?.gameId.toString()
                    status = 1
                    itemType = 5
                    getView()?.updateInviteStatus(this, true)
                }

                // Runs after the card is added, even when the response carried no againId.
                getView()?.removeMessage("3")
            }


            override fun onFailed(errnu: Int) {
                getView()?.showErrorMessage(-1, PiE.getResString(R.string.request_fail))
            }

            override fun onException(response: HttpResponse<BaseResponse<RoomInviteResult>>?) {
            }
        })

    }


    /**
     * Does nothing once the view is detached (no Activity to pay from). The accept message (status
     * "1") is sent only after payment succeeds. A failed payment sends nothing and shows nothing.
     */
    private fun checkGamePlayStatus(gameId: String, uid: String, fromUid: String, againid: String) {
        val activity = getView() as? Activity ?: return
        val gamePayRequest = GamePayRequest()
        gamePayRequest.payGame(activity, gameId, object : GamePayRequest.PayCallback {
            override fun onSuccess4() {
                // Sends status "1". On success showNotice is called, the same call gameStatusMsg
                // makes when the peer's agree arrives with statu "1".
                MessageProfile.agreeOrCancleGameInvite(gameId, uid, fromUid, "1", againid, object : MessageSendCallback {
                    override fun onAttached(message: Message) {

                    }

                    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                        getView()?.showErrorMessage(-1, PiE.getResString(R.string.request_fail))
                    }

                    override fun onSuccess(message: Message) {
                        getView()?.showNotice(gameId, againid)
                    }
                }
                )
            }

            override fun onFailure() {
            }
        })
    }

    private fun getGameById(id: String): Game? {
        val daoSession = DatabaseManager.getDaoSession()
        // greenDAO's unique() returns null when no game has this id; agreeGame then stops without
        // any message.
        return daoSession.gameDao.queryBuilder().where(GameDao.Properties.GameId.eq(id)).build().unique()
    }

    /**
     * 游戏改变邀请
     *
     * @param toUid
     */
    fun changeGame(toUid: String) {
        if (!otherUserInRoom) {
            getView()?.removeMessage("2")
            return
        }
        val login = PiE.user
        // The change is sent from the logged-in user to toUid; the result goes to
        // ChangeGameCallback.
        MessageProfile.changeGame(toUid, login?.userId, ChangeGameCallback())
    }

    /**
     * 游戏类型改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInviteMessage(message: GameChangeMessage) {
        val uid = PiE.user?.userId
        // The sender also receives its own change message, and this check keeps it from removing
        // message "4" on its own screen.
        if (uid != message.fromUserId) {
            getView()?.removeMessage("4")
        }
    }

    fun sendMessage(s: String, roomid: String) {
        if (!otherUserInRoom) {
            getView()?.removeMessage("2")
            return
        }
        val login = PiE.user
        // On failure or exception only a toast is shown, and no local card is added.
        SendGameMessageRequest("" + roomid, s, login?.nickName, login?.headPic, object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
                ToastUtils.showToast(R.string.request_fail)
            }

            override fun onFailed(errno: Int) {
                // One specific errno picks a nickname-related message; every other code shows the
                // generic failure.
                ToastUtils.showToast(if (errno == 12000006) R.string.nickname_include_fuck_keys else R.string.request_fail)
            }

            override fun onSuccess(stringResponseBean: BaseResponse<String>) {
                // A successful HTTP call with a non-zero code is still treated as a failure and
                // shows a toast.
                if (stringResponseBean.code == 0) {
                    //游戏的邀请
                    GameImAdapter.ChatMessage().apply {
                        itemType = 1
                        content = s
                        avatarUrl = HostUrlCache.getHeadPicUrl(login?.newHeadPic)
                        nickname = login?.userId
                        getView()?.updateInviteStatus(this, true)
                    }
                } else {
                    ToastUtils.showToast(R.string.request_fail)
                }

            }
        })
    }

    /**
     * 下一个游戏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInviteMessage(message: GameAgainMessage) {
        // Echoes of this user's own next-game message are skipped; only a peer's message adds an
        // incoming card and removes message "1".
        if (message.fromUserId != PiE.user?.userId) {
            GameImAdapter.ChatMessage().apply {
                itemType = 2
                gameName = message.fromUserName
                avatarUrl = HostUrlCache.getHeadPicUrl(message.fromUserHeadPic)
                inviteTitle = message.gameName
                messageKey = message.againId
                gameCover = HostUrlCache.getHeadPicUrl(message.gamePic)
                itemType = 6
                status = 1
                nickname = message.fromUserId
                gameId = message.gameId.toString()
                // false marks the card as incoming. messageKey carries againId, the same key the
                // accept and cancel flows use.
                getView()?.updateInviteStatus(this, false)
            }
            getView()?.removeMessage("1")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCustomMessage(message: GroupCustomMessage) {
        // TextUtils.isEmpty is also true for null, so messages without text never reach the view.
        if (TextUtils.isEmpty(message.message)) {
            return
        }
        GameImAdapter.ChatMessage().apply {
            itemType = 2
            gender = message.sex
            gameName = message.fromUserNickName
            content = message.message
            avatarUrl = HostUrlCache.getHeadPicUrl(message.fromUserPic)
            nickname = message.fromUserId
            getView()?.updateInviteStatus(this, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gameStatusMsg(msg: GameAgreeMessage) {
        val againId = msg.againId
        // Any statu other than "1", including null, is treated as a refusal and shows tip 7 for
        // againId.
        if (msg.statu.equals("1")) {
            getView()?.showNotice(msg.gameid, againId)
        } else {
            getView()?.showGameTip(msg.againId, 7)
        }

    }

    fun agreeGame(gameId: String, uid: String, fromUid: String, againid: String) {
        // Nothing happens if the game isn't in the local database.
        val game = getGameById(gameId) ?: return
        val gameZipUrl = game.gameZipUrl
        // The zip and its unpack folder both sit under the "pie_game" cache folder, with the
        // folder name derived from the zip's file name.
        val fileName = CacheDirUtil.getFileName(gameZipUrl)
        val filePath = CacheDirUtil.getCachePath(getView() as Activity, "pie_game", fileName)
        val dirName = CacheDirUtil.getDirName(fileName)
        val dirPath = CacheDirUtil.getCachePath((getView() as Activity), "pie_game", dirName)
        val unZipFile = File(dirPath)
        // A folder that exists but is empty counts as missing, so the zip is downloaded again. A
        // folder with at least one entry skips the download and goes straight to payment.
        if (unZipFile.exists() && unZipFile.list().size > 0) {
            //直接开始游戏
            checkGamePlayStatus(gameId, uid, fromUid, againid)
        } else {
            //1.删除已经存在的zip。2.下载zip并解压
            File(filePath).delete()
            // Every listener outcome dismisses this dialog while the view is attached: error,
            // cancel, success and after the unzip attempt.
            val loadingDialog = DialogUtils.showLoadingDialog(getView() as Activity)
            // Downloads to filePath; onCached later receives the file and the unpack folder.
            FileDownloader.download(gameZipUrl, filePath, dirPath, object : MediaCacheListener {
                override fun onProgress(currentSize: Long, o: Any?) {
                }

                override fun onError(e: Exception?, o: Any?) {
                    (getView() as? Activity)?.let { DialogUtils.dismissDialog(it, loadingDialog) }
                }

                override fun onCached(file: File?, dirPath: String?, o: Any?) {
                    try {
                        // Payment starts only after the zip has been unpacked. If unzipFile
                        // returns false, only a toast is shown.
                        if (ZipUtils.unzipFile(file, File(dirPath))) {
                            checkGamePlayStatus(gameId, uid, fromUid, againid)
                        } else {
                            ToastUtils.showToast(R.string.request_fail)
                        }
                    } catch (e: Exception) {
                        // Deletes a partly unpacked folder after an exception, so the next
                        // agreeGame call won't find a non-empty folder and skip the download.
                        dirPath?.let { File(it).deleteRecursively() }
                        ToastUtils.showToast(R.string.request_fail)
                    }
                    (getView() as? Activity)?.let { DialogUtils.dismissDialog(it, loadingDialog) }
                }

                override fun onSuccess(o: Any?) {
                    (getView() as? Activity)?.let { DialogUtils.dismissDialog(it, loadingDialog) }
                }

                override fun onCancel(o: Any?) {
                    (getView() as? Activity)?.let { DialogUtils.dismissDialog(it, loadingDialog) }
                }
            }, null, null, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gameResultMessage(leaveMessage: GroupLeaveMessage) {
        //群聊中有一人已经不在群聊中
        getView()?.removeMessage("2")
        // Once cleared, later invite, cancel, change and send calls only remove message "2".
        otherUserInRoom = false
    }

    /**
     * 展示游戏结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gameResultMessage(overBean: GameResultHolder) {
        LogUtils2.logInfo("LXC===GameResultEvent")
        // A null view is only logged; the safe call below then skips showGameOver.
        if (getView() == null) {
            LogUtils2.logInfo("LXC===GameResultEvent==null")
        }
        getView()?.showGameOver(overBean.gameOverBean, overBean.isFinished)
    }

    fun loadGroupInfo(roomid: String) {
        // Asks for up to 10 members in ascending order. Only the count matters here: one member or
        // fewer means the other user has left, and it clears otherUserInRoom as a leave event
        // does.
        RongIMClient.getInstance().getChatRoomInfo(roomid, 10, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC,
                object : RongIMClient.ResultCallback<ChatRoomInfo>() {
                    override fun onSuccess(info: ChatRoomInfo?) {
                        val size = info?.memberInfo?.size
                        if (size!! <= 1) {
                            otherUserInRoom = false
                            getView()?.removeMessage("2")
                        }
                    }

                    // An error leaves otherUserInRoom unchanged.
                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    }
                })
    }

}
