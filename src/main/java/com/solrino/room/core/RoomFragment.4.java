package com.solrino.room.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.analytics.UxaEventHelper;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.account.AccountManager;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.emoji.EmojiPanel;
import com.solrino.base.file.FileConfig;
import com.solrino.base.file.FilePaths;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReporter;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.LevelChecker;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.BaseUi;
import com.solrino.base.pay.PayReporter;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.FileUriUtil;
import com.solrino.base.utils.ResUtil;
import com.solrino.base.utils.StatsUtil;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.control.RoomController;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.core.wall.GoWallBean;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackListener;
import com.solrino.room.manager.LiveRoomManager;
import com.solrino.room.mic.RequestMicListFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.view.RoomHorizontalScrollMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.FileUtils;

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements TextWatcher, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, BaseUi, CountDownHelper.Callback,
		LiveRoomUi, RoomController.Callback,
		LiveStreamingActivity.Listener, LiveRoomLevelThreeContainer.Callback, BackpackListener, LiveRoomManager.Listener,
		RoomHorizontalScrollMsg.MsgClickListener, RoomHorizontalScrollMsg.MsgScrollListener {

	public static final String ANDROID_TAG = "Android_RoomFragment";
	public static final String LOG_TAG = "RoomFragment";
	public static final int REQUEST_CODE_FIRST = 110;
	private static final int REQUEST_CODE_CAMERA = 100;
	public static final int REQUEST_CODE_PICK_VIDEO = 111;
	public static final String LIVE_TYPE = "live";
	private ImageView imageView;
	private RelativeLayout bottomContainer;
	private boolean hasDisplayed = false;
	private LiveMainViewsContainer mainViewsContainer;
	private boolean imgZoomable = false;
	private boolean isLandscape = false;
	private UXVideoView.PlayerListener playerListener;

	private boolean isClosing = false;

	private DataLogin loginData;

	private LiveRoomLevelOneContainer levelOneContainer;
	private LiveRoomLevelTwoContainer levelTwoContainer;
	private LiveRoomLevelThreeContainer levelThreeContainer;

	private Handler handler = new Handler();

	private int currentTabId = R.id.rb_normal_tab_title;
	public int micStatus = 4;

	private long cachedRoomId;

	private EditText inputEditText;

	private TextView titleView;
	private EdgeRelativeLayout edgeLayout;

	private String emptyText = "";
	private String broadcastInput = "";
	private String goWallInput = "";
	private int maxInputLength = 25;

	private boolean isBroadcastSending;

	private DataLiveRoomInfo liveRoomInfo;
	private DataQuestionBean questionBean;

	public static boolean isLiving;

	private long roomId;

	private boolean isHost;

	private CountDownHelper countDownHelper;

	private Context context;

	private File cameraImageFile;
	private int currentMode;

	/**
	 * 非普通弹幕页签时去掉输入中的换行符
	 */
	public class LineBreakFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// On the normal chat tab input passes through unchanged, newlines included; every
			// other tab strips CR and LF from each inserted chunk.
			if (RoomFragment.this.currentTabId == R.id.rb_normal_tab_title) {
				return null;
			}
			// Returning null keeps the source as typed, so pasted text without line breaks keeps
			// its spans.
			if (!source.toString().contains("\n") && !source.toString().contains("\r")) {
				return null;
			}
			return source.toString().replace("\n", "").replace("\r", "");
		}
	}

	@Override
	public void onSurfaceReady(SurfaceView surfaceView) {
		int funcType = liveRoomInfo.getFuncType();
		if (isVideoLiveRoom()) {
			levelOneContainer.addSurfaceView(surfaceView);
		} else { // 音频房
			levelTwoContainer.addSurfaceView(surfaceView);
		}
		// For funcType 6 or 7 the host mic state is reset to off once the surface is attached.
		if (funcType == 6 || funcType == 7) {
			onHostMicChanged(false);
		}
	}

	/**
	 * Landscape always counts as non-video here, so in landscape the surface goes to the level-two
	 * container even for PC, VR or mobile video rooms.
	 */
	private boolean isVideoLiveRoom() {
		return (LiveSdkDelegate.getInstance().isPCVideoRoomType() || LiveSdkDelegate.getInstance().isVRVideoRoomType()
				|| LiveSdkDelegate.getInstance().isMobileVideoLive()) && !isLandscape;
	}

	@Override
	public void onVideoViewReady(UXVideoView videoView) {
		levelTwoContainer.addVideoView(videoView);
		// A short video already playing (status 2) when the view arrives would otherwise stay
		// hidden behind the room UI.
		if (LiveSdkDelegate.getInstance().getShortVideoStatus() == 2) {
			Logger.d(LOG_TAG, "current shortVideo is playing, need show UxVideoView");
			setShortVideoPlaying(true);
		}
	}

	@Override
	public void showRequestMicList(boolean isMicClick) {
		// A PC-type room host gets a toast instead of the list; which toast depends on whether the
		// mic button or the list entry was tapped.
		if (this.isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
			if (isMicClick) {
				ToastUtil.show(ResUtil.getString(R.string.toast_pc_click_mic));
			} else {
				ToastUtil.show(ResUtil.getString(R.string.toast_pc_click_show_mic_list));
			}
			return;
		}
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Any existing list under the same tag is handed to transaction.a before the new one
			// is added, so at most one "request_mic_list" fragment is reached by tag lookups.
			Fragment fragment = fragmentManager.findFragmentByTag("request_mic_list");
			if (fragment != null) {
				transaction.a(fragment);
			}

			RequestMicListFragment requestMicListFragment = new RequestMicListFragment();
			Bundle arguments = new Bundle();
			arguments.putSerializable("roomId", roomId);
			arguments.putSerializable("isHost", isHost);

			arguments.putSerializable("is_self_on_mic", getPresenter().isMySelfOnMic());
			if (loginData != null) {
				arguments.putSerializable("host_uid", loginData.getId());
			}
			// 在麦上的用户
			ArrayList<String> onMicIdList = (ArrayList<String>) getPresenter().getCurrentOnMicIds();
			// Only the first on-mic uid is passed; an empty list leaves "onMic_uids" out of the
			// arguments.
			if (onMicIdList.size() > 0) {
				arguments.putSerializable("onMic_uids", onMicIdList.get(0));
			}
			// 请求上麦的用户列表
			ArrayList<String> requestMicList = (ArrayList<String>) getPresenter().getRequestMicIds();
			// Only the first pending request uid is passed, but "current_conmic_num" carries the
			// full count, e.g. three requests give 3.
			if (requestMicList.size() > 0) {
				arguments.putSerializable("host_confirm_loading_uid", requestMicList.get(0));
				arguments.putInt("current_conmic_num", requestMicList.size());
			}
			arguments.putBoolean("user_beforbided_comment",
					getPresenter().isForbidedComment());
			requestMicListFragment.setArguments(arguments);
			requestMicListFragment.setMicListListener(getPresenter());

			transaction.add(requestMicListFragment, "request_mic_list");
			transaction.h();
		}
	}

	@Override
	public void showGiftList(DataGoodsList giftList, DataMicBean currentOnMic) {
		if (getActivity() != null) {
			// With nobody on mic the gift target is the room owner's uid, otherwise the on-mic
			// user's id.
			if (currentOnMic == null) {
				cachedRoomId = liveRoomInfo.getUid();
			} else {
				cachedRoomId = currentOnMic.getId();
			}

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Same replace-by-tag step as the mic list so only one "send_gift" fragment is found
			// by tag.
			Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
			if (fragment != null) {
				transaction.a(fragment);
			}

			GiftListFragment sendGiftFragment = GiftListFragment.newInstance(giftList, currentOnMic,
					liveRoomInfo, "LiveStreamingActivity",
					getPresenter().isForbidedComment());
			sendGiftFragment.setGiftSendListener(getPresenter());
			sendGiftFragment.setGiftCallback(getPresenter());
			transaction.add(sendGiftFragment, "send_gift");
			transaction.h();
		}
	}

	@Override
	public void updateGiftList(DataGoodsList dataGoodsList) {
		if (getActivity() != null) {
			Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("send_gift");
			// Nothing happens when the gift panel is not currently attached.
			if (fragment != null) {
				((GiftListFragment) fragment).updateGoodsList(dataGoodsList);
			}
		}
	}

	@Override
	public void showGiftAnim(ArrayList<DataGoods> goods, ArrayList<DataGoods> wearingGoods) {
		if (levelThreeContainer != null) {
			levelThreeContainer.showGiftAnim(goods, wearingGoods);
		}
	}

	@Override
	public void showGoWallAnim(ArrayList<GoWallBean> goWallBeanArrayList) {
		// Unlike showGiftAnim this does not check levelThreeContainer for null, so it must only
		// run after the containers are created.
		levelThreeContainer.showGoWallAnim(goWallBeanArrayList);
	}

	@Override
	public void updateMicStatus(boolean isHost, int myStatus) {
		micStatus = myStatus;
		showMicPanel(isHost);
	}

	@Override
	public void refreshMicPanel(boolean isShow) {
		// isShow is ignored; the panel is always refreshed in host mode.
		showMicPanel(true);
	}

	@Override
	public void takePhotoClick() {
		takePhoto();
	}

	@Override
	public void showFragmentByTag(String tag) {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			// Commit happens only when a fragment with the tag exists; otherwise the transaction
			// is dropped.
			if (fragment != null) {
				transaction.a(fragment);
				transaction.h();
			}
		}
	}

	private void takePhoto() {
		requestCameraPermission();
	}

	// 请求相机调用
	@NeedPermission(requestCode = 3)
	private void requestCameraPermission() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles image capture the user gets a no-camera toast and no file is
		// created.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			// 拍照存储的路径
			if (FileConfig.getInstance().useTempFile()) {
				try {
					// If creating the temp file fails, cameraImageFile keeps its previous value
					// (null on first use) and is still passed as the output target.
					cameraImageFile = FileUtils.createTmpFile(context);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// The file name is the current time in milliseconds, so two captures within the
				// same millisecond map to the same path.
				cameraImageFile = new File(FilePaths.getImageDir(), System.currentTimeMillis() + ".png");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUri(getContext(), cameraImageFile));

			// From Android 7.0 the output is a content Uri, which the camera app can only write to
			// with these grant flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// 7.0及以上授予uri读写权限
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} else {
			ToastUtil.show(ResUtil.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
		}
	}

	@Override
	public void requestPermission(final String permission, String rationale, final int requestCode) {
		// The rationale dialog appears only when the system says one should be shown; otherwise
		// permission is requested at once.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
			new AlertDialog.Builder(context)
					.a(R.string.mis_permission_dialog_title).b(rationale)
					.a(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(getActivity(), new String[]{permission},
									requestCode);
						}
					})
					.b(R.string.mis_permission_dialog_cancel, null).b().show();
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
		}
	}

	@Override
	public void openImageList() {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
			if (fragment != null) {
				transaction.a(fragment);
			}

			ImageAndVideoFragment imageFragment = new ImageAndVideoFragment();
			imageFragment.setImageSelectListener(getPresenter());
			Bundle arguments = new Bundle();
			arguments.putLong("roomId", roomId);
			arguments.putInt("funType", liveRoomInfo.getFuncType());
			arguments.putLong("uid", liveRoomInfo.getUid());
			arguments.putBoolean("isPicVideoSwitcherOpened",
					getPresenter().isPicVideoSwitcherOpend());
			arguments.putString("bgImage", getCurrentBgUrl());
			arguments.putString("displayImage", getDisplayImgUrl());
			arguments.putBoolean("isLiving", isLiving);
			arguments.putBoolean("isInMEGame", getPresenter().isInMEGame());
			arguments.putInt("effectId", levelOneContainer.getCurrentEffectId());

			imageFragment.setArguments(arguments);
			// The image fragment is neither added nor reported to the presenter once this fragment
			// is destroyed, though any old one under the tag is still in the same uncommitted
			// transaction.
			if (!isDestoryed()) {
				transaction.add(imageFragment, "image_list_fragment");
				transaction.h();
				getPresenter().setImageSuccess(imageFragment);
			}
		}
	}

	@Override
	public void hideImageList() {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
			if (fragment != null) {
				transaction.a(fragment);
			}
			// Commits even when no fragment was found, which is harmless as the transaction is
			// empty.
			transaction.h();
		}
	}

	@Override
	public void onMicRequestAccepted(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestAccepted(uid);
		}
	}

	@Override
	public void onMicRequestRejected(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestRejected(uid);
		}
	}

	@Override
	public void onMicRequestRemoved(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicRequestRemoved(uid);
		}
	}

	@Override
	public void onMicListCleared() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListCleared();
		}
	}

	@Override
	public void onMicListRefreshed() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListRefreshed();
		}
	}

	@Override
	public void onMicListUpdated() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListUpdated();
		}
	}

	@Override
	public void onMicListDismissed(long uid) {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListDismissed(uid);
		}
	}

	@Override
	public void onMicListEmptied() {
		Fragment listFragment = getRequestMicListFragment();
		if (listFragment != null) {
			((RequestMicListFragment) listFragment).onMicListEmptied();
		}
	}

	@Override
	public void showBlacklistDialog(final String userName, final long toUid,
									final BottomSheetDialog sheetDialog, boolean gift) {
		new CommonDialog(context)
				.hideTitle().setContent(String.format(ResUtil.getString(R.string.add_to_backlist_msg), userName))
				.setConfirmText(ResUtil.getString(R.string.common_confirm))
				.setCancelText(ResUtil.getString(R.string.common_cancel))
				.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						getPresenter().onClickForbidUser(toUid);
						if (sheetDialog != null) {
							sheetDialog.dismiss();
						}
						StatsUtil.onEvent(context, "add_blacklist_windowshow_click");
					}
				}).show();
	}

	@Override
	public void showManagerMenuEntry(String userName, long toUid, boolean isSilence,
									 boolean isBlack) {
		showManagerMenu(userName, toUid, isSilence, isBlack);
	}

	@Override
	public void onAudienceForbidden() {
		// Closing the room alone is not enough; background playback is also told to quit.
		showToast(ResUtil.getString(R.string.audience_enter_forbidden));
		closeRoom();

		LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
	}

	@Override
	public void setSynWeiboVisible(boolean isVisible) {
		levelThreeContainer.setSynWeiBoVisibility(isVisible);
	}

	@Override
	public void showBtnByFuncType() {
		levelThreeContainer.showBtnByFuncType(liveRoomInfo);
	}

	@Override
	public void updateSyncWeiboStatus(boolean isSync) {
		levelThreeContainer.updateSyncWeiboStatus(isSync);
	}

	private Fragment getRequestMicListFragment() {
		if (getActivity() == null) {
			return null;
		}
		return getActivity().getSupportFragmentManager().findFragmentByTag("request_mic_list");
	}

	@Override
	public void onQuestionReceived(DataQuestionBean questionBean) {
		if (questionBean == null) {
			return;
		}
		// The timestamp is taken before any UI work so the report reflects when the question
		// arrived.
		long currentTime = System.currentTimeMillis();

		this.questionBean = questionBean;
		// With anyone on mic the question goes through the combined mic/question path, otherwise
		// it is shown on its own.
		if (getPresenter().getCurrentOnMicBeans() != null && getPresenter().getCurrentOnMicBeans().size() > 0) {
			showMicOrQuestion((Object) questionBean);
		} else {
			showQuestion(questionBean);
		}

		if (liveRoomInfo != null) {
			LogReporter.getInstance().report(LogEventFactory.create(currentTime,
					liveRoomInfo.getRoomId(), liveRoomInfo.getStatus(), "200-success", liveRoomInfo.getUid(),
					questionBean.getQuestionUid(), questionBean.getQuestionId(), questionBean.getGoldPrice()));
		}
	}

	/**
	 * 更新麦位列表
	 */
	@Override
	public void updateMicListWithFlags(List<DataMicBean> onMicList, boolean isPCRoomType, boolean isAllMicOnHost) {
		// A null list leaves the mic view unchanged, while an empty list is still passed on and
		// updates it.
		if (onMicList == null) {
			return;
		}

		levelTwoContainer.updateMicList(onMicList);
	}

	@Override
	public void clearMicView() {
		levelTwoContainer.clearMic();
	}

	@Override
	public void updateMicListIfNotEmpty(List<DataMicBean> micList) {
		// Unlike updateMicListWithFlags, an empty list is ignored here.
		if (micList != null && micList.size() != 0) {
			levelTwoContainer.updateMicList(micList);
		}
	}
	@Override
	public void onMicAndQuestionReceived(DataMicAndQuestionBean micAndQuestionBean) {
		if (micAndQuestionBean == null) {
			return;
		}
		levelTwoContainer.updateMicAndQuestion(micAndQuestionBean);
	}

	public void showMicOrQuestion(Object micOrQuestionBean) {
		if (micOrQuestionBean == null) {
			return;
		}
		// Lists are treated as mic lists; any other type besides DataQuestionBean is silently
		// ignored.
		if (micOrQuestionBean instanceof List) {
			List<DataMicBean> dataMicBeanList = (List<DataMicBean>) micOrQuestionBean;
			levelTwoContainer.updateMicList(dataMicBeanList);
		} else if (micOrQuestionBean instanceof DataQuestionBean) {
			DataQuestionBean questionBean = (DataQuestionBean) micOrQuestionBean;
			levelTwoContainer.updateQuestion(questionBean);
		}

	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

		// The checks run in order system-defend, comment level, then comment ban; the action is
		// always consumed (returns true) so the IME never handles it.
		if (AccountManager.getInstance().getAccount().isSystemDefend()) {
			ToastUtil.show(getContext().getString(R.string.system_defend_can_not_publish));
			return true;
		}
		if (AppConfig.enableCommentLevelLimit) {
			int minLevel = AccountManager.getInstance().getAccount().getCommentMinLevel();
			if (!LevelChecker.check(getActivity(),
					ANDROID_TAG,
					String.format(getString(R.string.comment_level_limit), minLevel),
					minLevel)) {
				return true;
			}
		}

		// Banned users may still send when they are the host.
		if (getPresenter().isForbidedComment() && !isHost) {
			int message_id = R.string.user_be_forbided_comment;
			showToast(message_id);
			return true;
		}

		if (textView == inputEditText && i == EditorInfo.IME_ACTION_SEND) {
			String msg = inputEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(msg)) {
				//如果表情面板打开了，先去关闭表情面板
				if (EmojiPanel.isShowing()) {
					if (imgZoomable) {
						hideGiftBanner();
						// In zoomable image mode the gift banner is hidden first and the panel
						// closed 300 ms later.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EmojiPanel.hide(getContext());
							}
						}, 300);
					} else {
						EmojiPanel.hide(getContext());
					}
				} else {
					long costGold = 0;
					// Only normal-tab chat carries the selected gold price; other tabs build the
					// bubble with 0.
					if (currentTabId == R.id.rb_normal_tab_title) {
						costGold = getSelectedGoldPrice();
					}else{
						costGold = 0;
					}
					// A missing room info sends room id 0.
					sendByTab(LiveRoomFactory.buildChatMessageWithBubble(msg,
							liveRoomInfo != null ? liveRoomInfo.getRoomId() : 0, costGold), msg);
				}
			} else {
				ToastUtil.show(ResUtil.getString(R.string.send_msg_empty));
			}
		}
		return true;
	}

	private void clearInput() {
		if (currentTabId == R.id.rb_normal_tab_title) {
			emptyText = "";
		} else if (currentTabId == R.id.rb_global_broadcast_title) {
			broadcastInput = "";
		} else if (currentTabId == R.id.rb_go_wall_title) {
			goWallInput = "";
		}
		inputEditText.setText("");
		// The counter text is reset to 0 of maxInputLength (25 by default).
		titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), 0, maxInputLength));
	}

	/**
	 * 根据当前页签进行发送处理
	 */
	private void sendByTab(String bubbleMessage, String msg) {
		Logger.d(LOG_TAG, "handleSend" + currentTabId);
		if (currentTabId == R.id.rb_normal_tab_title) {// 普通消息发送弹幕
			getPresenter().sendCustomMessage(2, bubbleMessage, true);
			clearInput();
			resetInputState();
			showCtrlHideSendArea();

			String userId = String.valueOf(AccountManager.getInstance().getAccount().getUid());
			// The order id is uid plus current milliseconds, computed again below for the stats
			// map, so the two ids may differ by a few milliseconds.
			PayReporter.reportOrder(userId + System.currentTimeMillis(), "aa", "CNY", 1.0f);

			//amount 默认为0
			Map map = new HashMap<String,String>(4);
			map.put("userid",userId);
			map.put("orderid",userId + System.currentTimeMillis());
			map.put("item",getContext().getResources().getString(R.string.send_bullet_chat));
			map.put("amount","0");

			StatsUtil.onEvent(getContext(),"__finish_payment",map);
		} else if (currentTabId == R.id.rb_global_broadcast_title) {// 全服广播
			// isBroadcastSending blocks repeated broadcast or wall sends while one is pending; it
			// is shared by both tabs and is not cleared in this method.
			if (isBroadcastSending) {
				return;
			}
			isBroadcastSending = true;

			getPresenter().createBroadcast(liveRoomInfo.getRoomId(), msg, 0);

			HashMap<String, String> tagMap = new HashMap<>();
			tagMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));

			UxaEventHelper.getInstance().createEvent("pay_gold", "click_guangbo_send")
					.setPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtras
					(tagMap).report();
		} else if (currentTabId == R.id.rb_go_wall_title) { // 上墙
			if (isBroadcastSending) {
				return;
			}
			isBroadcastSending = true;
			getPresenter().createGoWall(liveRoomInfo.getRoomId(), msg, getSelectedGoldPrice());
			HashMap<String, String> tagMap = new HashMap<>();
			tagMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
			UxaEventHelper.getInstance().createEvent("pay_gold", "click_shangqiang_send")
					.setPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtras(tagMap).report();
		}
	}

	@Override
	public boolean isClearLayoutVisible() {
		return levelThreeContainer.isClearLayoutVisibility();
	}

	/**
	 * Only the back key is consumed; in zoomable image mode it closes the gift banner instead of
	 * the room.
	 */
	public boolean handleKeyBack(int keyCode, KeyEvent keyEvent) {
		boolean eaten = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			eaten = true;
			if (imgZoomable) {
				hideGiftBanner();
			} else {
				onCloseRoomClick();
			}
		}
		return eaten;
	}
}
