/*
 * A DialogFragment whose whole view is built in code: a count line, a list of waiting users and a
 * request button. onCreate reads the room id, the role, whether the user is already on a mic and
 * the starting count from the arguments. For the host, onCreateView asks the server for the
 * waiting requests and fills the list; for a viewer, a tap sends applyMic. The room's onMic…
 * callbacks only change requestCount and call refresh. refresh does nothing until the views exist
 * and the fragment is added.
 */
package com.solrino.room.mic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.RoomFragment;

import java.util.List;

/**
 * The mic panel of a room: for the host the users who wait for a mic (name and reason) and their
 * number, for a viewer the button that asks the server for one. The room tells it each change of
 * the list, and it shows the new state.
 */
public class RequestMicListFragment extends DialogFragment {

    private LiveRoomPresenter micListListener;
    private TextView countView;
    private TextView requestView;
    private LinearLayout waitingView;
    private long roomId;
    private int requestCount;
    private boolean isHost;
    private boolean selfOnMic;

    public void setMicListListener(LiveRoomPresenter listener) {
        this.micListListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle args = getArguments();
        if (args != null) {
            // The keys must match the ones the opener puts in; a missing Bundle leaves 0 and
            // false.
            roomId = args.getLong("roomId");
            isHost = args.getBoolean("isHost");
            selfOnMic = args.getBoolean("is_self_on_mic");
            requestCount = args.getInt("current_conmic_num", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(getResources().getColor(R.color.color_E627292B));
        // 16 dp turned into pixels; for example, a density of 3 gives 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        countView = new TextView(getContext());
        countView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        root.addView(countView);
        waitingView = new LinearLayout(getContext());
        waitingView.setOrientation(LinearLayout.VERTICAL);
        root.addView(waitingView);
        requestView = new TextView(getContext());
        requestView.setTextColor(getResources().getColor(R.color.color_FF8383));
        requestView.setPadding(0, padding, 0, 0);
        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only for a viewer who is not on a mic and has no request
                // pending, so repeated taps do not send a second apply.
                if (micListListener != null && !isHost && !selfOnMic && !LiveRoomPresenter.isInRequest()) {
                    requestMic();
                }
            }
        });
        root.addView(requestView);
        // Only the host loads the list; a viewer's count comes from the arguments alone.
        if (isHost) {
            queryWaiting();
        }
        // Fills the texts at once, since countView now exists; earlier refresh calls returned
        // early.
        refresh();
        return root;
    }

    /** The viewer asks for a mic; a refusal is shown by the network layer with the server's message. */
    private void requestMic() {
        NetworkManager.getInstance().applyMic(roomId, RoomFragment.ANDROID_TAG, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // Tells the presenter first, because refresh reads LiveRoomPresenter.isInRequest()
                // again to choose the button text.
                micListListener.onClickRequestMicListRequestSuccessViewer(null);
                refresh();
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private void queryWaiting() {
        NetworkManager.getInstance().queryMicRequests(roomId, 0, 1, 20, RoomFragment.ANDROID_TAG,
                new ResponseCallback<ResponseRequestMicItem>() {
                    @Override
                    public void completed(ResponseRequestMicItem response) {
                        List<DataMicBean> waiting = response.getData() == null ? null : response.getData().getData();
                        // The reply can arrive after the dialog has closed, so a detached fragment
                        // or a missing list leaves the view untouched.
                        if (!isAdded() || waiting == null) {
                            return;
                        }
                        // Cleared before refilling so a second reply does not add the same users
                        // twice.
                        waitingView.removeAllViews();
                        for (DataMicBean bean : waiting) {
                            // Two lines per user: the nickname, then the reason in the dimmer
                            // colour.
                            addWaitingLine(bean.getNickname(), R.color.color_FFFFFF);
                            addWaitingLine(bean.getMicReason(), R.color.color_99FFFFFF);
                        }
                        // The server's list replaces whatever count the arguments or earlier
                        // callbacks set.
                        requestCount = waiting.size();
                        refresh();
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    private void addWaitingLine(String text, int color) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(getResources().getColor(color));
        waitingView.addView(line);
    }

    private void refresh() {
        if (countView == null || !isAdded()) {
            return;
        }
        countView.setText(getString(R.string.connect_mic_number, requestCount));
        // Being on a mic wins over a pending request, and a pending request wins over the plain
        // request text.
        requestView.setText(selfOnMic ? R.string.mic_on_already : LiveRoomPresenter.isInRequest()
                ? R.string.room2_wait_voice_connect_waiting : R.string.mic_request);
        // The host never sees the request button.
        requestView.setVisibility(isHost ? View.GONE : View.VISIBLE);
    }

    public void onMicRequestAccepted(long uid) {
        // These callbacks adjust only the local count; the waiting list shown to the host is not
        // reloaded.
        requestCount++;
        refresh();
    }

    public void onMicRequestRejected(long uid) {
        // Clamped so the count never goes negative; for example, 0 stays 0.
        requestCount = Math.max(0, requestCount - 1);
        refresh();
    }

    public void onMicRequestRemoved(long uid) {
        onMicRequestRejected(uid);
    }

    public void onMicListDismissed(long uid) {
        onMicRequestRejected(uid);
    }

    public void onMicListCleared() {
        // Any clear sets the count to zero, whatever it was before.
        requestCount = 0;
        refresh();
    }

    public void onMicListEmptied() {
        onMicListCleared();
    }

    /**
     * Only redraws with the current count and the presenter's request state.
     */
    public void onMicListRefreshed() {
        refresh();
    }

    public void onMicListUpdated() {
        refresh();
    }
}
