/*
 * Shows a bottom-sheet dialog that shares a member's profile, either as templated web content or
 * as a single prepared picture, and offers to report or block that member. Static show builds the
 * fragment, removes any earlier sheet under the same tag, and passes every input through the
 * argument bundle. onCreateView then finds the views, copies the arguments into fields, wires the
 * listeners and builds the first shareContent and shareConfig. Every share, report or block click
 * first calls refreshShareContent, so the payload matches the style chosen at that moment, and
 * then hands it to ShareToolManager. selectedStyle is the state shared by the two style tiles and
 * the payload builder.
 */
package com.solrino.kilanovel.thirdplatform.share.share.weibo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ShareButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.miniplay.ShareToolManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

public class SocialShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Serves both as the log tag and as the fragment tag, which lets show find and remove a sheet
     * that is already open.
     */
    private static final String TAG = "SocialShareDialogFragment";
    /**
     * STYLE_NORMAL builds a templated web share from personShareContent, and STYLE_OTHER shares
     * the picture at imagePath. selectedStyle starts as STYLE_OTHER, so the picture is the default
     * until the user taps the other tile.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_OTHER = 1;

    private LinearLayout traditionalLayout;
    private AvatarImageView avatar;
    private TextView nickname;
    private FrameLayout peopleCardLayout;
    private ImageView peopleCardImage;
    private ShareButton wechatButton,
            wechatTimelineButton,
            weiboButton,
            qqButton,
            qqZoneButton,
            qrcodeButton,
            linkButton,
            phoneButton,
            reportButton,
            longPicButton,
            pullBlackButton;
    private View reportLayout;
    private TextView cancelText;

    /**
     * Filled from the arguments in bindData. refreshShareContent builds a payload only when
     * personShareContent, or for the picture style cardShare, is non-null.
     */
    private DataPersonShareContent personShareContent;
    private DataPeopleSettingCardShare cardShare;
    private String imagePath;
    /**
     * The member being shared, not necessarily the viewer. Its uid fills the report and block
     * targets, while the viewer's uid comes from LoginInfoManager.
     */
    private DataLogin userLogin;
    private String requestPage;

    /**
     * Both are rebuilt by every refreshShareContent call and read by the click handlers and by the
     * visibility checks.
     */
    private ShareContent shareContent;//分享内容
    private ShareConfig shareConfig; //分享配置
    private int selectedStyle = STYLE_OTHER;

    /** A member's profile card that the server drew, shared as its picture. */
    public static void showShareCard(FragmentActivity activity, DataPeopleSettingCardShare card, DataLogin userInfo,
                                     String imagePath, String requestPage) {
        // The commit runs later on the main thread, so the card still reaches bindData.
        show(activity, null, userInfo, imagePath, requestPage).getArguments().putSerializable("cardShare", card);
    }

    /**
     * Removing the earlier sheet and adding the new one happen in one transaction, so a second
     * call replaces the open sheet rather than stacking on it. commitAllowingStateLoss avoids the
     * exception a plain commit throws after the activity has saved its state. The transaction runs
     * later, so the returned fragment has no views yet.
     */
    public static SocialShareDialogFragment show(FragmentActivity activity, DataPersonShareContent personShareContent, DataLogin userInfo, String imagePath, String requestPage) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG);
        if (null != prev) {
            ft.remove(prev);
        }

        SocialShareDialogFragment dialogFragment = new SocialShareDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in bindData. cardShare is the only key added
        // afterwards, by showShareCard.
        args.putString("imagePath", imagePath);
        args.putSerializable("dataPersonShareContent", personShareContent);
        args.putSerializable("userInfo", userInfo);
        args.putString("requestPage", requestPage);

        dialogFragment.setArguments(args);

        ft.add(dialogFragment, TAG);
        ft.commitAllowingStateLoss();
        return dialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has no effect once the dialog exists, which is why it is called in onCreate,
        // before onCreateView and dialog creation.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initViews fills the view fields that bindData and refreshShareContent
        // write to, and bindData fills the argument fields that refreshShareContent reads,
        // including userLogin, whose uid every payload needs.
        View root = inflater.inflate(R.layout.fragment_personal_center_me_share, container, false);
        initViews(root);
        bindData();
        setClickListeners();
        refreshShareContent();
        return root;
    }

    /**
     * A key missing from the bundle leaves its field null. Nickname and avatar are set only when
     * userLogin was passed, and the card picture loads only for a non-empty imagePath, so
     * otherwise those views stay as the layout defined them.
     */
    private void bindData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            personShareContent = (DataPersonShareContent) bundle.getSerializable("dataPersonShareContent");
            cardShare = (DataPeopleSettingCardShare) bundle.getSerializable("cardShare");
            imagePath = bundle.getString("imagePath");
            userLogin = (DataLogin) bundle.getSerializable("userInfo");
            requestPage = bundle.getString("requestPage");
        }
        if (null != userLogin) {
            nickname.setText(userLogin.getNickname());
            avatar.setData(userLogin);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.displayImage(imagePath, peopleCardImage);
        }
    }

    private void initViews(View root) {
        traditionalLayout = root.findViewById(R.id.ll_share_traditional);
        avatar = root.findViewById(R.id.iv_avatar);
        nickname = root.findViewById(R.id.tv_nickname);
        peopleCardLayout = root.findViewById(R.id.fl_people_setting_card);
        peopleCardImage = root.findViewById(R.id.iv_people_setting_card);
        wechatButton = root.findViewById(R.id.social_share_sb_wechat);
        wechatTimelineButton = root.findViewById(R.id.social_share_sb_wechat_timeline);
        weiboButton = root.findViewById(R.id.social_share_sb_weibo);
        qqButton = root.findViewById(R.id.social_share_sb_qq);
        qrcodeButton = root.findViewById(R.id.social_share_sb_qrcode);
        qqZoneButton = root.findViewById(R.id.social_share_sb_qq_zone);

        reportButton = root.findViewById(R.id.share_report);
        reportLayout = root.findViewById(R.id.report_layout);
        linkButton = root.findViewById(R.id.share_link);
        phoneButton = root.findViewById(R.id.social_share_sb_phone);
        longPicButton = root.findViewById(R.id.share_long_pic);
        cancelText = root.findViewById(R.id.tv_share_cancel);
        pullBlackButton = root.findViewById(R.id.share_pull_black);
    }

    /**
     * The style tiles and cancel go to this class's onClick. Each share button has its own
     * listener: it stamps the payload with a platform number from 1 to 5 and takes that platform's
     * share type from shareConfig, using 1 (web page) if shareConfig is null.
     */
    private void setClickListeners() {
        traditionalLayout.setOnClickListener(this);
        peopleCardLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is rebuilt just before use, so it follows a style tile tapped after
                // the sheet opened. If no payload was ever built, shareContent is null, the click
                // does nothing and the sheet stays open.
                refreshShareContent();
                if (null != shareContent) {
                    shareContent.setSharePlatform(2);
                    // The share type read here becomes the channel that shareByType maps to a
                    // ShareToolManager method.
                    int shareChannel = null == shareConfig ? 1 : shareConfig.getWechatShareType();
                    shareByType(shareChannel);
                    dismissAllowingStateLoss();
                }
            }
        });
        wechatTimelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    shareContent.setSharePlatform(3);
                    int shareChannel = null == shareConfig ? 1 : shareConfig.getWechatTimelineShareType();
                    shareByType(shareChannel);
                    dismissAllowingStateLoss();
                }
            }
        });
        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    shareContent.setSharePlatform(1);
                    int shareChannel = null == shareConfig ? 1 : shareConfig.getWeiboShareType();
                    shareByType(shareChannel);
                    dismissAllowingStateLoss();
                }
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    shareContent.setSharePlatform(4);
                    int shareChannel = null == shareConfig ? 1 : shareConfig.getQqShareType();
                    shareByType(shareChannel);
                    dismissAllowingStateLoss();
                }
            }
        });
        qqZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    shareContent.setSharePlatform(5);
                    int shareChannel = null == shareConfig ? 1 : shareConfig.getQzoneShareType();
                    shareByType(shareChannel);
                    dismissAllowingStateLoss();
                }
            }
        });

        // Opens the report page with the bean that setReportData put into the payload, then closes
        // the sheet.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    ShareToolManager.getInstance().openReportPage(getActivity(), shareContent.getReportBean());
                    dismissAllowingStateLoss();
                }
            }
        });

        // Unlike the other actions, blocking leaves this sheet open while ShareToolManager shows
        // its own dialog on top.
        pullBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshShareContent();
                if (null != shareContent) {
                    ShareToolManager.getInstance().showPullBlackDialog(getActivity(), shareContent);
                }
            }
        });
    }

    /**
     * A style tile only switches selectedStyle and swaps the select and normal backgrounds of the
     * two tiles. The payload is rebuilt on the next action click, not here. Tapping the tile that
     * is already selected changes nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_share_traditional) {
            if (selectedStyle != STYLE_NORMAL) {
                selectedStyle = STYLE_NORMAL;
                traditionalLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_select);
                peopleCardLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_normal);
            }
        } else if (id == R.id.fl_people_setting_card) {
            if (selectedStyle != STYLE_OTHER) {
                selectedStyle = STYLE_OTHER;
                traditionalLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_normal);
                peopleCardLayout.setBackgroundResource(R.drawable.shape_personal_center_share_style_select);
            }
        } else if (id == R.id.tv_share_cancel) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 刷新分享内容
     */
    private void refreshShareContent() {
        // The templated style needs personShareContent, because it reads both its weibo template
        // and its other template. With only cardShare present nothing is built here, and
        // shareContent keeps whatever it held before.
        if (selectedStyle == STYLE_NORMAL) {
            if (null != personShareContent) {
                DataShareContent contentForWeiBo = personShareContent.getWeiboTemplate();
                DataShareContent contentForOther = personShareContent.getOtherTemplate();
                // Weibo gets its own title, copy, thumbnail and URL, and every other platform uses
                // the other template. The report data puts the member's uid in both uid slots, and
                // the block data pairs it with the viewer's uid.
                shareContent = ShareContent.ShareContentBuilder.create(0, "8", requestPage, userLogin.getUid())
                        .setTitle(contentForOther.getTitle())
                        .setWeiboTitle(contentForWeiBo.getTitle())
                        .setCopywriter(contentForOther.getCopywriter())
                        .setWeiboCopywriter(contentForWeiBo.getCopywriter())
                        .setThumbUrl(contentForOther.getThumbImgPicUrl())
                        .setWeiboThumbUrl(contentForWeiBo.getThumbImgPicUrl())
                        .setUrl(contentForOther.getUrl())
                        .setWeiboUrl(contentForWeiBo.getUrl())
                        .setReportData(19, userLogin.getUid(), userLogin.getUid(), 0)
                        .setPullBlackData(null, userLogin.getUid(), LoginInfoManager.getInstance().getUid(), userLogin.getNickname(), requestPage, "profile_visit")
                        .build();
            }
        } else {
            // The picture style runs if either source exists. It carries imagePath and only the
            // weibo copy, taken from cardShare when present and otherwise from personShareContent.
            if (null != personShareContent || null != cardShare) {
                shareContent = ShareContent.ShareContentBuilder.create(0, "8", requestPage, userLogin.getUid())
                        .setImagePath(imagePath)
                        .setReportData(19, userLogin.getUid(), userLogin.getUid(), 0)
                        .setPullBlackData(null, userLogin.getUid(), LoginInfoManager.getInstance().getUid(), userLogin.getNickname(), requestPage, "profile_visit")
                        .setWeiboCopywriter(null != cardShare ? cardShare.getWeiboCopyWriter() : personShareContent.getWeiboCopywrite())
                        .build();
            }
        }

        // Both configs turn on report and block with state 0. Only the picture style also calls
        // setShareType(2), and 2 is the channel that shareByType sends to shareImage.
        if (selectedStyle == STYLE_NORMAL) {
            shareConfig = ShareConfig.ShareConfigBuilder.create()
                    .setReportState(0)
                    .setPullBlackState(0)
                    .build();
        } else {
            shareConfig = ShareConfig.ShareConfigBuilder.create()
                    .setReportState(0)
                    .setPullBlackState(0).setShareType(2).build();
        }

        // This must come after both shareContent and shareConfig are assigned, because the
        // visibility checks read the fresh values.
        reportButton.setVisibility(isReportVisible() ? View.VISIBLE : View.GONE);
        pullBlackButton.setVisibility(isPullBlackVisible() ? View.VISIBLE : View.GONE);
        if (null != reportLayout) {
            // The lower row shows if the link, phone or long-picture state is 0, or if report or
            // block is visible. It is hidden only when all five are off.
            reportLayout.setVisibility(shareConfig.getLinkState() == 0 || shareConfig.getPhoneState() == 0
                    || shareConfig.getLongPicState() == 0 || isReportVisible()
                    || isPullBlackVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 举报菜单是否存在
     *
     * @return true存在 false 不存在
     */
    private boolean isReportVisible() {
        // True only when every object in the chain exists and the report bean itself agrees. A
        // null config, content or bean hides the item instead of throwing.
        return null != shareConfig && shareConfig.getReportState() == 0
                && null != shareContent && null != shareContent.getReportBean() &&
                shareContent.getReportBean().shouldShowReport();
    }

    /**
     * 拉黑是否显示
     */
    private boolean isPullBlackVisible() {
        // Uses the same null-tolerant chain as isReportVisible, applied to the block state and the
        // block bean.
        return null != shareConfig && shareConfig.getPullBlackState() == 0
                && null != shareContent && null != shareContent.getPullBlackBean() &&
                shareContent.getPullBlackBean().shouldShowPullBlack();
    }

    /**
     * 响应用户点击
     */
    private void shareByType(int channel) {
        // Channel 1 shares a web page, 2 an image, 3 text and 4 text with an image. Any other
        // value, 0 included, falls back to a web page as 1 does. It reads the shareContent field,
        // so callers refresh it first.
        switch (channel) {
            case 1:
                ShareToolManager.getInstance().shareWebPage(getActivity(), shareContent);
                break;
            case 2:
                ShareToolManager.getInstance().shareImage(getActivity(), shareContent);
                break;
            case 3:
                ShareToolManager.getInstance().shareText(getActivity(), shareContent);
                break;
            case 4:
                ShareToolManager.getInstance().shareTextWithImage(getActivity(), shareContent);
                break;
            default:
                ShareToolManager.getInstance().shareWebPage(getActivity(), shareContent);
                break;
        }
    }

    /**
     * Receives ShareEvent from an Otto bus while this object is registered on it. Types 0
     * (success), 1 (failure) and 2 (cancel) each show a toast, 3 only logs, and any other type
     * does nothing.
     */
    @Subscribe
    public void onShareResult(ShareEvent shareBusEvent) {
        switch (shareBusEvent.getType()) {
            case 2:
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + shareBusEvent.getPlatform() + " ");
                ToastUtils.show(AppManager.getInstance().getString(R.string.share_cancel));
                break;
            case 1:
                // The failure branch expects the event to carry an exception, since toString is
                // called on it directly.
                Exception exception = shareBusEvent.getException();
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + shareBusEvent.getPlatform() + " " + exception.toString());
                ToastUtils.show(AppManager.getInstance().getString(R.string.share_fail));
                break;
            case 0:
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + shareBusEvent.getPlatform() + " " + shareBusEvent.getResult());
                ToastUtils.show(AppManager.getInstance().getString(R.string.share_success));
                break;
            case 3:
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
        }
    }

    /**
     * The dialog and its window exist by this callback. The sheet is pinned to the bottom at full
     * width and content height, with a fade animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.5f);
                window.setWindowAnimations(R.style.LibraryAnimFade);
                // This later call replaces the 0.5f set above, so the content behind the sheet is
                // not darkened.
                window.setDimAmount(0);
            }
        }
    }
}
