/*
 * Shows the outcome of grabbing a red packet in a dialog and lets the user share it. show passes
 * the grab result, host flag and room info as arguments and replaces any instance under the same
 * tag; onCreate reads them back, and onCreateView builds one button per share platform before
 * binding the result. When an amount was won, share data is fetched in the background, a QR code
 * is shown, and the share panel is sized to the QR area once it is laid out. A platform tap then
 * captures shotLayout to a PNG and passes it with the share data to the share service, or repeats
 * the fetch if no data has arrived yet. onDestroy releases the share service.
 */
package com.solrino.room.redpacket;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareItem;
import com.solrino.base.storage.PathConfig;
import com.solrino.library.utils.ScreenshotUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RedPacketShareFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Sent with the share-data request and with each share call.
     */
    public static final String PAGE_NAME = "Android_RedPacketShareFragment";
    /**
     * Used both as the log tag and as the fragment tag that finds the one instance.
     */
    private static final String TAG = "RedPacketShareFragment";
    private boolean isHost;
    private DataLiveRoomInfo roomInfo;
    private ImageView senderAvatar;
    private DataGrabRedPacket mDataGrabRedPacket;
    /**
     * Null until requestVideoShare succeeds; platform taps check it before sharing.
     */
    private DataVideoShare videoShare;
    private TextView senderName;
    private TextView descView;
    private RelativeLayout successCountLayout;
    private TextView grabedCountView;
    private TextView failedCountView;
    private ImageView myAvatar;
    private TextView myNickname;
    private LinearLayout waitingLayout;
    private LinearLayout shareLayout;
    private RelativeLayout shotLayout;
    private RelativeLayout qrcodeLayout;
    private ImageView qrcodeView;

    /**
     * Returns true only when an instance was found under TAG and dismissed.
     */
    public static boolean dismissExisting(FragmentActivity activity) {
        RedPacketShareFragment defaultDialog =
                (RedPacketShareFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(TAG);
        if (defaultDialog != null) {
            defaultDialog.dismiss();
            return true;
        }
        return false;
    }

    public static void show(FragmentActivity fragmentActivity, DataGrabRedPacket dataGrabRedPacket
            , boolean isHost, DataLiveRoomInfo dataLiveRoomInfo) {
        // Shows only for a BaseActivity that is not destroyed; a null or other activity is ignored
        // silently.
        if (fragmentActivity != null && fragmentActivity instanceof BaseActivity) {
            if (((BaseActivity) fragmentActivity).isActivityDestoryed()) {
                return;
            }
        } else {
            return;
        }

        // Removing the old instance and adding the new one in one transaction keeps at most one
        // dialog under TAG. commitAllowingStateLoss commits even after the activity saved its
        // state instead of throwing, but the change can then be lost on restore.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            transaction.remove(prev);
        }

        RedPacketShareFragment shareFragment = new RedPacketShareFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHost", isHost);
        // Serializable arguments survive the fragment being recreated.
        bundle.putSerializable("mDataGrabRedPacket", dataGrabRedPacket);
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        shareFragment.setArguments(bundle);
        transaction.add(shareFragment, TAG);


        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle bundle = getArguments();
        // Without arguments the packet stays null, so bindData shows no result and requests
        // nothing.
        if (bundle != null) {
            isHost = bundle.getBoolean("isHost");
            mDataGrabRedPacket = (DataGrabRedPacket) bundle.getSerializable("mDataGrabRedPacket");
            roomInfo = (DataLiveRoomInfo) bundle.getSerializable("dataLiveRoomInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_red_packet_share, container, false);
        // initViews must run first because bindData writes into the views it looks up.
        initViews(rootView);
        bindData();
        return rootView;
    }

    private void initViews(View view) {
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        senderAvatar = (ImageView) view.findViewById(R.id.iv_head_sender);
        senderName = (TextView) view.findViewById(R.id.tv_head_sender);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        successCountLayout = (RelativeLayout) view.findViewById(R.id.rl_grab_success_count);
        grabedCountView = (TextView) view.findViewById(R.id.tv_grabed_count);
        failedCountView = (TextView) view.findViewById(R.id.tv_grab_faile_count);
        myAvatar = (ImageView) view.findViewById(R.id.iv_me_head);
        myNickname = (TextView) view.findViewById(R.id.tv_me_nickname);
        waitingLayout = (LinearLayout) view.findViewById(R.id.ll_waite_for_next);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
        shotLayout = (RelativeLayout) view.findViewById(R.id.rl_gener_shot);
        qrcodeLayout = (RelativeLayout) view.findViewById(R.id.rl_qrcode_bottom);
        qrcodeView = (ImageView) view.findViewById(R.id.iv_qrcode);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.share_container);
        // Clears the container so only the platform items added below remain.
        linearLayout.removeAllViews();
        List<ShareItem> list =
                ServiceHub.getInstance().getShareService().getPlatforms(getContext());
        // With no platforms the container stays empty; the view lookups above are already done.
        if (list == null || list.size() <= 0) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int index = 0, size = list.size(); index < size; index++) {
            final ShareItem platform = list.get(index);
            View itemView = layoutInflater.inflate(R.layout.share_platform_wh33_item, linearLayout, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.platform_iv);
            imageView.setImageResource(platform.getIconResId());
            TextView shareText = (TextView) itemView.findViewById(R.id.platform_tv);
            shareText.setText(platform.getName());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without share data the tap only starts a new request and shares nothing; a
                    // later tap shares once the reply has stored the data.
                    if (videoShare != null) {
                        String filePath = saveScreenshot();
                        ServiceHub.getInstance().getShareService().share(getActivity(),
                                PAGE_NAME, platform, videoShare, filePath, roomInfo);
                    } else {
                        requestVideoShare();
                    }
                }
            });
            linearLayout.addView(itemView);
        }
    }

    private void bindData() {
        // The request is asynchronous, so the views below are filled before any share data
        // arrives.
        requestVideoShare();
        if (mDataGrabRedPacket != null) {
            DataGrabRedPacket packet = mDataGrabRedPacket;
            ImageLoader.displayAvatar(this, packet.getSendRedPacketUserHeadPortraitUrl(), senderAvatar, R.drawable.pic_me_avatar);
            senderName.setText(packet.getSendRedPacketUserName());
            descView.setText(packet.getGrabDescribe());
            // A positive amount shows the count won; zero or less shows the failed text instead.
            if (packet.getAmount() > 0) {
                grabedCountView.setText("" + packet.getAmount());
                successCountLayout.setVisibility(View.VISIBLE);
                failedCountView.setVisibility(View.GONE);
            } else {
                failedCountView.setVisibility(View.VISIBLE);
                successCountLayout.setVisibility(View.GONE);
            }
            ImageLoader.displayAvatar(this, packet.getUserHeadPortraitUrl(), myAvatar, R.drawable.pic_me_avatar);
            myNickname.setText(packet.getUserName());
            // Only a positive amount shows the QR code and share panel; otherwise the waiting view
            // replaces both.
            if (packet.getAmount() > 0) {
                waitingLayout.setVisibility(View.GONE);
                ImageLoader.display(packet.getQrcodeUrl(), qrcodeView);
                qrcodeLayout.setVisibility(View.VISIBLE);
                qrcodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so its body runs once. Below API 16
                        // the older method name is used, and any error is logged rather than
                        // thrown.
                        try {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                qrcodeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                qrcodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Logger.error(TAG, "removeOnGlobalLayoutListener 异常");
                        }
                        shareLayout.setVisibility(View.VISIBLE);
                        // The measured height is only known after layout, which is why this waits
                        // for the layout pass; a 300px QR area gives a 300px share panel.
                        int linHeight = qrcodeLayout.getHeight();
                        int height = qrcodeLayout.getLayoutParams().height;
                        shareLayout.getLayoutParams().height = linHeight;
                        shareLayout.requestLayout();
                    }
                });
            } else {
                waitingLayout.setVisibility(View.VISIBLE);
                qrcodeLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Captures shotLayout and returns a file path, or null if capture fails. The PNG is written
     * before the path is returned, so the file is complete when it is shared. The name is the
     * room id followed by the current milliseconds: room 12 at 345 ms gives "12345.png".
     */
    public String saveScreenshot() {
        Bitmap bitmap = ScreenshotUtils.captureView(shotLayout);
        if (bitmap == null) {
            return null;
        }
        // Named under the picture path from the room id followed by the current milliseconds.
        final String filePath = PathConfig.getPicturePath()
                + "/"
                + roomInfo.getRoomId() + System.currentTimeMillis() + ".png";
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath);
            // A recycled bitmap is skipped and leaves the file empty; PNG is lossless, so the
            // quality value 90 has no effect.
            if (!bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case; a close error is only printed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return filePath;
    }

    private void requestVideoShare() {
        // Fetches only when an amount was won, the same case that shows the share panel. It uses
        // the sender's uid and the room id, ignores failures, and only stores the data; nothing is
        // redrawn.
        if (mDataGrabRedPacket == null || mDataGrabRedPacket.getAmount() <= 0) {
            return;
        }
        NetworkManager.getInstance().fetchVideoShare(mDataGrabRedPacket.getSendRedPacketUid(), roomInfo.getRoomId(), PAGE_NAME,
                new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void completed(Object t) {
                        handleVideoShare((ResponseVideoShare) t);
                    }

                    public void handleVideoShare(ResponseVideoShare responseVideoShare) {
                        if (responseVideoShare != null && responseVideoShare.isSuccess()) {
                            videoShare = responseVideoShare.getData();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the close button uses this listener; platform buttons have their own.
        if (view.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    /**
     * Centres the window and makes it 48dp narrower and 90dp shorter than the screen. On a
     * 1080px-wide screen at density 3, the width is 1080 - 144 = 936px. It dims the background
     * lightly and closes on back or an outside touch.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            win.setLayout(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 48),
                    DensityUtils.getScreenHeight(getContext()) - DensityUtils.dpToPx(getContext(), 90));
            win.setDimAmount(0.3f);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Adds nothing beyond the default dismiss handling.
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share service is released only when the fragment is destroyed, not on dismiss.
        ServiceHub.getInstance().getShareService().release();
    }
}
