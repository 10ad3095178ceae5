/*
 * A horizontal bar of three text views inside a frame: this room's side on the left, a VS or colon
 * mark in the middle and the other side on the right. setCurrentRoomPkInfo stores the PK data
 * together with the host uid. refreshPkView, which most setters call, sets the names, the mark,
 * the right side's alpha and the view's visibility from that data, showArea and the speaking flag.
 * Which name goes on the left depends on whether the host sponsored the PK. A change of state into
 * STATE_END fires the finish and end listeners, and release drops the data and every listener.
 */
package com.solrino.room.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The PK bar of a room: this room's host on the left, the opponent on the right, with the state
 * of the PK. A tap on a side goes to that side's user; the detail link opens the PK's detail.
 */
public class RoomPkView extends FrameLayout {

    /** PK states: waiting to start, running, punishment time, ended. */
    public static final int STATE_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PUNISH = 2;
    public static final int STATE_END = 3;

    public interface PkInfoClickListener {
        void onFollowClick(long uid);

        void onLeftPkUserClick();

        void onRightPkUserClick();

        void onContinueMatchClick();
    }

    public interface PkMicChangeListener {
        int getCurrentDB();
    }

    public interface PkDetailListener {
        void onPkDetailClick(long roomId, boolean hostSide);
    }

    public interface PkEndListener {
        void onPkEnd();
    }

    public interface PkFinishListener {
        void onPkFinish(int state);
    }

    /**
     * The left view always shows this room's side and the right view the other side, whether the
     * host is the sponsor or the opponent.
     */
    private final TextView leftView;
    private final TextView rightView;
    private final TextView stateView;
    /**
     * Null means there is no PK, and the view is then gone.
     */
    private DataRoomPkResp currentRoomPkInfo;
    private long hostUid;
    private int pkType;
    private boolean idle;
    private int pkViewStyle;
    private int showArea;
    private int voiceArea;
    private int vsShowArea;
    private boolean hasCardContent;
    private boolean opponentSpeaking;
    /**
     * Uids of the opponents currently speaking; only whether the list is empty affects the
     * display.
     */
    private final List<String> opponentSpeakers = new ArrayList<>();
    private PkInfoClickListener infoClickListener;
    private PkMicChangeListener micChangeListener;
    private PkDetailListener detailListener;
    private PkEndListener endListener;
    private PkFinishListener finishListener;

    public RoomPkView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        leftView = side(context, Gravity.START);
        stateView = side(context, Gravity.CENTER);
        rightView = side(context, Gravity.END);
        // Both sides have weight 1 and the middle wraps its content, so the two names split the
        // leftover width evenly and the mark stays centered.
        bar.addView(leftView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(stateView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(rightView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) {
                    infoClickListener.onLeftPkUserClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) {
                    infoClickListener.onRightPkUserClick();
                }
            }
        });
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentRoomPkInfo == null) {
                    return;
                }
                // After the PK has ended, a tap on the mark asks to match again; in any other
                // state it opens the details with the PK id and whether the host sponsored it.
                // Without PK data the tap does nothing.
                if (currentRoomPkInfo.getState() == STATE_END && infoClickListener != null) {
                    infoClickListener.onContinueMatchClick();
                } else if (detailListener != null) {
                    detailListener.onPkDetailClick(currentRoomPkInfo.getPkId(), isHostSponsor());
                }
            }
        });
        // Hidden until PK data arrives and refreshPkView shows it.
        setVisibility(GONE);
    }

    private static TextView side(Context context, int gravity) {
        TextView view = new TextView(context);
        // Adds vertical centering to the horizontal gravity passed in.
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        return view;
    }

    private boolean isHostSponsor() {
        // Compares the sponsor uid with the uid passed to setCurrentRoomPkInfo; returns false when
        // there is no PK data.
        return currentRoomPkInfo != null && currentRoomPkInfo.getSponsorUid() == hostUid;
    }

    /** Shows the PK pkResp of the room whose host is hostUid. */
    public void setCurrentRoomPkInfo(DataRoomPkResp pkResp, long hostUid) {
        // Takes -1 when nothing was shown before; since that differs from every state constant,
        // the first data always counts as a change.
        int oldState = currentRoomPkInfo == null ? -1 : currentRoomPkInfo.getState();
        this.currentRoomPkInfo = pkResp;
        this.hostUid = hostUid;
        // The view is redrawn before any listener runs.
        refreshPkView();
        // Listeners fire only on a change into STATE_END: running followed by ended fires once,
        // and a repeated ended fires nothing. A null pkResp hides the view without firing
        // anything.
        if (pkResp != null && oldState != pkResp.getState()) {
            if (pkResp.getState() == STATE_END) {
                if (finishListener != null) {
                    finishListener.onPkFinish(pkResp.getState());
                }
                if (endListener != null) {
                    endListener.onPkEnd();
                }
            }
        }
    }

    public DataRoomPkResp getCurrentRoomPkInfo() {
        return currentRoomPkInfo;
    }

    /** A PK with another id than the one shown is a new round. */
    public boolean isNewRoundOfPk(DataRoomPkResp pkResp) {
        // With nothing shown, any non-null pkResp counts as a new round; a null pkResp never does.
        return pkResp != null && (currentRoomPkInfo == null || currentRoomPkInfo.getPkId() != pkResp.getPkId());
    }

    public boolean isPkInProgress() {
        return currentRoomPkInfo != null && currentRoomPkInfo.getState() == STATE_RUNNING;
    }

    public boolean isPkShowing() {
        return getVisibility() == VISIBLE && currentRoomPkInfo != null;
    }

    /** The name of the user this room's host plays against. */
    public String getOpponentUserName() {
        if (currentRoomPkInfo == null) {
            return "";
        }
        // The opponent is whichever side the host is not: if the host sponsored the PK, this
        // returns the other side's name.
        return isHostSponsor() ? currentRoomPkInfo.getOpponentNickName() : currentRoomPkInfo.getSponsorNickName();
    }

    public void refreshPkView() {
        if (currentRoomPkInfo == null) {
            setVisibility(GONE);
            return;
        }
        boolean sponsor = isHostSponsor();
        // If the host is the sponsor, the sponsor goes left and the opponent right; otherwise the
        // order is reversed. Either way, the host's side is on the left.
        leftView.setText(sponsor ? currentRoomPkInfo.getSponsorNickName() : currentRoomPkInfo.getOpponentNickName());
        rightView.setText(sponsor ? currentRoomPkInfo.getOpponentNickName() : currentRoomPkInfo.getSponsorNickName());
        // A colon after the PK has ended, VS in every other state.
        stateView.setText(currentRoomPkInfo.getState() == STATE_END ? " : " : " VS ");
        // The right side dims to 0.8 while no opponent is speaking.
        rightView.setAlpha(opponentSpeaking ? 1f : 0.8f);
        // Only a showArea of 0 shows the bar, even when PK data is present.
        setVisibility(showArea == 0 ? VISIBLE : GONE);
    }

    public void release() {
        currentRoomPkInfo = null;
        opponentSpeakers.clear();
        infoClickListener = null;
        micChangeListener = null;
        detailListener = null;
        endListener = null;
        finishListener = null;
        // After release, no listener fires until one is set again.
        setVisibility(GONE);
    }

    public void setPkType(int pkType, boolean idle, int pkViewStyle) {
        this.pkType = pkType;
        this.idle = idle;
        this.pkViewStyle = pkViewStyle;
        refreshPkView();
    }

    /** 0 shows the bar, 1 hides it. */
    public void setPkViewShowArea(int area) {
        this.showArea = area;
        refreshPkView();
    }

    public void setVoiceArea(int area) {
        this.voiceArea = area;
    }

    public void setVsShowArea(int area) {
        this.vsShowArea = area;
        // INVISIBLE rather than GONE keeps the middle view's width, so the two sides do not shift.
        stateView.setVisibility(area == 0 ? VISIBLE : INVISIBLE);
    }

    public void setVoiceConnectTopMargin(boolean idle) {
        this.idle = idle;
        // Adds 8dp of top padding when not idle, which is 24 px at density 3; adds none when idle.
        setPadding(0, idle ? 0 : (int) (8 * getResources().getDisplayMetrics().density), 0, 0);
    }

    public void setHasCardContent(boolean hasCardContent) {
        this.hasCardContent = hasCardContent;
    }

    public void updateOpponentSpeakers(List<String> uids) {
        opponentSpeakers.clear();
        if (uids != null) {
            opponentSpeakers.addAll(uids);
        }
        // The opponent counts as speaking while any uid is in the list; a null or empty list means
        // silent.
        updateOpponentSpeaking(!opponentSpeakers.isEmpty());
    }

    public void updateOpponentSpeaking(boolean speaking) {
        this.opponentSpeaking = speaking;
        refreshPkView();
    }

    /** Shows the voice level of this side: the host's when idle, the own when on a mic. */
    public void updatePkVoice(boolean idle, boolean isMySelfOnMic) {
        this.idle = idle;
        // Without a mic listener, the voice level counts as 0.
        int db = micChangeListener == null ? 0 : micChangeListener.getCurrentDB();
        // The left side is fully opaque when the level is above 0 or the user is on a mic, and 0.8
        // otherwise; refreshPkView never changes this alpha.
        leftView.setAlpha(db > 0 || isMySelfOnMic ? 1f : 0.8f);
    }

    public void setOnPKInfoClickListener(PkInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    public void setOnPkMicChangeListner(PkMicChangeListener listener) {
        this.micChangeListener = listener;
    }

    public void setPkDetailListener(PkDetailListener listener) {
        this.detailListener = listener;
    }

    public void setPkEndListener(PkEndListener listener) {
        this.endListener = listener;
    }

    public void setPkFinishListener(PkFinishListener listener) {
        this.finishListener = listener;
    }
}
