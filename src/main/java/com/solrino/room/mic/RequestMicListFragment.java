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

import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;

/**
 * The mic panel of a room: how many users wait for a mic, and for a viewer the button that asks
 * for one. The room tells it each change of the list, and it shows the new state.
 */
public class RequestMicListFragment extends DialogFragment {

    private LiveRoomPresenter micListListener;
    private TextView countView;
    private TextView requestView;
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
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        countView = new TextView(getContext());
        countView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        root.addView(countView);
        requestView = new TextView(getContext());
        requestView.setTextColor(getResources().getColor(R.color.color_FF8383));
        requestView.setPadding(0, padding, 0, 0);
        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (micListListener != null && !isHost && !selfOnMic) {
                    micListListener.onClickRequestMicListRequestSuccessViewer(null);
                    onMicRequestAccepted(0L);
                }
            }
        });
        root.addView(requestView);
        refresh();
        return root;
    }

    private void refresh() {
        if (countView == null) {
            return;
        }
        countView.setText(getString(R.string.connect_mic_number, requestCount));
        requestView.setText(selfOnMic ? R.string.mic_on_already : R.string.mic_request);
        requestView.setVisibility(isHost ? View.GONE : View.VISIBLE);
    }

    public void onMicRequestAccepted(long uid) {
        requestCount++;
        refresh();
    }

    public void onMicRequestRejected(long uid) {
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
        requestCount = 0;
        refresh();
    }

    public void onMicListEmptied() {
        onMicListCleared();
    }

    public void onMicListRefreshed() {
        refresh();
    }

    public void onMicListUpdated() {
        refresh();
    }
}
