/*
 * Shows one radio drama episode's details inside a dialog: a title line, the episode list, the
 * owner row, the CV (voice actor) list and a description. newInstance stores the episode in the
 * arguments; onCreateViewExecute binds the views, has the presenter read the arguments back, and
 * then fills each section from the presenter's copy. User actions go to an optional
 * DetailsActionListener, to analytics, or to other screens. EventBus is registered in onCreate and
 * unregistered in onDismiss, and while it is registered FollowChangeEvent keeps the follow buttons
 * of the owner and the CVs in step with follows made elsewhere.
 */
package com.solrino.radio.play.details;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.detail.ActorListActivity;
import com.solrino.radio.detail.RadioDramaCatalogActivity;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.view.RadioDramaCVListView;
import com.solrino.radio.view.RadioDramaSetListView;
import com.solrino.radio.view.RadioSetAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class RadioDramaDetailsFragment extends BaseMVPDialogFragment
        implements RadioDramaDetailsView {

    /**
     * Bundle key for the serialized DataRadioDramaSet; RadioDramaDetailsPresenter.loadArguments
     * reads it back under the same key.
     */
    public static final String KEY_RADIO_DATA = "radio_data";

    private TextView introduceText;
    private RadioDramaSetListView setListView;
    private RadioDramaCVListView cvListView;
    private UserInfoCombineLayout ownerLayout;
    /**
     * Told in onDismiss that the dialog has closed; may be null, and the call is skipped then.
     */
    private RadioDramaSetListener dismissCallback;
    /**
     * Host callback for episode selection and follow changes; may be null, and every caller checks
     * for that before calling it.
     */
    private DetailsActionListener listener;
    private View mIntroduceLayout;
    private TextView mDescText;

    /**
     * Lets the host react to changes made in this dialog without holding a reference to the
     * dialog's views.
     */
    public interface DetailsActionListener {
        void onOwnerFollowChanged(boolean followed);

        void onCvFollowChanged(int index, boolean followed);

        /**
         * collectRadioDramaId is the id of the drama whose episode list was clicked, taken from
         * getRadioDramaId.
         */
        void onSetSelected(DataRadioDramaSet setInfo, boolean isBuy, long collectRadioDramaId);
    }

    /**
     * Goes through newPresenter so the factory can be overridden; the result is cast to
     * RadioDramaDetailsPresenter throughout this class, so an override must still return that
     * type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static RadioDramaDetailsFragment newInstance(DataRadioDramaSet radioDramaSet) {
        RadioDramaDetailsFragment fragment = new RadioDramaDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RADIO_DATA, radioDramaSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Registered on create and unregistered in onDismiss, which first checks isRegistered so
        // it cannot unregister twice.
        EventBus.getDefault().register(this);
    }

    /**
     * The dialog window only exists after creation, so sizing happens here; in bottom mode the
     * sheet is anchored to the bottom, full width and 505dp high.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (isBottomShow()) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(getContext(), 505.0F));
                }
            }
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.radio_layout_drama_details_fragment, container, false);
        bindViews(contentView);

        ((RadioDramaDetailsPresenter) getPresenter()).loadArguments(getArguments());
        bindData();
        return contentView;
    }

    private void bindViews(View contentView) {
        introduceText = contentView.findViewById(R.id.tv_introduce);
        setListView = contentView.findViewById(R.id.radio_set);
        ownerLayout = contentView.findViewById(R.id.userInfoCombineLayout);
        cvListView = contentView.findViewById(R.id.cv_list);
        mIntroduceLayout = contentView.findViewById(R.id.rl_radio_introduce);
        mDescText = contentView.findViewById(R.id.tv_radio_introduce);
    }

    private void bindData() {
        // Every section is built from the presenter's copy of the episode, so the fragment keeps
        // no episode field of its own.
        DataRadioDramaSet radioDramaSet = ((RadioDramaDetailsPresenter) getPresenter()).getRadioDramaSet();
        if (radioDramaSet == null) {
            return;
        }
        // Heading is the episode title followed by a localized suffix string.
        introduceText.setText(radioDramaSet.getSetTitle() + getString(R.string.radio_introduction));
        bindSetList(radioDramaSet);
        bindOwner(radioDramaSet);
        bindCvList(radioDramaSet);
        bindDescription(radioDramaSet);
    }

    /**
     * Hides the intro block when there is no episode or its description is null or empty;
     * otherwise only the text is set.
     */
    private void bindDescription(DataRadioDramaSet dataRadioDramaSet) {
        if (null == dataRadioDramaSet) {
            mIntroduceLayout.setVisibility(View.GONE);
            return;
        }
        String desc = dataRadioDramaSet.getDesc();
        if (TextUtils.isEmpty(desc)) {
            mIntroduceLayout.setVisibility(View.GONE);
        } else {
            mDescText.setText(desc);
        }
    }

    /**
     * Hides the episode list when the drama record or its episode list is missing or empty;
     * otherwise passes the current set id so the list can mark the episode now playing.
     */
    private void bindSetList(DataRadioDramaSet radioDramaSet) {
        DataRadioDrama radioDrama = radioDramaSet.getRadioDramaResp();
        if (radioDrama == null) {
            setListView.setVisibility(View.GONE);
            return;
        }
        final List<DataRadioDramaSet> setRespList = radioDrama.getSetRespList();
        if (setRespList == null || setRespList.size() == 0) {
            setListView.setVisibility(View.GONE);
            return;
        }
        setListView.setData(setRespList, radioDramaSet.getSetId(), radioDrama.isBuy(),
                radioDrama.getEndStatus(), radioDrama.getLastSetTitle(), radioDrama.getEndDesc(),
                new RadioSetAdapter.OnSetClickListener() {
                    @Override
                    public void onSetClick(DataRadioDramaSet info, boolean isBuy) {
                        // The current episode is read again at click time; clicking the episode
                        // already shown does nothing.
                        DataRadioDramaSet currentSet = ((RadioDramaDetailsPresenter) getPresenter()).getRadioDramaSet();
                        if (currentSet == null) {
                            return;
                        }
                        if (currentSet.getSetId() == info.getSetId()) {
                            return;
                        }
                        // The dialog closes only when a listener exists to receive the choice;
                        // with no listener the click has no effect.
                        if (listener != null) {
                            listener.onSetSelected(info, isBuy, radioDrama.getRadioDramaId());
                            dismiss();
                        }
                    }
                }, 0L);
        // A tap on the episode count opens the full catalog of this drama and closes the dialog.
        setListView.setOnItemClickListener(new RadioDramaSetListView.SetItemClickListener() {
            @Override
            public void onSetNumClick() {
                DataRadioDrama dataRadioDrama = radioDramaSet.getRadioDramaResp();
                if (dataRadioDrama != null) {
                    RadioDramaCatalogActivity.launch(getContext(), radioDramaSet.getRadioDramaId(),
                            dataRadioDrama.getTitle(), true);
                    dismiss();
                }
            }
        });
    }

    /**
     * Hides the owner row when there is no drama record or no owner; clicks on the owner's avatar
     * or live badge go to the presenter, which implements CombineLayoutCallBack.
     */
    private void bindOwner(DataRadioDramaSet radioDramaSet) {
        DataRadioDrama radioDrama = radioDramaSet.getRadioDramaResp();
        if (radioDrama == null) {
            ownerLayout.setVisibility(View.GONE);
            return;
        }
        DataLogin ownerInfo = radioDrama.getOwnerResp();
        if (ownerInfo == null) {
            ownerLayout.setVisibility(View.GONE);
            return;
        }
        ownerLayout.setCombineLayoutCallBack((UserInfoCombineLayout.CombineLayoutCallBack) getPresenter());
        ownerLayout.setData(ownerInfo, new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowChanged(boolean followed, boolean needRefreshAdapter) {
                // Forwards the new follow state only when needRefreshAdapter is set.
                if (!needRefreshAdapter) {
                    return;
                }
                if (listener != null) {
                    listener.onOwnerFollowChanged(followed);
                }
            }

            @Override
            public void onFollowResult(boolean followed) {

            }

            @Override
            public String getRequestPage() {
                // getUI returns this fragment, so the request page is this fragment's page name.
                return getUI().getPageName();
            }
        });
    }

    /**
     * Fills the CV list and routes its clicks: the count opens the actor list for this set, an
     * avatar opens a profile or an intro dialog, and the live badge may enter a live room.
     */
    private void bindCvList(final DataRadioDramaSet radioDramaSet) {
        List<DataCVInfo> cvList = radioDramaSet.getCvRespList();
        if (cvList == null || cvList.size() == 0) {
            cvListView.setVisibility(View.GONE);
        }
        cvListView.setData(cvList, getPageName());

        cvListView.setItemClickListener(new RadioDramaCVListView.CVListListener() {
            @Override
            public void onCvCountClick() {
                ActorListActivity.start(getContext(), radioDramaSet.getSetTitle(), radioDramaSet.getSetId());
            }

            @Override
            public void onFollowClick(int index, long userId) {
                // Only logs the follow click with the user, drama and biz type; the follow state
                // itself changes through updateCvFollowState or FollowChangeEvent.
                HashMap<String, String> followClickMap = new HashMap<>();
                followClickMap.put("user", String.valueOf(userId));
                followClickMap.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
                followClickMap.put("biz_type", String.valueOf(radioDramaSet.getBizType()));
                AnalyticsHelper.trackEvent("default", "follow_click",
                        "1", followClickMap, getUI().getCurrentPageId(), "");
            }

            @Override
            public void onCvClick(long userId, DataCVInfo cvInfo) {
                // A user id of zero or less means the CV has no account, so the intro dialog is
                // built from cvInfo instead of opening a profile.
                if (userId <= 0) {
                    showCvIntroDialog(cvInfo);
                } else {
                    SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(userId));
                }
            }

            @Override
            public void onLiveRoomClick(DataLiveRoomInfo liveRoomInfo, long userId, DataCVInfo cvInfo) {
                // type records which jump happened and is sent as user_jump_type: 1 live room, 2
                // profile, 3 intro dialog; 0 remains only if no branch sets it.
                int type = 0;
                // Status 4: the room is live, so jump into it
                if (liveRoomInfo != null && liveRoomInfo.getStatus() == 4) {
                    type = 1;
                    LiveModuleService liveModule = ServiceHub.getInstance().getLiveModuleService();
                    if (liveModule != null) {
                        liveModule.enterLiveRoom(getContext(), getUI().getPageName(), liveRoomInfo.getRoomId(), 13005L);
                    }
                } else {
                    // When the room is not live, this falls back to the same choice as onCvClick.
                    if (userId <= 0) {
                        showCvIntroDialog(cvInfo);
                        type = 3;
                    } else {
                        type = 2;
                        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(userId));
                    }
                }

                // cvId and living_room are added only when their objects are non-null; workId and
                // setId come from the episode captured when the list was bound.
                HashMap<String, String> followUserClickMap = new HashMap<>();

                if (cvInfo != null) {
                    followUserClickMap.put("cvId", String.valueOf(cvInfo.getCvId()));
                }
                followUserClickMap.put("user_jump_type", String.valueOf(type));
                if (liveRoomInfo != null) {
                    followUserClickMap.put("living_room", String.valueOf(liveRoomInfo.getId()));
                }
                followUserClickMap.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
                followUserClickMap.put("setId", String.valueOf(radioDramaSet.getSetId()));
                AnalyticsHelper.trackEvent("default", "cv_userhead_click",
                        "1", followUserClickMap, getUI().getCurrentPageId(), "");
            }
        });
    }

    /**
     * Builds a full-width dialog from the CV's avatar, nickname, role and organization; it returns
     * early when the fragment has no context, and dataCVInfo must be non-null.
     */
    private void showCvIntroDialog(DataCVInfo dataCVInfo) {
        if (getContext() == null) {
            return;
        }

        CommonDialog cvIntroDialog = new CommonDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.radio_item_cv_introduce, null);

        AvatarImageView headerView = contentView.findViewById(R.id.av_header);
        // A throwaway DataLogin carries only the avatar URL, because AvatarImageView.setData takes
        // a DataLogin.
        DataLogin user = new DataLogin();
        user.setHeadPortraitUrl(dataCVInfo.getCvHeadUrl());
        headerView.setData(user);

        TextView cvNameText = contentView.findViewById(R.id.tv_name);
        TextView cvIntroduceText = contentView.findViewById(R.id.tv_introduce);
        TextView studioText = contentView.findViewById(R.id.tv_studio);

        cvNameText.setText(dataCVInfo.getCvNickname());
        cvIntroduceText.setText(dataCVInfo.getRole());
        studioText.setText(dataCVInfo.getOrganization());

        cvIntroDialog.setContentView(contentView)
                .setTopMargin(0)
                .setCanceledOnTouchOutside()
                .setFullWidth()
                .show();
    }

    /**
     * Factory used by createPresenter.
     */
    protected RadioDramaDetailsPresenter newPresenter() {
        return new RadioDramaDetailsPresenter();
    }

    /**
     * Runs each time the dialog closes: stops event delivery, notifies dismissCallback, and clears
     * this dialog's pending tag in RadioFragmentManager.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
        RadioFragmentManager.getInstance().removePendingTag("tag_radio_details");
    }

    public void setDismissCallback(RadioDramaSetListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Updates the follow button of the CV row at index, then passes the change on to the host
     * listener.
     */
    @Override
    public void updateCvFollowState(int index, boolean followed) {
        cvListView.setFollowed(index, followed);
        if (listener != null) {
            listener.onCvFollowChanged(index, followed);
        }
    }

    public void setListener(DetailsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the main thread by EventBus for FollowChangeEvent. The event's user id is matched
     * first against the owner and then against each CV in list order; the first match is updated
     * and the method returns. Example: an event for user 42 with followed true, where the owner's
     * id is 42, marks the owner as followed and calls onOwnerFollowChanged(true); the CV list is
     * not searched.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        DataRadioDramaSet radioSetInfo = ((RadioDramaDetailsPresenter) getPresenter()).getRadioDramaSet();
        if (radioSetInfo == null) {
            return;
        }

        if (event == null) {
            return;
        }
        boolean isFollowed = event.isFollowed();
        DataRadioDrama radioDramaResp = radioSetInfo.getRadioDramaResp();
        if (radioDramaResp != null) {
            DataLogin ownerInfo = radioDramaResp.getOwnerResp();
            if (ownerInfo != null && ownerInfo.getId() == event.getUserId()) {
                ownerInfo.setFollowed(isFollowed);
                // The data is set again with a listener that does nothing, so redrawing the button
                // does not send another change to the host; the host is told once below.
                ownerLayout.setData(ownerInfo, new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onFollowChanged(boolean followed, boolean needRefreshAdapter) {
                    }

                    @Override
                    public void onFollowResult(boolean followed) {
                    }

                    @Override
                    public String getRequestPage() {
                        return getPageName();
                    }
                });
                if (listener != null) {
                    listener.onOwnerFollowChanged(isFollowed);
                }
                return;
            }

            //CV
            List<DataCVInfo> cvList = radioSetInfo.getCvRespList();
            if (cvList != null && cvList.size() > 0) {
                for (int i = 0; i < cvList.size(); ++i) {
                    DataCVInfo infoCv = cvList.get(i);
                    if (infoCv != null) {
                        DataLogin dataLogin = infoCv.getCvResp();
                        if (dataLogin != null && dataLogin.getId() == event.getUserId()) {
                            updateCvFollowState(i, isFollowed);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the purchase state of the set on to the episode list so it can redraw that entry.
     */
    @Override
    public void updateSetBuyState(long setId, boolean isBuy, long collectRadioDramaId) {
        setListView.refresh(setId, isBuy, collectRadioDramaId);
    }

    /**
     * Fixed page id reported with this fragment's analytics events.
     */
    @Override
    public String getCurrentPageId() {
        return "radio_play_playing";
    }

    /**
     * The fragment is its own BaseView, so getUI calls in this class and in the presenter resolve
     * to it.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

}
