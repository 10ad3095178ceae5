/*
 * Backs the story editing screen: it reads the novel, chapter, type and branch values from the
 * launching intent, loads the chapter's dialog items, and sends new, changed and deleted items
 * through NovelRequestManager, reporting each result back to StoryEditView. Most editing helpers
 * work on one shared item, the one stored by setCurrentDialog. They change that item in place and
 * then send the whole item through modifyDialog, so setCurrentDialog must run before any of them.
 * New items go through saveDialog. When no chapter exists yet, saveDialog first asks the server
 * for one and only then inserts the item. A single AudioPlayer plays the media, and its state
 * changes are passed on to the content adapter through onPlayStateChanged.
 */
package com.solrino.novel.write.story.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataDialogMaterial;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEditButton;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataRequestStoryContentBean;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryContentListBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseStoryContentItemInfo;
import com.solrino.base.bean.response.ResponseStoryContentList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.extendmenu.ExtendMenuItem;
import com.solrino.library.view.round.RCImageView;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.novel.write.story.background.BgMusicManagerFragment;
import com.solrino.novel.write.story.background.BgPicManagerActivity;
import com.solrino.novel.write.story.condition.NovelConditionalSettingActivity;
import com.solrino.novel.write.story.ending.NovelEndingSettingActivity;
import com.solrino.novel.write.story.value.NovelFormulaSettingActivity;
import com.solrino.player.AudioPlayer;
import com.solrino.player.AudioPlayerListener;
import com.solrino.player.OnPlayStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the listener for its own AudioPlayer, so that play-state changes can be turned into
 * audio states for the content adapter's rows.
 */
public class StoryEditPresenter extends BasePresenter<StoryEditView> implements OnPlayStateChangeListener {

    /**
     * Roles read from the intent extra. addOptionDialog searches this list for the first role
     * whose getIsLeader() is 1.
     */
    private ArrayList<DataStoryRoleBean> roleList;
    /**
     * 追加修改数据
     */
    private String branchTitle = null;
    /**
     * Branch title and subtitle are taken as given from the intent and are only read back through
     * their getters.
     */
    private String branchSubtitle = null;
    /**
     * 小说的章节类型 {@link com.solrino.base.bean.data.ChaptersBean}
     */
    private int chapterType = -1;
    /**
     * 小说的类型 {@link com.solrino.base.bean.data.NovelResp}
     */
    private int novelType = -1;
    /**
     * 当前章的ID
     */
    private long chapterId = -1;
    /**
     * 小说ID
     */
    private long novelId = -1;
    /**
     * 父章ID（只有在新建分叉小说时有意义）
     */
    private long parentChapterId = 0;

    /**
     * Created once in parseIntent. It is stopped in onUIStop and released in onUIDestory.
     */
    private AudioPlayer audioPlayer;
    /**
     * Set at the start of insertDialog and modifyDialog. reportEditResult uses it as the start
     * time of the failed request it reports.
     */
    private long lastActionTime;
    /**
     * Media type of the last playMedia call that started playback, and -1 before that. playMedia
     * compares against it to choose between a toggle and a switch, and onPlayStateChanged passes
     * it to the adapter.
     */
    private int playingType = -1;
    /**
     * Built in parseIntent from the novel and chapter types parsed from the intent. Any later
     * change to those fields does not reach the provider.
     */
    private StoryEditMenuProvider menuProvider;
    /**
     * Created on the first showFormulaDialog call and reused by later calls. updateFormula and the
     * dialog's action click read its data list.
     */
    private FormulaEditAdapter formulaAdapter;
    /**
     * Replaced on every showFormulaDialog call. isFormulaDialogShowing checks only the most recent
     * one.
     */
    private CommonDialog formulaDialog;
    /**
     * The item being edited. The edit methods change this object in place and send it with
     * modifyDialog, and the new-item methods copy its dialog id when it is set.
     */
    private DataStoryContentItemBean currentDialog;
    /**
     * Position stored next to currentDialog. Within the code shown here it is only read back
     * through getCurrentPosition.
     */
    private int currentPosition;

    /**
     * Parses the intent at once, so the ids, the menu provider and the audio player exist before
     * any other method runs.
     */
    public StoryEditPresenter(Context activity, Intent intent) {
        parseIntent(activity, intent);
    }

    /**
     * When the intent is null or has no extras, the ids stay at -1, but the menu provider and the
     * player are still created. Bundle getters return 0 for missing long or int keys, so a bundle
     * without chapterId gives 0, and saveDialog treats that as a chapter that does not exist yet.
     */
    private void parseIntent(Context activity, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            // Unchecked cast of the serialized role list. It is null when the key is absent.
            roleList = (ArrayList<DataStoryRoleBean>) bundle.getSerializable("Android_StoryEditActivity");
            novelId = bundle.getLong("novelId");
            chapterId = bundle.getLong("chapterId");
            chapterType = bundle.getInt("chapterType");
            novelType = bundle.getInt("novelType");
            branchTitle = bundle.getString("branchTitle");
            branchSubtitle = bundle.getString("branchSubtitle");
            parentChapterId = bundle.getLong("parentChapterId");
        }
        // Must come after the bundle is read, because the provider keeps the novelType and
        // chapterType values passed here.
        menuProvider = new StoryEditMenuProvider(activity, novelType, chapterType);
        // Guards against creating a second player. Only one AudioPlayer is ever in use.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(false);
            audioPlayer.setPlayerListener(new AudioPlayerListener() {
                @Override
                public void onStateChanged(int playerState) {
                    // Sends player states into onPlayStateChanged, so the UI reacts to both this
                    // player's listener and the interface method.
                    onPlayStateChanged(playerState);
                }
            });
        }
    }

    /**
     * 生成chapter章节
     */
    private void createChapterForBranch(DataStoryContentItemBean dataStoryContent) {
        // Asks the server for a chapter under parentChapterId. On success it stores the returned
        // chapter id and then inserts the pending item with view state 3, so the request goes out
        // with opt 2. On failure, or when the response is unsuccessful, the item is dropped and
        // the list is only refreshed.
        NovelRequestManager.getInstance()
                .getChapterInfoByTime(
                        novelId,
                        chapterType,
                        "Android_StoryEditActivity",
                        parentChapterId,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleChapterInfo((ResponseChapterInfo) data);
                            }

                            void handleChapterInfo(ResponseChapterInfo chapterInfo) {
                                // The response can arrive after the screen is gone, so every
                                // callback checks isActivityExist before touching getUI().
                                if (!isActivityExist()) {
                                    return;
                                }
                                if (null != chapterInfo && chapterInfo.isSuccess()) {
                                    getUI().notifyDataChanged();
                                    ChaptersBean chapterInfoResp = chapterInfo.getData();
                                    // The new id must be stored before insertDialog, because
                                    // insertDialog builds its request from the chapterId field.
                                    setChapterId(chapterInfoResp.getChapterId());
                                    insertDialog(3, dataStoryContent);
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                if (!isActivityExist()) {
                                    return;
                                }
                                getUI().notifyDataChanged();
                            }
                        });
    }

    /**
     * 加载当前章的所有对话信息
     */
    public void loadDialogs() {
        // Loads nothing unless both ids are positive. An id of -1 or 0 returns before the waiting
        // dialog is shown.
        if (novelId <= 0 || chapterId <= 0) {
            return;
        }

        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }

        NovelRequestManager.getInstance()
                .getChapterStoryContentList(
                        novelId,
                        chapterId,
                        "Android_StoryEditActivity",
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleDialogList((ResponseStoryContentList) data);
                            }

                            void handleDialogList(ResponseStoryContentList response) {
                                if (!isActivityExist()) {
                                    return;
                                }

                                // Any response dismisses the waiting dialog here.
                                getUI().dismissWaitingDialogIfShowing();
                                // A successful response with null data shows an empty list. An
                                // unsuccessful response or a network failure switches the view to
                                // its loading state.
                                if (response.isSuccess()) {
                                    DataStoryContentListBean dataContentList = response.getData();
                                    if (null == dataContentList) {
                                        getUI().showContent(null);
                                    } else {
                                        ArrayList<DataStoryContentItemBean> list = dataContentList.getDialogs();
                                        getUI().showContent(list);
                                    }
                                } else {
                                    getUI().showLoading();
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                if (!isActivityExist()) {
                                    return;
                                }
                                getUI().dismissWaitingDialogIfShowing();
                                getUI().showLoading();
                            }
                        });
    }

    /**
     * Sends the removal of dialogId and gives position back to the view. A successful response
     * reports true. A failure reports false. An unsuccessful response changes nothing in the UI.
     */
    public void deleteDialog(long dialogId, int position) {
        NovelRequestManager.getInstance()
                .updateNovelIds(
                        novelId, chapterId, dialogId,
                        "Android_StoryEditActivity",
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleDeleteResult((ResponseNoData) data);
                            }

                            void handleDeleteResult(ResponseNoData response) {
                                if (!isActivityExist()) {
                                    return;
                                }
                                if (response.isSuccess()) {
                                    getUI().updateContentState(true, position);
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                if (!isActivityExist()) {
                                    return;
                                }

                                getUI().updateContentState(false, position);
                            }
                        });
    }

    /**
     * 获取menu菜单项
     *
     * @param novelType {@link com.solrino.base.bean.data.NovelResp}
     * @param chapterType {@link com.solrino.base.bean.data.ChaptersBean}
     */
    public List<DataNovelEditButton> getEditButtons(int novelType, int chapterType) {
        return menuProvider.getEditButtons(novelType, chapterType);
    }

    /**
     * 获取拓展区的菜单项
     *
     * @param novelType {@link com.solrino.base.bean.data.NovelResp}
     * @param chapterType {@link com.solrino.base.bean.data.ChaptersBean}
     * @param dataType {@link com.solrino.base.bean.data.DataStoryContentItemBean}
     */
    public List<ExtendMenuItem> getExtendMenuItems(int novelType, int chapterType, int dataType) {
        return menuProvider.getMenuItems(novelType, chapterType, dataType);
    }

    /**
     * 插入对话,或修改对话
     *
     * @param viewState 为2时请求opt为1，否则为2
     * @param dataStoryDialogBean
     */
    public void insertDialog(int viewState, DataStoryContentItemBean dataStoryDialogBean) {
        if (isActivityExist()) {
            getUI().hideLoading();
        }
        // Records the start time so that a later failure report can cover the time since the
        // request was sent.
        lastActionTime = System.currentTimeMillis();
        // The request uses the chapterId field as it is at this moment. When called from
        // createChapterForBranch, that is the id just returned by the server.
        DataRequestStoryContentBean requestBean =
                DataRequestStoryContentBean.buildRequestBean(novelId, chapterId, dataStoryDialogBean);
        // Example: a call with view state 2 sends opt 1, while the calls from saveDialog through
        // addTextDialog or addImageDialog pass 3 and send opt 2.
        if (viewState == 2) {
            requestBean.setOpt(1);
        } else {
            requestBean.setOpt(2);
        }
        NovelRequestManager.getInstance()
                .getStoryContentItemAlt(
                        getUI().getPageName(),
                        requestBean,
                        new ResponseCallback() {

                            @Override
                            public void completed(Object data) {
                                handleInsertResult((ResponseStoryContentItemInfo) data);
                            }

                            void handleInsertResult(ResponseStoryContentItemInfo response) {
                                if (!isActivityExist()) {
                                    return;
                                }
                                // Only a successful response updates the item, and it passes
                                // viewState on so the view knows whether this was an insert or a
                                // change. An unsuccessful response leaves the view as it was and
                                // sends no report.
                                if (response.isSuccess()) {
                                    getUI().notifyDataChanged();
                                    getUI().updateContentItem(true, viewState, response.getData());
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                // The list is refreshed only when the screen still exists, but the
                                // failure is reported either way.
                                if (isActivityExist()) {
                                    getUI().notifyDataChanged();
                                }
                                // Uses a fixed message when no Throwable is given. Otherwise it
                                // uses the Throwable's own message, which can be null.
                                String errorMsg =
                                        error == null ? "300-insert dialog failure with throwable" : error.getMessage();

                                // false marks this report as an insert, so the event carries "0".
                                reportEditResult(false, errorMsg);
                            }
                        });
    }

    /**
     * Sends the full item, including every nested option, condition, formula and material, with a
     * fixed view state of 1. All edit helpers below end here after changing currentDialog in
     * place.
     */
    public void modifyDialog(DataStoryContentItemBean dataStoryDialogBean) {
        if (isActivityExist()) {
            getUI().hideLoading();
        }
        lastActionTime = System.currentTimeMillis();
        final DataRequestStoryContentBean requestBean =
                DataRequestStoryContentBean.buildRequestBean(novelId, chapterId, dataStoryDialogBean);
        NovelRequestManager.getInstance()
                .getStoryContentItem(
                        getUI().getPageName(),
                        requestBean,
                        new ResponseCallback() {

                            @Override
                            public void completed(Object data) {
                                handleModifyResult((ResponseStoryContentItemInfo) data);
                            }

                            void handleModifyResult(ResponseStoryContentItemInfo response) {
                                if (!isActivityExist()) {
                                    return;
                                }

                                if (response.isSuccess()) {
                                    getUI().notifyDataChanged();
                                    getUI().updateContentItem(true, 1, response.getData());
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                // Unlike insertDialog, a failure here also tells the view the
                                // update failed, passing false and a null item.
                                if (isActivityExist()) {
                                    getUI().notifyDataChanged();
                                    getUI().updateContentItem(false, 1, null);
                                }
                                String errorMsg =
                                        error == null ? "300-modify dialog failure with throwable" : error.getMessage();
                                reportEditResult(true, errorMsg);
                            }
                        });
    }

    /**
     * Builds one dialog-edit event from lastActionTime, the current time, "1" for a change or "0"
     * for an insert, and the error text, and hands it to EventTracker.
     */
    private void reportEditResult(boolean isModify, String errorMsg) {
        long reportTime = System.currentTimeMillis();
        EventTracker.getInstance()
                .track(ReportEvent
                        .createDialogEditEvent(lastActionTime,
                                reportTime,
                                isModify ? "1" : "0",
                                errorMsg));
    }

    /**
     * 添加文字
     *
     * @param role
     */
    public void addTextDialog(DataStoryRoleBean role, String value) {
        // Returns without a request when the text is null or empty, or when no role is given.
        if (TextUtils.isEmpty(value) || role == null) {
            return;
        }

        DataStoryContentItemBean dialog = new DataStoryContentItemBean();
        dialog.setRoleId(role.getRoleId());
        dialog.setRoleResp(role);
        dialog.setContent(value);
        // Content type 1 holds text and type 2 holds an image URL with its size. Both are saved
        // with view state 3.
        dialog.setContentType(1);
        dialog.setUpdateTime(System.currentTimeMillis());

        saveDialog(dialog, 3);
    }

    /**
     * 添加图片
     *
     * @param role
     */
    public void addImageDialog(DataStoryRoleBean role, String url, int width, int heights) {
        // Same checks as addTextDialog, applied to the image URL.
        if (TextUtils.isEmpty(url) || role == null) {
            return;
        }

        DataStoryContentItemBean dialog = new DataStoryContentItemBean();
        dialog.setRoleId(role.getRoleId());
        dialog.setRoleResp(role);
        dialog.setImageUrl(url);
        dialog.setContentType(2);
        dialog.setWidth(width);
        dialog.setHeight(heights);
        dialog.setUpdateTime(System.currentTimeMillis());

        saveDialog(dialog, 3);
    }

    /**
     * 添加选项
     *
     * @param state
     */
    public void addOptionDialog(int state) {
        // Picks the first role whose getIsLeader() is 1. Without such a role the option item is
        // not created.
        DataStoryRoleBean role = null;
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).getIsLeader() == 1) {
                role = roleList.get(i);
                break;
            }
        }

        // 当前没有添加主角,该项不可添加
        if (role == null) {
            return;
        }

        DataStoryContentItemBean dialog = new DataStoryContentItemBean();
        // A new option item takes the current item's dialog id when an item is selected. Otherwise
        // the id is left unset on the new bean.
        if (getCurrentDialog() != null) {
            dialog.setDialogId(getCurrentDialog().getDialogId());
        }
        dialog.setRoleId(role.getRoleId());
        dialog.setRoleResp(role);
        dialog.setContentType(4);
        dialog.setUpdateTime(System.currentTimeMillis());

        // 初始化选项
        List<DataOptions> optinList = new ArrayList<>();

        // Every new option item starts with exactly two options, both with TARGETTYPE_NONE, so
        // each has no jump target until one is set through setJumpTarget.
        DataOptions dataOption1 = new DataOptions();
        dataOption1.setTargetType(DataOptions.TARGETTYPE_NONE);
        optinList.add(dataOption1);

        DataOptions dataOption2 = new DataOptions();
        dataOption2.setTargetType(DataOptions.TARGETTYPE_NONE);
        optinList.add(dataOption2);
        dialog.setOptionsList(optinList);

        saveDialog(dialog, state);
    }

    /**
     * 设置条件对话
     */
    public void setConditionDialog(int type, DataFormula dataFormula, String props,
                                   int viewState) {

        // View state 1 edits the condition of the current item in place and sends it with
        // modifyDialog. Any other state builds a new type 5 item and sends it through saveDialog
        // with that state.
        if (viewState == 1) {

            DataStoryContentItemBean currentDialogResp = getCurrentDialog();
            DataCondition dataCondition = currentDialogResp.getCondition();
            dataCondition.setConditionType(type);
            dataCondition.setConditionFormula(dataFormula);
            dataCondition.setGoodsIds(props);
            currentDialogResp.setCondition(dataCondition);
            currentDialogResp.setUpdateTime(System.currentTimeMillis());
            modifyDialog(currentDialogResp);

        } else {
            DataStoryContentItemBean currentDialogResp = new DataStoryContentItemBean();

            // The bean is new, so this only finds a condition when the bean's constructor creates
            // one. If it is null, a condition is built with a "met" option (isMeet 1) followed by
            // a "not met" option (isMeet 0).
            DataCondition dataCondition = currentDialogResp.getCondition();

            if (getCurrentDialog() != null) {
                currentDialogResp.setDialogId(getCurrentDialog().getDialogId());
            }

            if (dataCondition == null) {
                dataCondition = new DataCondition();
                List<DataOptions> options = new ArrayList<>();
                // 满足
                DataOptions dataTrue = new DataOptions();
                dataTrue.setTargetType(DataOptions.TARGETTYPE_NONE);
                dataTrue.setIsMeet(1);
                dataTrue.setContent(getString(R.string.condition_meet));
                options.add(dataTrue);
                // 不满足
                DataOptions dataFalse = new DataOptions();
                dataFalse.setTargetType(DataOptions.TARGETTYPE_NONE);
                dataFalse.setIsMeet(0);
                dataFalse.setContent(getString(R.string.condition_not_meet));
                options.add(dataFalse);
                dataCondition.setOptionsList(options);
            }

            // Type, formula and item ids are written in the same way on both paths, whether the
            // condition was just built or already existed.
            dataCondition.setConditionType(type);
            dataCondition.setConditionFormula(dataFormula);
            dataCondition.setGoodsIds(props);
            currentDialogResp.setCondition(dataCondition);
            currentDialogResp.setContentType(5);
            currentDialogResp.setUpdateTime(System.currentTimeMillis());

            saveDialog(currentDialogResp, viewState);
        }
    }

    /**
     * Example: a screen opened with chapterId 0 first creates the chapter through
     * createChapterForBranch and then inserts the item with view state 3, which ignores the state
     * passed here. A positive chapterId inserts at once with the given state.
     */
    private void saveDialog(DataStoryContentItemBean bean, int viewState) {
        if (chapterId <= 0) {
            // 分章
            getUI().hideLoading();
            createChapterForBranch(bean);
        } else {
            insertDialog(viewState, bean);
        }
    }

    public String getBranchTitle() {
        return branchTitle;
    }

    public String getBranchSubtitle() {
        return branchSubtitle;
    }

    public int getChapterType() {
        return chapterType;
    }

    public int getNovelType() {
        return novelType;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public ArrayList<DataStoryRoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(ArrayList<DataStoryRoleBean> roleList) {
        this.roleList = roleList;
    }

    /**
     * Checks only for the -1 default. An id of 0 from a bundle without the key passes here, while
     * loadDialogs would still skip it.
     */
    public boolean hasValidIds() {
        return (novelId != -1 && chapterId != -1);
    }

    /**
     * Shows one ending with edit and delete buttons. Edit closes the dialog and opens the ending
     * settings for the option at index, passing 6 and the novel id. Delete asks for confirmation
     * and then clears the ending with setEnding(index, null). The context must be an Activity for
     * the edit button to work.
     */
    public void showEndingDialog(final Context context, final int index, final DataNovelEnding ending) {
        final CommonDialog dialog = new CommonDialog(context, 0).hideTitle().hideBottomButtons().setContentPadding(0);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_chapter_ending_edit, null);
        ImageView iv_ending_edit = (ImageView) contentView.findViewById(R.id.iv_ending_edit);
        ImageView iv_ending_delete = (ImageView) contentView.findViewById(R.id.iv_ending_delete);
        TextView tv_ending_name = (TextView) contentView.findViewById(R.id.tv_ending_name);
        ImageView iv_ending_cover = (ImageView) contentView.findViewById(R.id.iv_ending_cover);
        // With a null ending the name and cover are left empty, but both buttons still work.
        if (ending != null) {
            tv_ending_name.setText(ending.getName());
            ImageLoader.load(context, ending.getUrl(), iv_ending_cover);
        }
        iv_ending_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NovelEndingSettingActivity.start((Activity) context, 6, getNovelId(), ending, index);
            }
        });
        iv_ending_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog(context, context.getString(R.string.delete_novel_ending), getString(R.string.delete_novel_ending_message), new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        setEnding(index, null);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setCustomView(contentView);
        dialog.show();
    }

    /**
     * Plain confirmation dialog. Only the confirm button runs the listener, and cancel just closes
     * it.
     */
    private void showDeleteConfirmDialog(Context context, String title, String msg, CommonDialog.OnConfirmClickListener confirmListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(title).setMessageText(msg)
            .setCancelText(R.string.story_delete_content_dialog_buttonleft)
            .setConfirmText(R.string.confirm)
            .setOnConfirmClickListener(confirmListener);
        dialog.show();
    }

    /**
     * Shows either the list or the empty view, depending on whether list has items. Deleting a row
     * only changes the adapter's data. Nothing is saved until the dialog's action button calls
     * setFormulaList with the adapter's list and the same index.
     */
    public void showFormulaDialog(final Context context, List<DataFormula> list, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_novel_formula_edit, null);
        RecyclerView formulaList = (RecyclerView) view.findViewById(R.id.rv_formula_list);
        final View emptyView = view.findViewById(R.id.empty_view);
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            formulaList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            formulaList.setVisibility(View.GONE);
        }
        formulaList.setLayoutManager(new LinearLayoutManager(context));
        // Listeners are attached only when the adapter is first created. Later calls reuse the
        // adapter and its existing listener and only replace its data.
        if (formulaAdapter == null) {
            formulaAdapter = new FormulaEditAdapter(context, false);
            formulaAdapter.setOnFormulaActionListener(new FormulaEditAdapter.OnFormulaActionListener() {
                @Override
                public void onFormulaEdit(int position, DataFormula formulaBean) {
                    openFormulaSetting(formulaBean);
                }

                @Override
                public void onFormulaDelete(int position) {
                    formulaAdapter.removeItem(position);
                    // When the last formula is deleted, the dialog switches to the empty view.
                    if (formulaAdapter.getData().size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        formulaList.setVisibility(View.GONE);
                    }
                }
            });
        }
        formulaDialog = new CommonDialog(context, 0).hideBottomButtons().setTitleText(context.getString(R.string.formula_manager)).setContentPadding(0)
                .setOnActionClickListener(new CommonDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        setFormulaList(formulaAdapter.getData(), index);
                    }
                });
        formulaList.setAdapter(formulaAdapter);
        // The content is full width and 200dp high, converted to pixels with the presenter's own
        // context.
        formulaDialog.setCustomView(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getContext(), 200.0F));
        formulaAdapter.setData(list);
        formulaDialog.show();
    }

    /**
     * Replaces the first adapter entry whose id matches formulaBean and redraws the list. It only
     * changes the open formula dialog's data. The change reaches the server later, through the
     * dialog's action button.
     */
    public void updateFormula(DataFormula formulaBean) {
        if (getCurrentDialog() == null) {
            return;
        }
        if (formulaAdapter != null) {
            for (DataFormula dataFormula : formulaAdapter.getData()) {
                if (dataFormula.getId() == formulaBean.getId()) {
                    dataFormula.setDataFormula(formulaBean);
                    break;
                }
            }
            formulaAdapter.notifyDataSetChanged();
        }
    }

    public boolean isFormulaDialogShowing() {
        return formulaDialog != null && formulaDialog.isShowing();
    }

    public void openFormulaSetting(DataFormula formulaBean) {
        // getContext() must be an Activity here. 7 is passed together with the formula and the
        // novel id.
        NovelFormulaSettingActivity.start((Activity) getContext(), 7, formulaBean, getNovelId());
    }

    public DataStoryContentItemBean getCurrentDialog() {
        return currentDialog;
    }

    // 记录当前item及其位置
    public void setCurrentDialog(DataStoryContentItemBean currentDialog, int currentPosition) {
        // Must be called before the edit methods, because they all read and change this item.
        this.currentDialog = currentDialog;
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Passes 8, the novel id and the current condition values to the condition settings screen.
     */
    public void openConditionalSetting(Activity act, DataFormula dataFormula, List<Long> goodsIds, int conditionType) {
        NovelConditionalSettingActivity.start(act, 8, dataFormula, getNovelId(), goodsIds, conditionType);
    }

    /**
     * Reuses the material layout but hides the first slot and the spacer, so only the second slot
     * is shown, filled in as a chapter jump labeled with jumptoChapterRank.
     */
    public void showChapterJumpDialog(final Context context, final FragmentManager fragmentManager, final int index, final long jumptoChapterRank, final long jumptoChapterId) {
        final CommonDialog dialog = new CommonDialog(context, 0).hideTitle().hideBottomButtons().setContentPadding(0);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_chapter_material_edit, null);

        final RelativeLayout rl_chapter_material_one = (RelativeLayout) contentView.findViewById(R.id.rl_chapter_material_one);
        final ImageView iv_material_edit_two = (ImageView) contentView.findViewById(R.id.iv_material_edit_two);
        RCImageView iv_material_bg = (RCImageView)contentView.findViewById(R.id.iv_material_bg);
        ImageView iv_material_delete_two = (ImageView)contentView.findViewById(R.id.iv_material_delete_two);
        TextView tv_material_name = (TextView)contentView.findViewById(R.id.tv_material_name);
        View center_blank_view = (View)contentView.findViewById(R.id.center_blank_view);
        rl_chapter_material_one.setVisibility(View.GONE);
        center_blank_view.setVisibility(View.GONE);
        {// chapter_jump
            iv_material_bg.setImageResource(R.drawable.icon_novel_chapter_jump_bg);
            tv_material_name.setText(String.format(context.getString(R.string.novel_edit_chapter_jump), jumptoChapterRank));
            iv_material_edit_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chooser with the current target chapter, and the chosen chapter
                    // later comes back through setJumpTarget.
                    showChapterChooser(fragmentManager, jumptoChapterId, index);
                    dialog.dismiss();
                }
            });

            iv_material_delete_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the jump by setting TARGETTYPE_NONE with chapter id and rank 0, and
                    // saves the change at once.
                    setJumpTarget(index, DataOptions.TARGETTYPE_NONE, 0, 0);
                    dialog.dismiss();

                }
            });
        }
        dialog.setCustomView(contentView);
        dialog.show();
    }

    /**
     * Any earlier chooser with the same tag is removed in the same transaction that adds the new
     * one, so only one is attached. commitAllowingStateLoss lets the commit go through even after
     * the state has been saved.
     */
    public void showChapterChooser(FragmentManager fm, long currentChapterId, final int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("NovelChapterChooseDialogFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        NovelChapterChooseDialogFragment fragment =
                NovelChapterChooseDialogFragment.newInstance(getNovelId(), currentChapterId);
        fragment.setChapterSelectListener(new NovelChapterChooseDialogFragment.ChapterSelectListener() {
            @Override
            public void onChapterChosen(long jumpChapterId, long jumpChapterRank) {
                setJumpTarget(index, DataOptions.TARGETTYPE_CHAPTER, jumpChapterId, jumpChapterRank);
            }

        });
        transaction.add(fragment, "NovelChapterChooseDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Where the target is written depends on the current item's type. Type 4 uses option index,
     * type 5 uses option index of the condition, and every other type uses the item's own
     * getTargetResp(). The item is then sent with modifyDialog.
     */
    private void setJumpTarget(int index, int targetType, long targetChapterId, long chapterRank) {
        DataStoryContentItemBean currentDialog = getCurrentDialog();
        if (currentDialog == null) {
            return;
        }
        switch (getCurrentDialog().getContentType()){
            case 4:
                List<DataOptions> list = currentDialog.getOptionsList();
                DataOptions dataOptions = list.get(index);
                if (index > 0 || index <= list.size() - 1) {
                    dataOptions.setTargetType(targetType);
                    dataOptions.setTargetChapterId(targetChapterId);
                    dataOptions.setTargetChapterRank(chapterRank);
                }
                break;
            case 5:
                List<DataOptions> the_options = currentDialog.getCondition().getOptionsList();
                if (index > 0 || index <= the_options.size() - 1) {
                    the_options.get(index).setTargetType(targetType);
                    the_options.get(index).setTargetChapterId(targetChapterId);
                    the_options.get(index).setTargetChapterRank(chapterRank);
                }
                break;
            default:
                DataOptions jamp = currentDialog.getTargetResp();
                jamp.setTargetType(targetType);
                jamp.setTargetChapterId(targetChapterId);
                jamp.setTargetChapterRank(chapterRank);
                currentDialog.setTargetResp(jamp);
                break;
        }
        modifyDialog(currentDialog);
    }

    /**
     * Uses the same dispatch by type as setJumpTarget, but sets the ending. Passing null clears
     * it, which is how the delete button in showEndingDialog works.
     */
    public void setEnding(int index, DataNovelEnding dataNovelEnding) {
        DataStoryContentItemBean currentDialog = getCurrentDialog();
        if (currentDialog == null) {
            return;
        }
        switch (currentDialog.getContentType()){
            case 4:
                List<DataOptions> list = currentDialog.getOptionsList();
                if (index > 0 || index <= list.size() - 1) {
                    list.get(index).setNovelEnding(dataNovelEnding);
                }
                break;
            case 5:
                List<DataOptions> the_options = currentDialog.getCondition().getOptionsList();
                if (index > 0 || index <= the_options.size() - 1) {
                    the_options.get(index).setNovelEnding(dataNovelEnding);
                }
                break;
            default:
                currentDialog.setNovelEnding(dataNovelEnding);
                break;
        }
        modifyDialog(currentDialog);
    }

    /**
     * Each slot is shown only when its resource exists and its source type is not 0. Hiding either
     * slot also hides the center spacer. The delete buttons change the current item, not
     * dataDialogMaterial.
     */
    public void showMaterialDialog(final Context context, DataDialogMaterial dataDialogMaterial) {
        if (dataDialogMaterial == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_chapter_material_edit, null);
        final View center_blank_view = (View)contentView.findViewById(R.id.center_blank_view);
        final RelativeLayout rl_chapter_material_one = (RelativeLayout) contentView.findViewById(R.id.rl_chapter_material_one);
        final CommonDialog dialog = new CommonDialog(context, 0).hideTitle().hideBottomButtons().setContentPadding(0);
        {
            //pic
            if (dataDialogMaterial.getBackPicResource() == null || dataDialogMaterial.getBackPicResource().getSourceType() == 0) {
                rl_chapter_material_one.setVisibility(View.GONE);
                center_blank_view.setVisibility(View.GONE);
            } else {
                final DataMediaRes picPath = dataDialogMaterial.getBackPicResource();
                ImageView iv_material_edit_one = (ImageView) contentView.findViewById(R.id.iv_material_edit_one);
                RCImageView iv_material_one = (RCImageView) contentView.findViewById(R.id.iv_material_one);
                ImageView iv_material_delete_one = (ImageView) contentView.findViewById(R.id.iv_material_delete_one);
                // The image is loaded with a placeholder, and the context is cast to Activity for
                // the loader.
                ImageLoader.loadWithPlaceholder((Activity) context, picPath.getUrl(), iv_material_one, R.drawable.bg_bad_pic);
                iv_material_edit_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the picture manager with 3 and the current item's background
                        // picture as read through getBackPicResource.
                        BgPicManagerActivity.start((Activity) context, 3, getBackPicResource());
                        dialog.dismiss();
                    }
                });
                iv_material_delete_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataStoryContentItemBean currentDialog = getCurrentDialog();
                        if (currentDialog == null) {
                            Logger.e("Android_StoryEditActivity",
                                    "currentDialogResp == null : deleteBackPicResource fail return");
                            return;
                        }
                        DataDialogMaterial dialogMaterial = currentDialog.getDialogMaterialResp();
                        if (dialogMaterial == null) {
                            Logger.e("Android_StoryEditActivity",
                                    "dialogMaterialResp == null : deleteBackPicResource fail return");
                            return;
                        }
                        // After the picture is removed, the whole material is dropped from the
                        // item when it also has no music and no voice. Otherwise only the picture
                        // field is cleared.
                        dialogMaterial.setBackPicResource(null);
                        DataMediaRes backMusicResource = dialogMaterial.getBackMusicResource();
                        DataMediaRes voiceResource = dialogMaterial.getVoiceResource();
                        if (backMusicResource == null && voiceResource == null) {
                            currentDialog.setDialogMaterialResp(null);
                        }

                        modifyDialog(currentDialog);
                        dialog.dismiss();
                    }
                });
            }
            // music
            RelativeLayout rl_chapter_material_two = (RelativeLayout) contentView.findViewById(R.id.rl_chapter_material_two);
            if (dataDialogMaterial.getBackMusicResource() == null
                    || dataDialogMaterial.getBackMusicResource().getSourceType() == 0) {
                rl_chapter_material_two.setVisibility(View.GONE);
                center_blank_view.setVisibility(View.GONE);
            } else {
                final DataMediaRes music = dataDialogMaterial.getBackMusicResource();
                ImageView iv_material_edit_two = (ImageView) contentView.findViewById(R.id.iv_material_edit_two);
                RCImageView iv_material_bg = (RCImageView)contentView.findViewById(R.id.iv_material_bg);
                ImageView iv_material_delete_two = (ImageView)contentView.findViewById(R.id.iv_material_delete_two);
                TextView tv_material_name = (TextView)contentView.findViewById(R.id.tv_material_name);
                iv_material_bg.setImageResource(R.drawable.icon_novel_chapter_music_bg);
                // The leading "*" is only a placeholder. The image span set over index 0 to 1
                // draws the music icon in its place, followed by two spaces and the track name.
                SpannableString spanString = new SpannableString("*  " + music.getName());
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_music_small);
                // An ImageSpan needs a drawable with bounds to take up space, so they are set to
                // the drawable's own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_material_name.setText(spanString);
                iv_material_edit_two.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the music manager with 4.
                        BgMusicManagerFragment.start((Activity) context, 4);
                        dialog.dismiss();
                    }

                });
                iv_material_delete_two.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DataStoryContentItemBean currentDialog = getCurrentDialog();
                        if (currentDialog == null) {
                            Logger.e("Android_StoryEditActivity",
                                    "currentDialogResp == null : deleteBackMusicResource fail return");
                            return;
                        }

                        DataDialogMaterial dialogMaterial = currentDialog.getDialogMaterialResp();
                        if (dialogMaterial == null) {
                            Logger.e("Android_StoryEditActivity",
                                    "dialogMaterialResp == null : deleteBackMusicResource fail return");
                            return;
                        }

                        // The check for a picture or voice is made before the music field is
                        // cleared. When both are null, the material is detached from the item.
                        DataMediaRes backPicResource = dialogMaterial.getBackPicResource();
                        DataMediaRes voiceResource = dialogMaterial.getVoiceResource();
                        if (backPicResource == null && voiceResource == null) {
                            currentDialog.setDialogMaterialResp(null);
                        }

                        dialogMaterial.setBackMusicResource(null);
                        modifyDialog(currentDialog);
                        dialog.dismiss();
                    }

                });
            }
        }

        dialog.setCustomView(contentView);
        dialog.show();
    }

    /**
     * Returns null when no item is selected or the item has no material.
     */
    public DataMediaRes getBackPicResource() {
        if (getCurrentDialog() != null) {
            DataDialogMaterial dialogMateria =
                    getCurrentDialog().getDialogMaterialResp();
            if (dialogMateria != null) {
                return dialogMateria.getBackPicResource();
            }
        }
        return null;
    }

    /**
     * A null argument does nothing. Otherwise the fields are copied into the item's existing
     * picture object, or into new material and media objects when they are missing, and the item
     * is saved with modifyDialog.
     */
    public void setBackPicResource(DataMediaRes backPicResource) {
        if (backPicResource != null) {
            DataStoryContentItemBean bean = getCurrentDialog();
            if (bean == null) {
                return;
            }
            DataDialogMaterial dialogMaterial = null;
            if (bean.getDialogMaterialResp() == null) {
                dialogMaterial = new DataDialogMaterial();
            } else {
                dialogMaterial = bean.getDialogMaterialResp();
            }
            DataMediaRes mediaRes = null;
            if (dialogMaterial.getBackPicResource() == null) {
                mediaRes = new DataMediaRes();
            } else {
                mediaRes = dialogMaterial.getBackPicResource();
            }

            mediaRes.setUrl(backPicResource.getUrl());
            mediaRes.setSourceType(backPicResource.getSourceType());
            mediaRes.setResourceId(backPicResource.getResourceId());
            mediaRes.setName(backPicResource.getName());
            mediaRes.setDynamicEffect(backPicResource.getDynamicEffect());

            dialogMaterial.setBackPicResource(mediaRes);
            bean.setDialogMaterialResp(dialogMaterial);
            modifyDialog(bean);
        }
    }

    /**
     * Works like setBackPicResource but copies only the URL, source type and name.
     */
    public void setBackMusicResource(DataMediaRes backMusicResource) {
        if (backMusicResource != null) {
            DataStoryContentItemBean bean = getCurrentDialog();
            if (bean == null) {
                return;
            }
            DataDialogMaterial dialogMaterial = null;
            if (bean.getDialogMaterialResp() == null) {
                dialogMaterial = new DataDialogMaterial();
            } else {
                dialogMaterial = bean.getDialogMaterialResp();
            }
            DataMediaRes mediaRes = null;
            if (dialogMaterial.getBackMusicResource() == null) {
                mediaRes = new DataMediaRes();
            } else {
                mediaRes = dialogMaterial.getBackMusicResource();
            }

            // 不可为空 为空标示无
            if (TextUtils.isEmpty(backMusicResource.getUrl())) {
                // Example: a track with an empty URL is stored as source type 1, named with the
                // "none" string, with a null URL. The slot is then still shown, because only
                // source type 0 hides it.
                mediaRes.setSourceType(1);
                mediaRes.setName(getString(R.string.novel_edit_bgm_none));
                mediaRes.setUrl(null);
            } else {
                mediaRes.setSourceType(backMusicResource.getSourceType());
                mediaRes.setName(backMusicResource.getName());
                mediaRes.setUrl(backMusicResource.getUrl());
            }
            dialogMaterial.setBackMusicResource(mediaRes);
            bean.setDialogMaterialResp(dialogMaterial);
            modifyDialog(bean);
        }
    }

    /**
     * The index must lie inside the option list of the current type. Types other than 4 and 5
     * set the list on the dialog itself.
     */
    public void setFormulaList(List<DataFormula> list, int index) {
        // Unlike addFormula, this replaces the whole list. The dialog's action button passes the
        // adapter's data here. An empty option list skips the write, but modifyDialog still runs.
        DataStoryContentItemBean bean = getCurrentDialog();
        if (bean != null) {
            if(bean.getContentType() == 4) {
                List<DataOptions> optionsList = bean.getOptionsList();
                if (optionsList != null && optionsList.size() > 0) {
                    DataOptions dataOptions = optionsList.get(index);

                    if (dataOptions != null) {
                        dataOptions.setFormulaList(list);
                        bean.setOptionsList(optionsList);
                    }
                }
            } else if (bean.getContentType() == 5) {
                DataCondition dataCondition = bean.getCondition();
                if (dataCondition != null) {
                    List<DataOptions> conditionList = dataCondition.getOptionsList();
                    if (conditionList != null && conditionList.size() > 0) {
                        DataOptions dataCondition_options = conditionList.get(index);

                        if (dataCondition_options != null) {
                            dataCondition_options.setFormulaList(list);
                            bean.setCondition(dataCondition);
                        }
                    }
                }
            } else {
                bean.setFormulaList(list);
            }
            modifyDialog(bean);
        }

    }

    /**
     * Appends to the formula list at the same level that setFormulaList writes, creating the list
     * when null. As there, types other than 4 and 5 append to the dialog's own list.
     */
    public void addFormula(DataFormula dataFormula, int index) {
        // The new formula is appended to the list found at the chosen level. The list is set back
        // on the owner in case it was just created.
        DataStoryContentItemBean bean = getCurrentDialog();
        if (bean != null) {
            if(bean.getContentType() == 4) {
                List<DataOptions> optionsList = bean.getOptionsList();
                if (optionsList != null && optionsList.size() > 0) {
                    DataOptions dataOptions = optionsList.get(index);

                    if (dataOptions != null) {
                        List<DataFormula> formulaList = dataOptions.getFormulaList();
                        if (formulaList == null) {
                            formulaList = new ArrayList<DataFormula>();
                        }
                        formulaList.add(dataFormula);
                        dataOptions.setFormulaList(formulaList);
                        bean.setOptionsList(optionsList);
                    }
                }
            } else if (bean.getContentType() == 5) {
                DataCondition dataCondition = bean.getCondition();
                if (dataCondition != null) {
                    List<DataOptions> conditionList = dataCondition.getOptionsList();
                    if (conditionList != null && conditionList.size() > 0) {
                        DataOptions dataCondition_options = conditionList.get(index);

                        if (dataCondition_options != null) {
                            List<DataFormula> formulaList = dataCondition_options.getFormulaList();
                            if (formulaList == null) {
                                formulaList = new ArrayList<DataFormula>();
                            }
                            formulaList.add(dataFormula);
                            dataCondition_options.setFormulaList(formulaList);
                            bean.setCondition(dataCondition);
                        }
                    }
                }
            } else {
                List<DataFormula> formulaList = bean.getFormulaList();
                if (formulaList == null) {
                    formulaList = new ArrayList<DataFormula>();
                }
                formulaList.add(dataFormula);
                bean.setFormulaList(formulaList);
            }
            modifyDialog(bean);
        }
    }

    /**
     * 播放媒体玩意儿
     *
     * @param mediaType 媒体类型
     * @param url 媒体url
     * @param isStop 当为播放时点击的播放按钮 true 停止播放
     */
    public void playMedia(int mediaType, String url, boolean isStop) {
        // Does nothing for a null or empty URL. Calls with the same type as the one playing stop
        // when isStop is true and otherwise play url. A different type stops any playback first
        // and then plays url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: with playingType at -1, playMedia(2, url, false) sets playingType to 2 and
        // plays. A second call playMedia(2, url, true) then stops playback.
        if (playingType == mediaType) {
            if (isStop) {
                audioPlayer.stop();
            } else {
                audioPlayer.play(url);
            }
        } else {
            // 类型不相同
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            playingType = mediaType;
            audioPlayer.play(url);
        }
    }

    /**
     * Playback stops whenever the UI stops, but the player is kept so it can be used again.
     */
    @Override
    public void onUIStop() {
        super.onUIStop();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * The player is released here and is never created again, so this must be the last call on the
     * presenter.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();

        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Turns player states into adapter audio states for playingType. States 1 and 5 become adapter
     * state 2, state 2 becomes adapter state 1, and other states are ignored. Nothing happens when
     * the view has no content adapter.
     */
    @Override
    public void onPlayStateChanged(int state) {
        if (getUI().getContentAdapter() != null) {
            switch (state) {
                case 1:
                case 5:
                    getUI().getContentAdapter().updateAudioState(playingType, 2);
                    break;
                case 2:
                    getUI().getContentAdapter().updateAudioState(playingType, 1);
                    break;
                default:
                    break;
            }
        }
    }
}
