/*
 * Shows a bottom-anchored dialog that previews one group and lets the user join it. newInstance
 * stores the group in the fragment arguments, and bindViews reads it back to fill the card: the
 * group image, the name, the member count, the description and, when present, the idol user. The
 * card and the cover are taller when there is an idol user. Tapping the join button sends the
 * request through GroupJoinPresenter. The presenter then calls onJoinSuccess, which closes the
 * dialog and tells any JoinListener.
 */
package com.solrino.group.groupdetail.join;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.group.R;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Dialog fragment for joining a group.
 */
public class GroupJoinDialogFragment extends BaseMVPDialogFragment implements
        View.OnClickListener, GroupJoinView {

    /**
     * Argument key under which newInstance stores the serialized group and bindViews reads it
     * back.
     */
    public static final String EXTRA_GROUP = "group_resp";

    private RCRelativeLayout cardLayout;
    private ImageView coverImage;
    private RCImageView groupImage;
    private TextView nameText;
    private TextView numText;
    private TextView contentText;
    private GroupUserInfoView userInfoView;
    private TextView idolText;
    private TextView cancelButton;
    private TextView publishButton;
    private DataGroup group;
    private int groupId = 0;
    private JoinListener joinListener;

    /**
     * Keeps the group in the fragment arguments rather than in a field, so bindViews can still
     * read it after the framework recreates the fragment.
     */
    public static GroupJoinDialogFragment newInstance(DataGroup bean) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_GROUP, bean);
        GroupJoinDialogFragment fragment = new GroupJoinDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is set in onCreate because setStyle only takes effect before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_dialog_detail_join, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A separate factory so a subclass can supply its own presenter; onClick casts getPresenter()
     * to GroupJoinPresenter, so any replacement must still be one.
     */
    protected GroupJoinPresenter newPresenter() {
        return new GroupJoinPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Reads the group argument, finds every view, and fills the card from the group. Without a
     * group the views keep their layout defaults, and only the two buttons get click listeners.
     */
    private void bindViews(View rootView) {

        if (getArguments() != null) {
            group = (DataGroup) getArguments().getSerializable(EXTRA_GROUP);
        }
        cardLayout = rootView.findViewById(R.id.rcf_card_join);
        coverImage = rootView.findViewById(R.id.iv_cover_join);
        groupImage = rootView.findViewById(R.id.iv_image_join);
        nameText = rootView.findViewById(R.id.tv_groupname_join);
        numText = rootView.findViewById(R.id.tv_groupnum_join);
        idolText = rootView.findViewById(R.id.tv_groupidol_join);
        userInfoView = rootView.findViewById(R.id.view_bean_user);
        contentText = rootView.findViewById(R.id.tv_groupcontent_join);
        cancelButton = rootView.findViewById(R.id.tv_join_cancel);
        publishButton = rootView.findViewById(R.id.tv_join_publish);

        if (group != null) {
            groupId = group.getId();
            // Decode sizes in pixels: the group image is 51 by 68 dp, and the cover is 335 dp wide
            // with the height chosen below.
            int imgW_H = DensityUtils.dp2px(this.getActivity(), 51);
            int imgH_H = DensityUtils.dp2px(this.getActivity(), 68);
            int coverW = DensityUtils.dp2px(this.getActivity(), 335);
            int coverH;

            ImageLoader.getInstance().loadImage(groupImage, group.getCoverPicUrl(),
                    R.drawable.bg_big_placeholder_kila, imgW_H, imgH_H);
            nameText.setText(group.getName());
            String memberNum = NumberFormatUtils.formatNumber(group.getMemberNum(), true);
            // The friend title is appended only when formatting gave text and the title is
            // non-empty. The result is the formatted count, then the group_fans_unit string, then
            // the title.
            if (memberNum != null && !StringUtils.isEmpty(group.getFriendTitle())) {
                memberNum = memberNum + getString(R.string.group_fans_unit)
                        + group.getFriendTitle();
            }
            numText.setText(memberNum);
            contentText.setText(group.getGroupDesc());

            // the card is taller when the group has an idol user to show
            DataLogin dataLogin = group.getIdolUserResp();
            // With an idol user the card is 185 dp high, otherwise 146 dp. Without honor data,
            // level 0 and the empty default are passed to setUserInfo.
            if (dataLogin != null) {
                UserHonorResp honorResp = dataLogin.getUserHonorResp();
                coverH = DensityUtils.dp2px(this.getActivity(), 185);
                idolText.setVisibility(View.VISIBLE);
                userInfoView.setVisibility(View.VISIBLE);
                int level = 0;
                String levelUrl = "";
                if (honorResp != null) {
                    level = honorResp.getStyleId();
                    levelUrl = honorResp.getItemName();
                }
                userInfoView.setUserInfo(dataLogin, level, levelUrl, null, null);
            } else {
                coverH = DensityUtils.dp2px(this.getActivity(), 146);
                idolText.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
            }

            // The card height is set before the cover load, so the cover is requested at the same
            // height as the card it fills.
            ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
            params.height = coverH;
            cardLayout.setLayoutParams(params);

            ImageLoader.getInstance().loadImage(coverImage, group.getBackGroundPic(),
                    R.drawable.bg_big_placeholder_kila, coverW, coverH);
        }

        publishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog stays open until the presenter reports success through onJoinSuccess; a
        // failed request leaves it open.
        if (id == R.id.tv_join_publish) {
            if (group != null) {
                ((GroupJoinPresenter) getPresenter()).joinGroup(group.getId());
            }
        } else if (id == R.id.tv_join_cancel) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is configured here, once the dialog exists: anchored to the bottom, full
        // width, content height and a 0.3 background dim.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade_two);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onJoinSuccess() {
        // Dismisses first, then notifies the optional listener, so the host hears of the join
        // while the dialog is closing.
        dismiss();
        if (joinListener != null) {
            joinListener.onJoined();
        }
    }

    public void setJoinListener(JoinListener listener) {
        joinListener = listener;
    }

    /**
     * Lets the host react once a join has succeeded.
     */
    public interface JoinListener {

        void onJoined();
    }
}
