/*
 * An InvocationHandler placed in front of an IAvgNovelStage that intercepts showNextLines and
 * addLines. It resolves condition lines (content type 5) and lines carrying formulas before the
 * stage shows them, and forwards every other call by reflection unchanged. During auto-play the
 * reader answers a condition through ConditionDialog. Otherwise the server checks it and either
 * asks for goods through GoodsDialog or picks one of the two branches. Branches end in
 * handleBranchJump, optionally after uploadAndJump posts the chosen option. Network callbacks drop
 * results once the view is detached, call onStageEnd, and on failure offer a RetryDialog that
 * repeats the same step with the same Method and args.
 */
package com.solrino.novel.read.avg;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataNovelDialogCondition;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.log.Logger;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataCheckCondition;
import com.solrino.novel.network.response.ResponseCheckCondition;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.novel.read.role.IAvgNovelStage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class NovelStageProxy implements InvocationHandler {
    public static final String TAG = "NovelStageProxy";
    /**
     * The real stage; intercepted calls reach it only through invokeTarget, possibly after a
     * dialog or network round trip.
     */
    private IAvgNovelStage stage;
    /**
     * Both dialogs are created on first use and then reused, so every show call must reset the
     * message and the listeners.
     */
    private ConditionDialog conditionDialog;
    private GoodsDialog goodsDialog;
    private AvgPresenter presenter;
    private AvgStageView view;
    /**
     * Compared against Method.getName(); a name that no longer matches the interface makes the
     * call fall through to plain forwarding.
     */
    private static final String SHOW_NEXT_LINES = "showNextLines";
    private static final String ADD_LINES = "addLines";

    public NovelStageProxy(IAvgNovelStage stage, AvgStageView view, AvgPresenter presenter) {
        this.stage = stage;
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Logs every call, with or without arguments, before it is routed.
        Logger.e(TAG, "method = " + method.getName() + ",args = " + Arrays.toString(args));
        String methodName = method.getName();
        // A showNextLines call with a dialog bean is always consumed here and returns null; the
        // target is reached later, if at all, from handleDialog or handleFormula.
        if (methodName.equals(SHOW_NEXT_LINES) && args[0] instanceof DataChapterDetail.DialogRespsBean) {
            DataChapterDetail.DialogRespsBean dialog = (DataChapterDetail.DialogRespsBean) args[0];
            // Content type 5 is the condition case; every other type goes through handleFormula,
            // which passes most lines straight through.
            if (dialog.getContentType() == 5) {
                handleDialog(dialog, method, args);
            } else {
                handleFormula(dialog, method, args);
            }
            return null;
        }

        // For addLines only the last bean decides. For example, [text, text] is forwarded at once,
        // while [text, condition] is held until its branch is resolved.
        if (methodName.equals(ADD_LINES) && args[0] instanceof List) {
            List list = (List) args[0];
            // An empty list is swallowed and never reaches the stage.
            if (list.size() != 0) {
                DataChapterDetail.DialogRespsBean dialogRespsBean = (DataChapterDetail.DialogRespsBean) list.get(list.size() - 1);
                if (dialogRespsBean.getContentType() != 5) {
                    return invokeTarget(stage, method, args);
                }
                handleDialog(dialogRespsBean, method, args);
            }
            return null;
        }
        // Any other method, or a routed name whose first argument has an unexpected type, is
        // forwarded unchanged and its return value passed back.
        Logger.log(TAG, "target method no find, method = " + methodName);
        return invokeTarget(stage, method, args);
    }


    private void handleDialog(DataChapterDetail.DialogRespsBean dialog, Method method, Object[] args) {
        // A malformed or already answered condition is skipped by playing the next line, so
        // playback does not stall on it.
        boolean result = checkCondition(dialog);
        if (!result) {
            Logger.e(TAG, "checkConditionAvailable = false.");
            presenter.playNextLine();
            return;
        }
        // In auto-play the reader decides locally through the reused ConditionDialog; no server
        // check is made on this path.
        if (presenter.isAutoPlay()) {
            if (conditionDialog == null) {
                conditionDialog = new ConditionDialog(view.getStage().getContext());
            }
            conditionDialog.showCondition(dialog, method, args);
            conditionDialog.show();
            return;
        }
        // Outside auto-play the server decides; auto-play is paused and the loading view dismissed
        // before the request is sent.
        presenter.pauseAutoPlay();
        view.dismissLoading();
        NovelRequestManager.getInstance().checkCondition(presenter.getToken(), dialog.getDialogId(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onConditionResult((ResponseCheckCondition) data);
            }

            public void onConditionResult(ResponseCheckCondition conditionResponse) {
                // Results that arrive after the view is gone are dropped, so no dialog or jump
                // touches a destroyed screen.
                if (!isViewAttached()) {
                    return;
                }
                view.onStageEnd();
                // With no response body no branch is taken and the line is neither shown nor
                // skipped.
                if (conditionResponse == null || conditionResponse.getData() == null) {
                    return;
                }
                DataCheckCondition conditionData = conditionResponse.getData();
                List<DataChapterDetail.BranchJumpBean> beanList = dialog.getConditionResp().getConditionList();
                // Reason type 1 routes to the goods dialog, where the reader can buy the listed
                // goods or take the other branch; no branch is picked here.
                if (conditionData.getReasonType() == 1) {
                    if (goodsDialog == null) {
                        goodsDialog = new GoodsDialog(view.getStage().getContext());
                    }
                    presenter.pauseForGoods();
                    goodsDialog.showGoodsList(dialog, conditionData.getGoodsList(), method, args);
                    return;
                }

                // Takes the entry whose isMeet flag equals the server's answer. With entries
                // [meet=true, meet=false] and a server isMeet of false, entry 0 does not match, so
                // entry 1 is used. checkCondition already guaranteed exactly two entries.
                DataChapterDetail.BranchJumpBean branchJumpBean = beanList.get(0).isMeet() == conditionData.isMeet() ? beanList.get(0) : beanList.get(1);
                if (branchJumpBean == null) {
                    return;
                }
                Logger.e(TAG, "meet the condition = " + branchJumpBean.getOptionNum());
                // Any ending attached to the branch is stored on the presenter before the jump is
                // made.
                if (branchJumpBean.getNovelEnding() != null) {
                    presenter.setNovelEnding(branchJumpBean.getNovelEnding());
                }
                // A branch with formulas first posts its option to the server and jumps only after
                // the reply; a branch without formulas jumps at once.
                if (branchJumpBean.getFormulaList() != null && branchJumpBean.getFormulaList().size() > 0) {
                    uploadAndJump(dialog.getDialogId(), branchJumpBean, method, args);
                } else {
                    handleBranchJump(branchJumpBean, method, args);
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (isViewAttached()) {
                    view.onStageEnd();
                    // Retry re-runs handleDialog with the same line, Method and args, so the
                    // condition is validated and requested again.
                    new RetryDialog(stage.getContext()).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            handleDialog(dialog, method, args);
                        }
                    }).show();
                }
            }
        });

    }


    private void handleBranchJump(DataChapterDetail.BranchJumpBean branchJumpBean, Method method, Object[] args) {
        // Target types 1 and 3 jump to the branch's target chapter. Any other type calls
        // jumpToChapter with chapter id 0 and only the option number, then continues playback
        // below.
        if (branchJumpBean.getTargetType() == 1 || branchJumpBean.getTargetType() == 3) {
            presenter.jumpToChapter(branchJumpBean.getTargetChapterId(), 0, 0, branchJumpBean.getOptionNum());
        } else {
            presenter.jumpToChapter(0, 0, 0, branchJumpBean.getOptionNum());
            // When the intercepted call was addLines and the type is not 0, the held batch is
            // finally forwarded to the stage. Type 0, showNextLines or a null method just advance
            // to the next line.
            if (method != null && (method.getName().equals("addLines"))) {
                if (branchJumpBean.getTargetType() == 0) {
                    presenter.playNextLine();
                } else {
                    invokeTarget(stage, method, args);
                }
            } else {
                presenter.playNextLine();
            }
            // The dialog state is reset only on this path, not after a jump of type 1 or 3.
            presenter.updateDialogState(false, false);

        }

    }

    private boolean checkCondition(DataChapterDetail.DialogRespsBean dialog) {
        // True only when the line has exactly two branch entries and neither is already selected.
        // For example, three entries, or a second entry with isSelect set, give false, and
        // handleDialog then skips the line.
        return !(dialog == null || dialog.getConditionResp() == null ||
                dialog.getConditionResp().getConditionList() == null ||
                dialog.getConditionResp().getConditionList().size() != 2 ||
                (dialog.getConditionResp().getConditionList().get(0).isSelect()) ||
                (dialog.getConditionResp().getConditionList().get(1).isSelect()));
    }


    private void handleFormula(DataChapterDetail.DialogRespsBean dialog, Method method, Object[] args) {
        // Auto-play and content type 4 bypass the variable request and reach the stage
        // immediately.
        if (presenter.isAutoPlay() || dialog.getContentType() == 4) {
            invokeTarget(stage, method, args);
        } else {
            // Only lines that carry formulas trigger a request; a line without them is forwarded
            // directly in the else branch.
            if (dialog.getFormulaList() != null && dialog.getFormulaList().size() > 0) {
                presenter.pauseAutoPlay();
                Logger.e(TAG, "should upload variable, dialog = " + dialog);
                view.dismissLoading();
                // The option number is null because no branch was chosen. The sixth argument is 2
                // if the presenter reports auto-play when the request is built, otherwise 1.
                NovelRequestManager.getInstance().getVariableList(presenter.getNovelId(), presenter.getChapterId(), dialog.getDialogId(), null, 0L,
                        (presenter.isAutoPlay() ? 2L : 1L), 1, presenter.getToken(), new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                onVariableResult((ResponseVariableListData) data);

                            }

                            public void onVariableResult(ResponseVariableListData variableResponse) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                view.onStageEnd();
                                // A missing body leaves the line unshown and the variables
                                // unchanged.
                                if (variableResponse == null || variableResponse.getData() == null) {
                                    return;
                                }
                                // The line is shown first, then the returned variables are applied
                                // and the dialog state reset.
                                invokeTarget(stage, method, args);
                                presenter.setVariables(variableResponse.getData().getVariableList());
                                presenter.updateDialogState(false, false);
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                if (isViewAttached()) {
                                    view.onStageEnd();
                                    new RetryDialog(stage.getContext()).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            // Retry repeats the whole formula check, including the
                                            // auto-play and content-type tests.
                                            handleFormula(dialog, method, args);
                                        }
                                    }).show();

                                }

                            }
                        });
            } else {
                invokeTarget(stage, method, args);
            }

        }
    }

    private void uploadAndJump(long dialogId, DataChapterDetail.BranchJumpBean branchJumpBean, Method method, Object[] args) {
        // Posts the chosen branch's option number with the dialog id. Unlike handleFormula, the
        // jump happens before the variables are stored, and a response with no data still jumps.
        view.dismissLoading();
        NovelRequestManager.getInstance().getVariableList(presenter.getNovelId(), presenter.getChapterId(), dialogId, branchJumpBean.getOptionNum(), 0L,
                (presenter.isAutoPlay() ? 2L : 1L), 1, presenter.getToken(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onVariableResult((ResponseVariableListData) data);
                    }

                    public void onVariableResult(ResponseVariableListData variableResponse) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.onStageEnd();
                        if (variableResponse != null) {
                            handleBranchJump(branchJumpBean, method, args);
                            if (variableResponse.getData() != null) {
                                presenter.setVariables(variableResponse.getData().getVariableList());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isViewAttached()) {
                            view.onStageEnd();
                            new RetryDialog(stage.getContext()).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    // Retry resends the same dialog id and branch, so the branch
                                    // choice is not re-evaluated.
                                    uploadAndJump(dialogId, branchJumpBean, method, args);

                                }
                            }).show();

                        }

                    }
                });
    }

    private boolean isViewAttached() {
        // Guard used by every network callback: the view must exist and must not be destroyed.
        return view != null && !view.isDestoryed();
    }

    /**
     * Reflection failures, including exceptions thrown by the target and wrapped in
     * InvocationTargetException, are logged and swallowed, so callers receive null instead of an
     * exception.
     */
    private Object invokeTarget(Object stage, Method method, Object[] args) {
        try {
            Logger.e(TAG, "method invoke :" + method.getName() + ", args = " + args);
            return method.invoke(stage, args);
        } catch (Exception e) {
            Logger.e(TAG, String.format("method %1$s invoke fail = %2$s", method.getName(), e.getMessage()));
        }
        return null;
    }

    /**
     * Reused dialog that offers either buying the listed goods or giving up the branch that needs
     * them.
     */
    private class GoodsDialog extends CommonDialog {
        public GoodsDialog(Context context) {
            super(context);
            setTitleText(R.string.unlock_plot).setCancelText(R.string.miss_this_story_line).setConfirmText(R.string.unlock_immediately);
        }

        public void showGoodsList(DataChapterDetail.DialogRespsBean dialog, List<DataNovelGoods> goodsList, Method method, Object[] args) {
            String goodsMessage = getContext().getString(R.string.novel_goods_conditions_dialog_msg);

            // With a null list the message is left as it was, which on a reused dialog is the
            // previous line's text.
            if (goodsList != null) {
                // Each name is wrapped in 【】 and joined with 或; for example, names A and B give
                // 【A】或【B】, which fills the format placeholder of the resource string.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < goodsList.size(); i++) {
                    if (sb.length() > 0) {
                        sb.append("或");
                    }
                    sb.append("【");
                    sb.append(goodsList.get(i).getGoodsName());
                    sb.append("】");
                }
                goodsMessage = String.format(goodsMessage, sb.toString());
                setMessage(goodsMessage);
            }
            // Listeners are replaced on every call, so the reused dialog acts on the current line,
            // Method and args.
            setOnCancelClickListener(new OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    if (dialog.getConditionResp() != null &&
                            (dialog.getConditionResp().getConditionList() != null &
                            dialog.getConditionResp().getConditionList().size() == 2)) {
                        List<DataChapterDetail.BranchJumpBean> beanList = dialog.getConditionResp().getConditionList();
                        // Giving up takes the branch not flagged isMeet: if entry 0 is flagged,
                        // entry 1 is used, otherwise entry 0.
                        DataChapterDetail.BranchJumpBean branchJumpBean = beanList.get(0).isMeet() ? beanList.get(1) : beanList.get(0);
                        handleBranchJump(branchJumpBean, method, args);
                    }
                }
            }).setOnConfirmClickListener(new OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // Confirm hands the line to the presenter's purchase flow and does not jump to
                    // any branch.
                    presenter.openPurchase(dialog);
                }
            });
            show();
        }
    }

    private class ConditionDialog extends CommonDialog {

        ConditionDialog(Context context) {
            // Style 1 with a vertical button layout; closing the dialog turns auto-play off, and
            // the dialog is made non-cancelable.
            super(context, 1);
            setTitleText(R.string.condition_dialog_title).setConfirmText(R.string.condition_meet).setCancelText(R.string.condition_not_meet)
                    .setMessageGravity(0)
                    .setOnCloseClickListener(new OnCloseClickListener() {
                        @Override
                        public void onCloseClick(View v) {
                            view.setAutoPlay(false);
                        }
                    })
                    .setCancelable(false);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_common_dialog_vertical_2;
        }

        public void showCondition(DataChapterDetail.DialogRespsBean dialog, Method method, Object[] args) {
            DataNovelDialogCondition condition = dialog.getConditionResp();
            // A malformed condition shows an error message and clears both button listeners, so
            // neither button jumps.
            if (condition == null || condition.getConditionList() == null ||
                    condition.getConditionList().size() != 2) {
                setMessage(R.string.oops);
                setOnCancelClickListener((OnCancelClickListener) null).setOnConfirmClickListener((OnConfirmClickListener) null);

            } else {
                setMessage(condition.getConditionDesc());
                List<DataChapterDetail.BranchJumpBean> beanList = condition.getConditionList();
                DataChapterDetail.BranchJumpBean trueJumpBean,falseJumpBean;
                // Confirm follows the entry flagged isMeet and cancel follows the other, whichever
                // order the two entries arrive in.
                if (beanList.get(0).isMeet()) {
                    trueJumpBean = beanList.get(0);
                    falseJumpBean = beanList.get(1);
                } else {
                    trueJumpBean = beanList.get(1);
                    falseJumpBean = beanList.get(0);
                }
                setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        handleBranchJump(trueJumpBean, method, args);

                    }
                }).setOnCancelClickListener(new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        handleBranchJump(falseJumpBean, method, args);
                    }
                });

            }
        }
    }

    /**
     * Single-button, non-cancelable error dialog; each caller attaches a confirm listener that
     * repeats the failed step.
     */
    static class RetryDialog extends CommonDialog {
        RetryDialog(Context context) {
            super(context);
            setMessage(R.string.oops_plz_retry).hideCancel();
            setCancelable(false);
        }
    }
}
