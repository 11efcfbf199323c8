/*
 * Shows the song-request queue of an audio room; the row at index 0 is the song currently being
 * sung. refresh sets manager mode (the current user is the room owner), reloads the queue and the
 * song on/off state from the server, then shows the dialog. Row buttons delete or cancel a
 * request, cut the head song or pin a song to the second slot, and each one edits the adapter
 * locally after server success instead of reloading. The owner also gets a toggle that pauses or
 * resumes requests. audioRoomInfo is shared by every handler and rewritten by the state callbacks.
 */
package com.lansanix.pie.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.HaveSongChangeMessage;
import com.lansanix.im.msgType.SongListUpdateTip;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean;
import com.lansanix.pie.jsonbean.SgingRequestBean;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.audio.model.AudioUserClickEvent;
import com.lansanix.pie.home.sing.songstore.SongStoreActivity;
import com.lansanix.pie.room.request.song.SongOperationRequest;
import com.lansanix.pie.room.request.song.SongUserListRequest;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.KtvSideslipView;
import com.lansanix.pie.ui.widget.RequestMicNullView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.ui.widget.WaveRedView;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingRequestListDialog extends BaseDialog implements View.OnClickListener {
	private AudioRoomInfo audioRoomInfo;
	private boolean visibleFlag = true;
	private final int mode = 0;
	/**
	 * Time of the last accepted click on a row's second button. It starts at 0, so the first click
	 * always passes.
	 */
	private long lastClickTime = 0;
	private RecyclerView songRecyclerView;
	private SingRequestAdapter songAdapter;
	private TextView onlineNumText;
	private RequestMicNullView micNullView;
	private LinearLayout playToggleLayout;
	private TextView stopText;
	private ImageView stopIcon;
	private TextView chooseSongButton;

	/**
	 * Accepts a click only if more than 2000 ms have passed since the last accepted one. With
	 * lastClickTime 10000, a click at 11500 is rejected and leaves lastClickTime unchanged, so a
	 * click at 12100 passes.
	 */
	private boolean checkClickInterval(long now) {
		if (now - lastClickTime > 2000) {
			lastClickTime = now;
			return true;
		} else {
			return false;
		}
	}

	public SingRequestListDialog(Context context, AudioRoomInfo audioInfo) {
		super(context, true, R.style.dialog);
		setRoomInfo(audioInfo);
	}


	/**
	 * A nonzero sign shows icon_play with light text, and zero shows icon_stop with dark text;
	 * callers pass 1 when isOpenSing is true. This needs initView to have assigned stopText and
	 * stopIcon.
	 */
	private void updatePlayIcon(int openSign) {
		if (openSign != 0) {
			stopText.setTextColor(Color.parseColor("#aebdce"));
			stopIcon.setImageResource(R.drawable.icon_play);
		} else {
			stopText.setTextColor(Color.parseColor("#FF242323"));
			stopIcon.setImageResource(R.drawable.icon_stop);
		}
	}


	/**
	 * Fetches the server's song on/off flag and stores it in audioRoomInfo. Failures and
	 * exceptions are ignored, so the previously cached flag stays in effect.
	 */
	private void refreshSongState() {
		String url = HostUrlCache.getUrl("audio_song_state");

		Map<String, String> params = new HashMap<>();
		params.put("audio_id", audioRoomInfo.getAudioId());

		new PieBaseRequest().get(url, params, new BaseHttpCallback() {
			public void handleResponse(BaseResponse<String> response) {
				audioRoomInfo.setAudioSongMicOpenFlag(response.dataInfo);

				// Only the room owner may see the toggle; everyone else has it removed from the
				// layout.
				if (PiE.Companion.getUser().getUserId().equals(audioRoomInfo.getUserId())) {
					if (audioRoomInfo.isOpenSing()) {
						updatePlayIcon(1);
					} else {
						updatePlayIcon(0);
					}
					playToggleLayout.setVisibility(View.VISIBLE);
				} else {
					playToggleLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(Object data) {
				handleResponse((BaseResponse) data);
			}

			@Override
			public void onFailed(int error) {

			}

			@Override
			public void onException(HttpResponse res) {

			}
		});
	}


	/**
	 * Manager mode is set first so that the rows rebound by the reload use the right mode. The
	 * list and state requests run in parallel. loadSongList styles the toggle from the cached
	 * flag, and refreshSongState later overwrites it with the server value.
	 */
	public void refresh() {
		songAdapter.setManagerMode(PiE.Companion.getUser().getUserId().equals(audioRoomInfo.getUserId()));
		loadSongList(false);
		refreshSongState();

		if (!isShowing()) {
			show();
		}
	}

	@Override
	protected void initView(final Context context) {
		onlineNumText = (TextView) rootView.findViewById(R.id.text_voice_room_user_list_online_num);
		songRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcl_list);
		// Rows are bound by SingRequestAdapter, whose head-versus-rest styling depends on adapter
		// position.
		songRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		songAdapter = new SingRequestAdapter(R.layout.item_request_sing_list);
		songRecyclerView.setAdapter(songAdapter);
		playToggleLayout = (LinearLayout) rootView.findViewById(R.id.whether_to_play);
		stopText = (TextView) rootView.findViewById(R.id.song_stop_text);
		stopIcon = (ImageView) rootView.findViewById(R.id.song_stop_icon);

		playToggleLayout.setOnClickListener(this);

		chooseSongButton = (TextView) rootView.findViewById(R.id.bt_sing_choosesing);
		chooseSongButton.setOnClickListener(this);

		songAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});

		// All row button clicks arrive here and are dispatched by view id.
		songAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				switch (view.getId()) {
					// The first button is hidden on the head row, so it always targets a queued
					// song. The user confirms first.
					case R.id.bt_sing_list_item_button1:
						//删除点歌
						new TwoButtonDialog.Builder(context).setMessage(R.string.sing_list_dialog_delete_tip)
								.setLeftButton(R.string.cancel, null)
								.setRightButton(R.string.delete, new TwoButtonDialog.RightClickListener() {
									@Override
									public void onClick() {
										// The item is fetched by the position captured at click
										// time. The null check covers a list that shrank before
										// the user confirmed.
										AudioSingRequestLiserBean bean = (AudioSingRequestLiserBean) songAdapter.getItem(position);
										if (bean == null) return;
										// In manager mode any request is deleted. Otherwise, the
										// first button is shown only on the user's own rows, so it
										// cancels their own request.
										if (songAdapter.managerMode) {
											new SongOperationRequest().deleteSong(audioRoomInfo.getAudioId(), bean.getApplyId(), new BaseHttpCallback() {
												public void handleResponse(BaseResponse response) {
													// The bean is looked up again by identity because a
													// reload may have moved or removed it.
													int index = songAdapter.getData().indexOf(bean);
													if (index >= 0) {
														songAdapter.remove(index);
													}
													// The label holds the queue length, so it is
													// recomputed after every local removal.
													onlineNumText.setText("" + songAdapter.getData().size());
												}

												@Override
												public void onSuccess(Object data) {
													handleResponse((BaseResponse) data);
												}

												@Override
												public void onFailed(int error) {

												}

												@Override
												public void onException(HttpResponse res) {

												}

											});
										} else {
											new SongOperationRequest().cancelSong(audioRoomInfo.getAudioId(), bean.getApplyId(), new BaseHttpCallback() {
												public void handleResponse(BaseResponse response) {
													// A reload may have changed the list since the click,
													// so the cancelled row is looked up again before removal.
													int index = songAdapter.getData().indexOf(bean);
													if (index >= 0) {
														songAdapter.remove(index);
													}

													onlineNumText.setText("" + songAdapter.getData().size());
												}

												@Override
												public void onSuccess(Object data) {
													handleResponse((BaseResponse) data);
												}

												@Override
												public void onFailed(int error) {

												}

												@Override
												public void onException(HttpResponse res) {

												}
											});
										}
									}
								}).create().showIfHidden();


						break;
					// The second button cuts or pins for the owner and is throttled to one
					// accepted press per two seconds.
					case R.id.bt_sing_list_item_button2:
						long currentTime = System.currentTimeMillis();
						if (!checkClickInterval(currentTime)) {
							ToastUtils.show(R.string.too_often);
							return;
						}

						if (PiE.Companion.getUser().getUserId().equals(audioRoomInfo.getUserId())) {
							AudioSingRequestLiserBean bean = (AudioSingRequestLiserBean) songAdapter.getItem(position);
							if (bean == null) return;
							// The head row is the current song, so its button cuts it; any other
							// row is pinned to play next.
							if (position == 0) {
								//切歌
								new SongOperationRequest().cutSong(audioRoomInfo.getAudioId(), bean.getApplyId(), new BaseHttpCallback() {
									public void handleResponse(BaseResponse response) {
										// Index 0 is removed rather than the bean, which assumes
										// the head did not change while the request was in flight.
										if (songAdapter.getData().size() > 0) {
											songAdapter.remove(0);
										}
										onlineNumText.setText("" + songAdapter.getData().size());
									}

									@Override
									public void onFailed(int error) {
										LogUtils2.logInfo("XYZ切歌失败");
									}

									@Override
									public void onException(HttpResponse res) {

									}

									@Override
									public void onSuccess(Object data) {
										handleResponse((BaseResponse) data);
									}
								});
							} else {
								//置顶
								new SongOperationRequest().upSong(audioRoomInfo.getAudioId(), bean.getApplyId(), new BaseHttpCallback() {
									public void handleResponse(BaseResponse response) {
										// For [A,B,C,D] with position 3, the result is [A,D,C,B]:
										// B is moved to the pinned row's old slot, not shifted
										// down. Position 1 swaps with itself.
										Collections.swap(songAdapter.getData(), position, 1);//放在第二个位置,因为队头是正在播的歌
										// Both swapped rows are rebound so that convert reapplies
										// their text for their new indices.
										songAdapter.notifyItemChanged(1);
										songAdapter.notifyItemChanged(position);
									}

									@Override
									public void onException(HttpResponse res) {
										ToastUtils.show("置顶失败");
									}

									@Override
									public void onSuccess(Object data) {
										handleResponse((BaseResponse) data);
									}

									@Override
									public void onFailed(int error) {

									}

								});
							}
						} else {
							// For non-owners, the second button is visible only on their own head
							// row. Pressing it raises an event instead of calling the server here.
							LogUtils2.logError("PIELog HaveSongChangeMessage click send EventBusUtils");
							EventBusUtils.post(new HaveSongChangeMessage(true));
						}
						break;
					case R.id.iv_user_thumb:
						//查看点歌者个人信息
						AudioSingRequestLiserBean userBean = songAdapter.getData().get(position);
						// Clicking the room owner's own avatar does nothing; other avatars raise a
						// user-click event with that user's id, name and picture.
						if (userBean.getUserId().equals(audioRoomInfo.getUserId())) {
							return;
						}

						EventBusUtils.post(new AudioUserClickEvent(userBean.getUserId(), userBean.getUserName(), userBean.getHeadPic()));
						break;
				}
			}
		});

		micNullView = new RequestMicNullView(context);

		// On every dismiss, a SongListUpdateTip(0) event is posted.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBusUtils.post(new SongListUpdateTip(0));
			}
		});

		micNullView.setmTvTip1(R.string.sing_request_list_no_title);
		micNullView.setmTvTip2(R.string.sing_request_list_no_content);
		// The empty view shows a title and text when the queue has no rows; loadSongList sets it
		// again whenever it clears the list.
		songAdapter.setEmptyView(micNullView);
	}

	/**
	 * Replaces the shared room info and immediately syncs the toggle icon to its open flag.
	 */
	public void setRoomInfo(AudioRoomInfo audioRoomInfo) {
		this.audioRoomInfo = audioRoomInfo;

		updatePlayIcon(this.audioRoomInfo.isOpenSing() ? 1 : 0);
	}

	/**
	 * When showNextSong is true, announces the second row as the next song two seconds after the
	 * list loads.
	 */
	public void loadSongList(final boolean showNextSong) {

		//只有主播才有显示开关
		if (PiE.Companion.getUser().getUserId().equals(audioRoomInfo.getUserId())) {
			if (audioRoomInfo.isOpenSing()) {
				updatePlayIcon(1);
			} else {
				updatePlayIcon(0);
			}
			playToggleLayout.setVisibility(View.VISIBLE);
		} else {
			playToggleLayout.setVisibility(View.GONE);
		}


		//获取点歌信息
		new SongUserListRequest(audioRoomInfo.getAudioId(), new BaseHttpCallback() {
			public void handleResponse(BaseResponse<SgingRequestBean> response) {
				// A response without data leaves the current list and count untouched.
				if (response.dataInfo == null) {
					return;
				}
				List<AudioSingRequestLiserBean> list = response.dataInfo.getList();
				// A null or empty list clears the adapter and reinstalls the empty view, so no
				// stale rows remain.
				if (list != null && list.size() > 0) {
					onlineNumText.setText("" + list.size());
					songAdapter.setNewData(list);
				} else {
					onlineNumText.setText("0");
					songAdapter.setNewData(new ArrayList<AudioSingRequestLiserBean>());
					songAdapter.setEmptyView(micNullView);
				}


				if (showNextSong) {
					//显示下一首提示
					songRecyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The list is read when the delay fires, not when it was scheduled, so
							// removals made in those two seconds are seen. With one row or none,
							// nothing is posted.
							List<AudioSingRequestLiserBean> list = songAdapter.getData();
							if (list.size() > 1) {
								AudioSingRequestLiserBean bean = list.get(1);
								if (bean != null) {
									EventBusUtils.post(new KtvSideslipView.SlideInfo(bean.getSongName(), bean.getUserName()));
								}
							}
						}
					}, 2000);
				}
			}

			@Override
			public void onSuccess(Object data) {
				handleResponse((BaseResponse) data);
			}

			@Override
			public void onFailed(int error) {
				// A failed load clears the list like an empty result; an exception leaves the
				// previous list in place.
				onlineNumText.setText("0");
				songAdapter.setNewData(new ArrayList<AudioSingRequestLiserBean>());
				songAdapter.setEmptyView(micNullView);
			}

			@Override
			public void onException(HttpResponse res) {

			}

		});
	}


	/**
	 * 判断是否为同一房间
	 */
	public boolean isSameRoom(RoomData data) {
		// The roomId must be non-null, since equals is called on it.
		if (data.roomId.equals(audioRoomInfo.getAudioId())) {
			return true;
		}
		return false;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.dialog_sing_request_list;
	}


	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.bt_sing_choosesing:
				// Opens the song store for this room, passing the room id and the owner id as
				// extras.
				Intent i = new Intent(getContext(), SongStoreActivity.class);
				i.putExtra("audioId", audioRoomInfo.getAudioId());
				i.putExtra("hostId", audioRoomInfo.getUserId());
				getContext().startActivity(i);
				break;

			case R.id.whether_to_play:
				// Double taps are filtered by ClickUtils. The branch follows the cached open flag,
				// so a stale flag sends the opposite request.
				if (ClickUtils.canClick()) {
					if (audioRoomInfo.isOpenSing()) {
						//关闭点歌
						new SongOperationRequest().pauseSong(audioRoomInfo.getAudioId(), new BaseHttpCallback() {
							public void handleResponse(BaseResponse response) {
								if (audioRoomInfo != null) {
									// After success, the cached flag is written directly as "0" or
									// "1" rather than re-fetched, so later isOpenSing checks
									// follow the last toggle.
									audioRoomInfo.setAudioSongMicOpenFlag("0");
								}
								v.setEnabled(true);
								updatePlayIcon(0);
							}

							@Override
							public void onFailed(int error) {
								v.setEnabled(true);
								ToastUtils.show(R.string.request_fail);
							}

							@Override
							public void onException(HttpResponse res) {

							}

							@Override
							public void onSuccess(Object data) {
								handleResponse((BaseResponse) data);
							}

						});
					} else {
						//打开点歌
						new SongOperationRequest().recoverSong(audioRoomInfo.getAudioId(), new BaseHttpCallback() {
							public void handleResponse(BaseResponse response) {
								if (audioRoomInfo != null) {
									audioRoomInfo.setAudioSongMicOpenFlag("1");
								}
								v.setEnabled(true);
								updatePlayIcon(1);
							}

							@Override
							public void onFailed(int error) {
								v.setEnabled(true);
								ToastUtils.show(R.string.request_fail);
							}

							@Override
							public void onException(HttpResponse res) {

							}

							@Override
							public void onSuccess(Object data) {
								handleResponse((BaseResponse) data);
							}

						});
					}
				}
				break;
		}
	}


	/**
	 * Binds one queue row. managerMode decides which buttons are shown and what they do.
	 */
	class SingRequestAdapter extends BaseQuickAdapter<AudioSingRequestLiserBean, BaseViewHolder> {
		private boolean managerMode = false;

		public SingRequestAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, AudioSingRequestLiserBean item) {
			if (item == null) {
				return;
			}

			// Head-only styling is chosen from this position, so any move into or out of index 0
			// must notify that row.
			final int position = helper.getAdapterPosition();
			final View view = helper.getView(R.id.view_sing);
			WaveRedView waveRedView = helper.getView(R.id.sing_list_item_waveview);


			// setGone takes a visibility flag, so the first button is shown on every row except
			// the head.
			helper.setGone(R.id.bt_sing_list_item_button1, position != 0);

			helper.setText(R.id.tv_user_name, "" + item.getUserName())
					.setText(R.id.tv_user_sing_name, item.getSongName())
					.addOnClickListener(R.id.iv_user_thumb);
			ImageUtils.displayAvatarCircle(helper.<ImageView>getView(R.id.iv_user_thumb), HostUrlCache.getHeadPicUrl(item.getHeadPic()));

			if (managerMode) {
				helper.addOnClickListener(R.id.bt_sing_list_item_button2)
						.addOnClickListener(R.id.bt_sing_list_item_button1);

				if (position == 0) {//第一个切歌
					helper.setImageResource(R.id.bt_sing_list_item_button2, R.mipmap.icon_voice_room_change_sing);

					// State "3" on the head row shows the wave animation and the accent colours.
					// Every other state resets the row to plain colours, so recycled views do not
					// keep the highlight.
					if ("3".equals(item.getState())) {
						waveRedView.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
						helper.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_domain))
								.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_domain));
						waveRedView.show();
					} else {
						waveRedView.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
						helper.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_FF242323))
								.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.voice_chat_name_color));
					}
				} else {
					// Non-head rows get the pin icon on the second button, and their wave is
					// removed from the layout.
					helper.setImageResource(R.id.bt_sing_list_item_button2, R.mipmap.icon_voice_room_top_sing);
					waveRedView.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					helper.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_FF242323))
							.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.voice_chat_name_color));
				}
			} else {
				if (position == 0) {
					if ("3".equals(item.getState())) {
						waveRedView.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
						helper.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_domain))
								.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_domain));
						waveRedView.show();
					} else {
						waveRedView.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
						helper.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_FF242323))
								.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.voice_chat_name_color));
					}
				} else {
					// Outside manager mode, non-head rows keep the wave's space as INVISIBLE
					// rather than GONE.
					waveRedView.setVisibility(View.INVISIBLE);
					view.setVisibility(View.INVISIBLE);
					helper.setTextColor(R.id.tv_user_sing_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.color_FF242323))
							.setTextColor(R.id.tv_user_name, SingRequestListDialog.this.getContext().getResources().getColor(R.color.voice_chat_name_color));
				}


				//点歌管理
				helper.setGone(R.id.bt_sing_list_item_button1, PiE.Companion.getUser().getUserId().equals(item.getUserId()) && position != 0)//非唱歌人
						.setGone(R.id.bt_sing_list_item_button2, PiE.Companion.getUser().getUserId().equals(item.getUserId()) && position == 0)//唱歌人
						.addOnClickListener(R.id.bt_sing_list_item_button1)
						.addOnClickListener(R.id.bt_sing_list_item_button2);
			}
		}


		/**
		 * Rebinds every row because convert reads managerMode during binding.
		 */
		public void setManagerMode(boolean manangerMode) {
			this.managerMode = manangerMode;
			notifyDataSetChanged();
		}
	}
}
