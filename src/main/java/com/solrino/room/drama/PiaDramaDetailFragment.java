/*
 * Shows one drama script as a full-width dialog pinned to the bottom and lets the user open a
 * session with it in the live room. newInstance puts the script, the room id and the id of the
 * script the room already uses into the arguments. onCreate reads them back before
 * onCreateViewExecute fills the views, so the views rely on that order. A tap on the select button
 * goes to DramaSessionPresenter, and its answer returns through onSessionResult. On success the
 * listener gets the script and session id and the dialog closes; on failure a toast shows and the
 * dialog stays open.
 */
package com.solrino.room.drama;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

/**
 * 剧本详情：封面、作者、角色数与简介；“使用剧本”为直播间开一场配音，成功后回调选中的剧本
 */
public class PiaDramaDetailFragment extends BaseMVPDialogFragment<DramaSessionPresenter>
        implements DramaSessionView, View.OnClickListener {

    /**
     * newInstance writes and onCreate reads with these same keys; if one side changes without the
     * other, the value is lost and its field keeps its default.
     */
    private static final String ARG_DRAMA = "arg_drama";
    private static final String ARG_ROOM_ID = "arg_room_id";
    private static final String ARG_ROOM_DRAMA_ID = "arg_room_drama_id";

    /**
     * Told only after the presenter reports success; sessionId is the value that came back with
     * that success.
     */
    public interface OnDramaSelectListener {
        void onDramaSelected(DataPiaDrama drama, long sessionId);
    }

    private DataPiaDrama drama;
    private long roomId;
    private long roomDramaId;
    /**
     * Set by the caller and not stored in the arguments, so it is not restored along with them;
     * when it is null a success only closes the dialog.
     */
    private OnDramaSelectListener onDramaSelectListener;

    public static PiaDramaDetailFragment newInstance(DataPiaDrama drama, long roomId, long roomDramaId) {
        PiaDramaDetailFragment fragment = new PiaDramaDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DRAMA, drama);
        args.putLong(ARG_ROOM_ID, roomId);
        args.putLong(ARG_ROOM_DRAMA_ID, roomDramaId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDramaSelectListener(OnDramaSelectListener listener) {
        this.onDramaSelectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, which is why it is set here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle args = getArguments();
        // Without arguments, drama stays null and both ids stay 0; the views are then left empty
        // and the select tap does nothing.
        if (args != null) {
            drama = (DataPiaDrama) args.getSerializable(ARG_DRAMA);
            roomId = args.getLong(ARG_ROOM_ID);
            roomDramaId = args.getLong(ARG_ROOM_DRAMA_ID);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DramaSessionPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pia_drama_detail_room, container, false);
        TextView selectButton = view.findViewById(R.id.tv_pia_drama_select);
        view.findViewById(R.id.iv_pia_drama_close).setOnClickListener(this);
        selectButton.setOnClickListener(this);
        if (drama != null) {
            ImageLoader.display(drama.getCoverPic(), (ImageView) view.findViewById(R.id.iv_pia_drama_cover));
            ((TextView) view.findViewById(R.id.tv_pia_drama_title)).setText(drama.getTitle());
            ((TextView) view.findViewById(R.id.tv_pia_drama_author)).setText(drama.getAuthor());
            ((TextView) view.findViewById(R.id.tv_pia_drama_roles)).setText(getString(R.string.live_pia_drama_roles,
                    drama.getMaleRoleNum(), drama.getFemaleRoleNum()));
            ((TextView) view.findViewById(R.id.tv_pia_drama_introduce)).setText(drama.getIntroduce());
            // 直播间正在用的剧本不能再选
            selectButton.setEnabled(drama.getId() != roomDramaId);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, so the window is checked before it is used.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Done in onStart because the dialog's window exists by then; the dialog spans the
            // full width and sits at the bottom.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pia_drama_close) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_pia_drama_select && drama != null) {
            // The answer arrives later through onSessionResult, not from this call.
            getPresenter().requestSession(roomId, drama.getId());
        }
    }

    @Override
    public void onSessionResult(boolean success, long sessionId) {
        // A failure leaves the dialog open, so the user can tap select again.
        if (!success) {
            ToastUtils.show(getString(R.string.live_pia_drama_selected_error));
            return;
        }
        if (onDramaSelectListener != null) {
            onDramaSelectListener.onDramaSelected(drama, sessionId);
        }
        // The state-loss variant lets the dialog close even if the result arrives after the host's
        // state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    protected BaseView getUI() {
        // The fragment is itself the view that the presenter reports to.
        return this;
    }
}
