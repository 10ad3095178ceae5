/*
 * Drives the save and load screen. init reads the intent, sets the mode, requests the slot list
 * and fetches upload credentials ahead of time. In load mode a slot click returns that slot's
 * position to the caller. In save mode a click may first ask for VIP or for confirmation; the save
 * then compresses the picture, makes sure credentials are valid, uploads the picture to OSS,
 * records the save with the uploaded object key and reloads the list. Failures along this chain
 * end in onSaveFailed, except a missing credential object in uploadToOss, and a reload also
 * follows a return from the VIP purchase page.
 */
package com.solrino.novel.read.avg.progress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataAvgProgress;
import com.solrino.novel.network.response.ResponseAvgProgressList;

import java.io.File;

public class AvgSaveLoadPresenter extends BasePresenter<AvgSaveLoadView> implements AvgProgressAdapter.ItemActionListener {

	private static final String TAG = "SaveAndLoadPresenter";
	/**
	 * 当前模式：保存、读取
	 */
	private int mode;
	/**
	 * 当前章节中的信息
	 */
	private DataChapterDetail.DialogRespsBean dialogResp;

	private String picPath;
	/**
	 * 作品ID
	 */

	private long novelId;

	/**
	 * Cached from the last list response, or from the account service on a click; its user type
	 * decides whether member-only slots can be saved into.
	 */
	private DataLogin loginInfo;

	/**
	 * Set when the purchase page opens and cleared by either list callback, so onUIResume reloads
	 * only once per visit.
	 */
	private boolean needRefresh = false;

	/**
	 * Filled by queryUploadInfo at startup, or later by compressAndUpload when it is absent or
	 * expired.
	 */
	protected DataUploadInfo uploadInfo;

	@Override
	public void onUIResume() {
		super.onUIResume();
		// 从购买会员界面返回后，需要更新用户数据
		if (needRefresh) {
			loadProgress(novelId, mode);
		}
	}

	public void init(Intent intent) {
		novelId = intent.getLongExtra("novelId", 0L);
		dialogResp = (DataChapterDetail.DialogRespsBean) intent.getSerializableExtra("dialog");
		// A missing mode defaults to saving.
		mode = intent.getIntExtra("mode", AvgSaveLoadActivity.MODE_SAVE);
		picPath = intent.getStringExtra("pic");

		getUI().showMode(mode);
		loadProgress(novelId, mode);

		// Credentials are fetched ahead of time so a later save can skip that request while they
		// are still valid.
		queryUploadInfo();
	}

	public void loadProgress(long novelId, int mode) {
		NovelRequestManager.getInstance().getAvgProgressList(novelId, mode, AvgSaveLoadActivity.SOURCE_TAG,
				new ResponseCallback<ResponseAvgProgressList>() {
					@Override
					public void completed(ResponseAvgProgressList response) {
						needRefresh = false;
						if (!isActivityExist()) {
							return;
						}

						boolean isVip = false;
						// An empty list shows the empty view, so the VIP flag and loginInfo are
						// updated only when at least one slot exists.
						if (response.getData() != null && response.getData().getProgressList().size() > 0) {
							// Only user type 1 counts as VIP for the header row.
							isVip = response.getData().getUserResp().getUserType() == 1;
							getUI().showProgressList(response.getData().getProgressList(), isVip);
							loginInfo = response.getData().getUserResp();
						} else {
							getUI().setEmptyVisible(true);
						}

					}

					@Override
					public void failure(Throwable e) {
						needRefresh = false;
						getUI().setEmptyVisible(true);
					}
				});
	}

	/**
	 * The argument is the clicked slot's serial number; it reaches saveAvgProgress and the object
	 * key as their mode value.
	 */
	public void uploadAndSave(final int mode) {
		getUI().showWaitingDialog();
		compressAndUpload(mode, picPath);
	}

	private void compressAndUpload(final int mode, final String mergedPath) {
		final File file = UrlUtils.compressImage(Uri.fromFile(new File(mergedPath)), false, false, -1);
		// A failed compression stops the save before any network request is made.
		if (null == file || !file.exists()) {
			onSaveFailed("compress pic error");
		} else if (null != uploadInfo && !uploadInfo.isTokenExpired()) {
			// 有凭证
			uploadToOss(file.getAbsolutePath(), mode);
		} else {
			// 无凭证，先去请求凭证
			NetworkManager.getInstance().requestUploadInfo(2, AvgSaveLoadActivity.SOURCE_TAG, new ResponseCallback<ResponseUploadInfo>() {
				@Override
				public void completed(ResponseUploadInfo response) {
					if (null == response) {
						onSaveFailed("queryUploadInfo empty response");
						return;
					}
					uploadInfo = response.getData();
					uploadToOss(file.getAbsolutePath(), mode);
				}

				@Override
				public void failure(Throwable throwable) {
					onSaveFailed("queryUploadInfo failure, throwable:" + (null == throwable ? "null" : throwable.getMessage()));
				}
			});
		}
	}

	private void uploadToOss(String filePath, final int mode) {
		if (uploadInfo != null) {
			OssUploadClient client = new OssUploadClient(uploadInfo.getAccessKeyId(),
					uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken());
			DataLogin data = ServiceHub.getInstance().getAccountService().getLoginData();
			if (data != null) {
				// The key joins uid, novel id, slot and time, with no separator between slot and
				// time: uid 7, novel 42, slot 3 and time 1000 give save_data_src7_42_31000.png.
				final String objectKey = "save_data_src" + data.getUid() + "_" + novelId + "_" + mode + System.currentTimeMillis() + ".png";
				client.upload(uploadInfo.getBucketName(), objectKey, filePath,
						new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
							@Override
							public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {

								// dialogResp is read only from the extras set by startSave, so
								// this path needs the screen to have been opened in save mode.
								NovelRequestManager.getInstance().saveAvgProgress(mode, novelId,
										dialogResp.getChapterId(), dialogResp.getDialogId(), dialogResp.getRoleId(),
										objectKey, AvgSaveLoadActivity.SOURCE_TAG, new ResponseCallback<ResponseNoData>() {

											@Override
											public void completed(ResponseNoData response) {
												getUI().dismissWaitingDialogIfShowing();
												ToastUtils.show(getString(R.string.save_success));
												// The field is named explicitly because the mode
												// parameter here holds the slot number, not the
												// screen mode.
												loadProgress(novelId, AvgSaveLoadPresenter.this.mode);
											}

											@Override
											public void failure(Throwable e) {
												onSaveFailed("saveAvgProgress failure: " + e);
											}
										});
							}

							@Override
							public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
								// only one of the two exceptions is set
								onSaveFailed("oss fault :" + (serviceException != null ? serviceException.getErrorCode() : clientExcepion));
							}
						});

			} else {
				onSaveFailed("login data null");
			}
		} else {
			// Without credentials the waiting dialog is dismissed before the toast.
			getUI().dismissWaitingDialogIfShowing();
			ToastUtils.show(getString(R.string.toast_pic_upload_faile));
		}
	}

	private void queryUploadInfo() {
		NetworkManager.getInstance().requestUploadInfo(2, AvgSaveLoadActivity.SOURCE_TAG, new ResponseCallback<ResponseUploadInfo>() {
			@Override
			public void completed(ResponseUploadInfo response) {
				// Failures and unsuccessful responses leave uploadInfo unchanged;
				// compressAndUpload then asks for credentials when the user saves.
				if (response != null && response.isSuccess()) {
					DataUploadInfo data = response.getData();
					uploadInfo = data;
				}
			}

			@Override
			public void failure(Throwable throwable) {

			}
		});
	}

	/**
	 * The user always sees the same generic message; the specific cause goes only to the log.
	 */
	public void onSaveFailed(String errMsg) {
		getUI().dismissWaitingDialogIfShowing();
		ToastUtils.show("保存失败");
		Logger.log(TAG, "Save Fault :" + errMsg);
	}

	public void openVipPurchase() {
		// Set before leaving so that onUIResume reloads the list and the VIP state once the
		// purchase page closes.
		needRefresh = true;
		SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.getBuyVipUrl());
	}

	@Override
	public void onProgressClick(DataAvgProgress progress) {
		if (progress == null) {
			return;
		}
		if (mode == AvgSaveLoadActivity.MODE_LOAD) {
			// 读取
			getUI().finishWithResult(progress.getSerialNum(), progress.getNovelId(), progress.getChapterId());
		} else {
			// Falls back to the account service when no list response has set it.
			if (loginInfo == null) {
				loginInfo = ServiceHub.getInstance().getAccountService().getLoginData();
				Logger.log(TAG, "dataLogin == null!");
			}

			// Saving is allowed unless the slot is member-only and the user type is 0; a null
			// loginInfo also allows it. An occupied slot, one whose dialog id is not 0, asks
			// before it is overwritten.
			if (loginInfo == null || !progress.isMember() || loginInfo.getUserType() != 0) {
				// 保存
				if (progress.getDialogId() != 0L) {
					// 有内容
					showLoadConfirmDialog(progress);
				} else {
					// 空白
					uploadAndSave(progress.getSerialNum());
				}
			} else {
				// 需要VIP
				showVipDialog();
			}
		}
	}

	private void showVipDialog() {
		final CommonDialog commonDialog = new CommonDialog(getContext(), 0);
		// Confirm opens the purchase page and arms the reload on resume.
		commonDialog.setTitleVisibility(0)
				.setTitleText(R.string.avg_attention)
				.setContentText(R.string.avg_save_vip_msg)
				.setCancelText(R.string.common_cancel)
				.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View view) {
						openVipPurchase();
					}
				})
				.setConfirmText(R.string.buy_vip)
				.setCancelable(false);
		commonDialog.show();
	}

	private void showLoadConfirmDialog(final DataAvgProgress progress) {
		final CommonDialog commonDialog = new CommonDialog(getContext(), 0);
		// Shown before writing over an occupied slot; only confirm starts the upload.
		commonDialog.setTitleVisibility(0)
				.setTitleText(R.string.avg_attention)
				.setContentText(R.string.avg_attention_text)
				.setCancelText(R.string.common_cancel)
				.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View view) {
						uploadAndSave(progress.getSerialNum());
					}
				})
				.setConfirmText(R.string.common_confirm)
				.setCancelable(false);
		commonDialog.show();
	}

	@Override
	public void onBuyVipClick() {
		// The header row's buy controls lead here and share the reload-on-resume path with the VIP
		// dialog.
		openVipPurchase();
	}
}
