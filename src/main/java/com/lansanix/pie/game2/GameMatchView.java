/*
 * Drives the game matching screen. When shown, it starts a chronometer, a pulsing avatar animation
 * and a match request, and reveals a timeout note and an invite button if no match has come after
 * 15 seconds. Match results arrive as EventBus events on the main thread, as either a robot match
 * or a real-user match, and only group type 4 is handled. Both handlers take the first user who
 * isn't the current user as the opponent, fill the opponent views and run a shared success
 * animation that launches GameActivity and finishes the activity. The flags hasJoined and
 * matchCancelSent decide whether and how often the leave-matching request is sent.
 */
package com.lansanix.pie.game2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupMatchSuccessMessage;
import com.lansanix.im.msgType.RobotGameMessage;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.keepalive.KeepAliveManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.EaseInOutCubicInterpolator;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.util.SoundPlayer;
import com.lansanix.pie.game.request.GameMatchOutRequest;
import com.lansanix.pie.game.request.GameMatchRequest;
import com.lansanix.pie.game.GameUrlBuilder;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.room.invitation.InvitationActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameMatchView extends GameStateView {
  private View matchStateLayout;
  private Chronometer matchTimer;
  private TextView timeoutText;
  private View otherUserLayout;
  private View vsText;
  private final View selfView;
  private final View matchingLayout;
  private ImageView selfAvatar;
  private UserSexAgeView selfSexAge;
  private TextView selfNameText;
  private View matchAnimView;
  private final ImageView matchIcon;
  private ImageView otherAvatar;
  private TextView otherNameText;
  private UserSexAgeView otherSexAge;
  private final View vcIcon;
  private View inviteButton;
  /**
   * Set by either event handler just before showMatchSuccess and passed to GameActivity.
   */
  private String matchGroupId;
  /**
   * Only filled for robot matches; if no opponent is found, it keeps its previous value, which
   * starts as null.
   */
  private String opponentParams;
  /**
   * Only updated when an opponent is found; otherwise it keeps its previous value, false at first.
   */
  private boolean isFriend;
  /**
   * Stays null until startPulseAnimation runs, which is why showMatchSuccess checks it before
   * ending it.
   */
  private AnimatorSet pulseAnimator;

  // Shown when no match has been found after the delay.
  private Runnable showTimeoutRunnable = new Runnable() {
    @Override public void run() {
      timeoutText.setVisibility(View.VISIBLE);
      inviteButton.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Becomes true only when the match request succeeds; the close button sends a cancel only in
   * that case.
   */
  private boolean hasJoined = false;
  /**
   * Keeps the leave-matching request to a single send, whether it comes from the close button or
   * from refresh.
   */
  private boolean matchCancelSent = false;

  protected GameMatchView(final Activity activity, final Game game) {
    super(activity, game);

    matchStateLayout = activity.findViewById(R.id.fl_game_state_match);
    matchStateLayout.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
    matchStateLayout.findViewById(R.id.img_game_match_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before the server accepted the match request there is nothing to cancel, but the screen
        // closes either way.
        if (hasJoined) cancelMatch();
        activity.finish();
      }
    });

    matchTimer = (Chronometer) activity.findViewById(R.id.timer_game_match);
    timeoutText = (TextView) activity.findViewById(R.id.text_game_matching_time_out);

    otherUserLayout = activity.findViewById(R.id.ll_game_matching_other);
    vsText = activity.findViewById(R.id.text_game_matching_vs);

    selfView = activity.findViewById(R.id.fl_self_view);
    matchingLayout = activity.findViewById(R.id.is_show_game_matching);

    selfAvatar = (ImageView) activity.findViewById(R.id.img_game_matching_user_self);
    selfSexAge = (UserSexAgeView) activity.findViewById(R.id.user_age_game_matching_self);
    selfNameText = (TextView) activity.findViewById(R.id.text_game_matching_user_self_name);

    matchAnimView = activity.findViewById(R.id.view_game_matching_anim);
    matchIcon = (ImageView) activity.findViewById(R.id.iv_match_view);

    otherAvatar = (ImageView) activity.findViewById(R.id.img_game_matching_user_other);
    otherNameText = (TextView) activity.findViewById(R.id.text_game_matching_user_other_name);
    otherSexAge = (UserSexAgeView) activity.findViewById(R.id.user_age_game_matching_other);

    vcIcon = activity.findViewById(R.id.fl_vc_icon);

    inviteButton = activity.findViewById(R.id.text_game_matching_invite);
    inviteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Disabling the button first blocks a second tap from starting another invitation before
        // the activity finishes.
        inviteButton.setEnabled(false);
        InvitationActivity.startInvite(activity, 4, "" + game.getGameId(), "");
        activity.finish();
      }
    });

    // Registered once here and unregistered only in refresh, so both event handlers stay live
    // until then.
    EventBusUtils.register(this);
  }

  /**
   * Switches the screen from matching to the matched state and then hands off to GameActivity. For
   * a robot match (isRobot true), the launch passes opponentParams; otherwise it passes isFriend.
   * In both cases it passes the group id, the game id and the opponent node, which may be null.
   */
  private void showMatchSuccess(final boolean isRobot, final GroupMatchSuccessMessage.UserNode other) {

    ImageView imgBg = (ImageView) activity.findViewById(R.id.img_game_bg);
    imgBg.setImageResource(R.mipmap.game_match_bg);
    // The timeout runnable is posted on this same view, so removing it here stops the timeout note
    // from appearing over the success screen.
    matchStateLayout.removeCallbacks(showTimeoutRunnable);
    if (pulseAnimator != null) {
      pulseAnimator.end();
    }
    matchingLayout.setVisibility(View.GONE);
    otherUserLayout.setVisibility(View.VISIBLE);
    selfView.setVisibility(View.VISIBLE);

    // Grows the versus icon from 0 to full size around its centre over 600 ms. The "VS" text
    // appears as it starts, and the game launches only when it ends.
    ScaleAnimation anim = new ScaleAnimation(
        0, 1,
        0, 1,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    anim.setDuration(600);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        vsText.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (isRobot) {
          GameActivity.Companion.launch(activity, matchGroupId, game.getGameId(), true, opponentParams, other);
        } else {
          GameActivity.Companion.launch(activity, matchGroupId, game.getGameId(), isFriend, true, other);
        }
        EventBusUtils.post(ActionType.inviting());
        activity.finish();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    vcIcon.startAnimation(anim);

    selfNameText.setText(PiE.Companion.getUser().getNickName());
    selfNameText.setVisibility(View.VISIBLE);
    selfSexAge.setVisibility(View.VISIBLE);
    selfSexAge.setSexAndAge(PiE.Companion.getUser().getSex(), PiE.Companion.getUser().getAge());

    matchTimer.stop();
    // The player stops and releases itself once the sound completes, so it needs no field to be
    // cleaned up later.
    final SoundPlayer soundPlayer = SoundPlayer.create(activity, R.raw.matching_success);
    soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        soundPlayer.stop();
        soundPlayer.release();
      }
    });
    soundPlayer.play();
    timeoutText.setVisibility(View.INVISIBLE);
    matchAnimView.setVisibility(View.INVISIBLE);
    matchIcon.setVisibility(View.INVISIBLE);

    PieFlags.getInstance().pause();
  }

  /**
   * Resets the screen to the searching state and starts a match attempt. It hides the opponent,
   * versus, timeout and invite views, restarts the chronometer and schedules the timeout. It also
   * loads the user's avatar into both the self view and the pulsing icon before sending the
   * request.
   */
  private void startMatching() {
    timeoutText.setVisibility(View.INVISIBLE);
    otherUserLayout.setVisibility(View.INVISIBLE);
    selfView.setVisibility(View.INVISIBLE);
    vsText.setVisibility(View.INVISIBLE);
    inviteButton.setVisibility(View.INVISIBLE);
    selfSexAge.setVisibility(View.INVISIBLE);

    // Setting the base to the current elapsed time makes the chronometer count up from 00:00.
    matchTimer.setBase(SystemClock.elapsedRealtime());
    matchTimer.start();
    matchStateLayout.postDelayed(showTimeoutRunnable, 15000L);

    ImageUtils.displayAvatarDefault(selfAvatar, HostUrlCache.getHeadPicUrl(PiE.Companion.getUser().getNewHeadPic()));
    ImageUtils.displayAvatarDefault(matchIcon, HostUrlCache.getHeadPicUrl(PiE.Companion.getUser().getNewHeadPic()));
    startPulseAnimation();
    startMatchRequest();
  }

  /**
   * Scales matchAnimView from 0.9 to 1.4 and back to 0.9 on both axes every 1200 ms, with an
   * ease-in-out cubic curve. The animation repeats without end until showMatchSuccess ends it.
   * Each call builds a new set and overwrites the field.
   */
  private void startPulseAnimation() {

    ObjectAnimator animatorX = ObjectAnimator.ofFloat(matchAnimView, View.SCALE_X, 0.9f, 1.4f, 0.9f);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(matchAnimView, View.SCALE_Y, 0.9f, 1.4f, 0.9f);

    animatorX.setDuration(1200L);
    animatorY.setDuration(1200L);
    animatorX.setRepeatCount(ObjectAnimator.INFINITE);
    animatorY.setRepeatCount(ObjectAnimator.INFINITE);

    pulseAnimator = new AnimatorSet();
    pulseAnimator.setInterpolator(new EaseInOutCubicInterpolator());
    pulseAnimator.playTogether(animatorX, animatorY);

    pulseAnimator.start();
  }

  /**
   * On a failure or exception hasJoined stays false and the timeout text and invite button are
   * shown at once.
   */
  private void startMatchRequest() {
    if (activity != null) {
      new GameMatchRequest(activity, game.getGameId(), new BaseHttpCallback<BaseResponse>() {
        @Override public void onSuccess(BaseResponse response) {
          handleMatched(response);
        }

        @Override
        public void onFailed(int errorCode) {
          // Posting the runnable without delay shows the timeout note and invite button at once;
          // the delayed post stays scheduled and, if it runs later, only sets the same views
          // visible again.
          matchStateLayout.post(showTimeoutRunnable);
        }

        @Override
        public void onException(HttpResponse httpResponse) {
          matchStateLayout.post(showTimeoutRunnable);
        }

        // The response body is not inspected, so any success marks the match as joined and starts
        // keep-alive with an empty room.
        void handleMatched(BaseResponse response) {
          hasJoined = true;
          KeepAliveManager.startKeepAlive(RoomData.emptyRoom());
        }
      });
    }
  }

  /**
   * The request is fire-and-forget, since GameMatchOutRequest posts in its constructor with no
   * callback.
   */
  private void cancelMatch() {
    if (matchCancelSent) return;

    new GameMatchOutRequest(game.getGameId());
    matchCancelSent = true;
  }

  /**
   * Each call restarts the whole matching flow, including a new chronometer base, a new timeout, a
   * new animation and a new request.
   */
  @Override void show() {
    matchStateLayout.setVisibility(View.VISIBLE);
    startMatching();
  }

  @Override void hide() {
    matchStateLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * Stops event delivery and pending timeouts, and sends the cancel even when hasJoined is false,
   * subject only to matchCancelSent.
   */
  @Override void refresh() {
    super.refresh();
    EventBusUtils.unregister(this);
    cancelMatch();
    matchStateLayout.removeCallbacks(showTimeoutRunnable);
  }

  /**
   * Handles a robot match for group type 4. It builds opponentParams from the opponent, then fills
   * the opponent views and runs the success sequence. If no user other than the current one is
   * listed, the sequence still runs, with a null opponent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void uiMathcRobotSuccess(RobotGameMessage message) {
    if (message == null || message.groupType != 4) return;

    matchGroupId = message.groupId;
    List<GroupMatchSuccessMessage.UserNode> users = message.users;
    GroupMatchSuccessMessage.UserNode other = null;
    if (users != null) {
      for (GroupMatchSuccessMessage.UserNode user : users) {
        // Takes the first user whose id differs from the current user's; if every listed user is
        // the current user, other stays null.
        if (!user.getUserId().equals(PiE.Companion.getUser().getUserId())) {
          other = user;
          break;
        }
      }
    }
    if (other != null) {
      // Opponent details passed on to the game as query parameters.
      opponentParams = new StringBuffer().append("&oid=")
          .append(other.getUserId())
          .append("&oheadimg=")
          .append(HostUrlCache.getHeadPicUrl(other.getHeadPic()))
          .append("&osex=")
          .append(other.getSex())
          .append("&oname=")
          .append(GameUrlBuilder.encode(other.getNickName()))
          .append("&oage=")
          .append(DateUtils.yearsBetween(message.st, other.getBirthday()))
          .toString();
    }

    if (other != null && PiE.Companion.getUser() != null) {
      isFriend =
          FriendDataManager.getInstance().isFriend(other.getUserId());
    }

    if (other != null) {
      otherSexAge.setSexAndAge(other.getSex(), DateUtils.yearsBetween(message.st, other.getBirthday()));
      otherNameText.setText(other.getNickName());
      ImageUtils.displayAvatarDefault(otherAvatar, HostUrlCache.getHeadPicUrl(other.getHeadPic()));
    }
    showMatchSuccess(true, other);
  }

  /**
   * Handles a real-user match the same way as the robot handler but builds no opponentParams, so
   * the launch relies on isFriend instead.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void uiMathcSuccess(GroupMatchSuccessMessage message) {
    if (message == null || message.groupType != 4) return;

    matchGroupId = message.groupId;
    List<GroupMatchSuccessMessage.UserNode> users = message.users;
    GroupMatchSuccessMessage.UserNode other = null;
    if (users != null) {
      for (GroupMatchSuccessMessage.UserNode user : users) {
        if (!user.getUserId().equals(PiE.Companion.getUser().getUserId())) {
          other = user;
          break;
        }
      }
    }

    if (other != null && PiE.Companion.getUser() != null) {
      isFriend =
          FriendDataManager.getInstance().isFriend(other.getUserId());
    }

    if (other != null) {
      otherSexAge.setSexAndAge(other.getSex(), DateUtils.yearsBetween(message.st, other.getBirthday()));
      otherNameText.setText(other.getNickName());
      ImageUtils.displayAvatarDefault(otherAvatar, HostUrlCache.getHeadPicUrl(other.getHeadPic()));
    }
    showMatchSuccess(false, other);
  }
}
