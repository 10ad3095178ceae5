/*
 * Lets the user pick at most one of five share targets for a live session, tracked as the integer
 * chooseShareWay: 0 for none, then 1 weibo, 2 weixin, 3 pengyouquan, 4 qq and 5 kongjian.
 * updateShareVisibility hides targets that are flag-disabled or whose availability check fails,
 * and resets a stored "CREATE_LIVE_SHARE_WAY" value that points at a hidden weixin, pengyouquan,
 * qq or kongjian target. It then restores the selection from that value. Icon clicks go through
 * the select* toggles and then show or hide a ShareBubbleHelper bubble inside shareBubbleLayout,
 * while getChooseShareWay hands the current code to users of the base class.
 */
package com.solrino.kilanovel.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.utils.SpUtils;
import com.solrino.config.FeatureFlags;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.thirdplatform.share.share.qq.QqShareUtils;

public class KilaCreateLiveShareLayout extends CreateLiveShareLayout implements View.OnClickListener {

    /**
     * Container rows whose visibility follows platform availability; the click listeners and
     * selected state live on the matching icons below, not on these rows.
     */
    private RelativeLayout weixinShareLayout;
    private RelativeLayout pengyouquanShareLayout;
    private RelativeLayout qqShareLayout;
    private RelativeLayout kongjianShareLayout;
    private RelativeLayout weiboShareLayout;

    private ImageView weiboShareIcon;
    private ImageView weixinShareIcon;
    private ImageView pengyouquanShareIcon;
    private ImageView qqShareIcon;
    private ImageView kongjianShareIcon;

    /**
     * Current choice from 0 to 5, the same codes as ShareBubbleHelper's SHARE_* constants; changed
     * by updateShareVisibility and by every select* call, and never written to preferences by this
     * class.
     */
    private int chooseShareWay;

    /**
     * Host for the hint bubble; ShareBubbleHelper clears it before adding a bubble on each show,
     * so it holds at most one bubble from that helper at a time.
     */
    private LinearLayout shareBubbleLayout;


    @Override
    public int getChooseShareWay() {
        return chooseShareWay;
    }

    public KilaCreateLiveShareLayout(Context context) {
        this(context, null);
    }

    public KilaCreateLiveShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this view and
     * findViewById can bind them right away. Listeners are registered on the five icons only, none
     * on the surrounding rows.
     */
    public KilaCreateLiveShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.create_live_share_layout, this, true);
        weixinShareLayout = (RelativeLayout) findViewById(R.id.rl_create_live_weixin_share);
        pengyouquanShareLayout = (RelativeLayout) findViewById(R.id.rl_create_live_pengyouquan_share);
        qqShareLayout = (RelativeLayout) findViewById(R.id.rl_create_live_qq_share);
        kongjianShareLayout = (RelativeLayout) findViewById(R.id.rl_create_live_kongjian_share);

        weiboShareIcon = (ImageView) findViewById(R.id.iv_create_live_weibo_share);
        weixinShareIcon = (ImageView) findViewById(R.id.iv_create_live_weixin_share);
        pengyouquanShareIcon = (ImageView) findViewById(R.id.iv_create_live_pengyouquan_share);
        qqShareIcon = (ImageView) findViewById(R.id.iv_create_live_qq_share);
        kongjianShareIcon = (ImageView) findViewById(R.id.iv_create_live_kongjian_share);

        shareBubbleLayout = (LinearLayout) findViewById(R.id.ll_share_bubble);

        weiboShareLayout = (RelativeLayout) findViewById(R.id.rl_create_live_weibo_share);

        weiboShareIcon.setOnClickListener(this);
        weixinShareIcon.setOnClickListener(this);
        pengyouquanShareIcon.setOnClickListener(this);
        qqShareIcon.setOnClickListener(this);
        kongjianShareIcon.setOnClickListener(this);
    }

    /**
     * Reconciles the visible targets with what is available, then restores the selection. The
     * weixin and qq resets run before the stored value is read, so a code whose row was just
     * hidden arrives as 0: a stored 3 with weixin unavailable becomes 0 and every icon is cleared.
     */
    @Override
    public void updateShareVisibility() {
        if (FeatureFlags.WEIBO_SHARE_DISABLED) {
            weiboShareLayout.setVisibility(View.GONE);
        }
        if (ServiceHub.getInstance().getShareService().isWeixinAvailable(getContext())) {
            weixinShareLayout.setVisibility(View.VISIBLE);
            pengyouquanShareLayout.setVisibility(View.VISIBLE);
        } else {
            // a stored share way whose platform is unavailable falls back to none
            if ((int) SpUtils.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) == 2 || (int) SpUtils.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) == 3) {
                SpUtils.put(getContext(), "CREATE_LIVE_SHARE_WAY", 0);
            }
            weixinShareLayout.setVisibility(View.GONE);
            pengyouquanShareLayout.setVisibility(View.GONE);
        }

        if (QqShareUtils.isQqAvailable(getContext())) {
            qqShareLayout.setVisibility(View.VISIBLE);
            kongjianShareLayout.setVisibility(View.VISIBLE);
        } else {
            // Same fallback as the weixin branch, for codes 4 and 5 when qq is unavailable.
            if ((int) SpUtils.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) == 4 || (int) SpUtils.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0) == 5) {
                SpUtils.put(getContext(), "CREATE_LIVE_SHARE_WAY", 0);
            }
            qqShareLayout.setVisibility(View.GONE);
            kongjianShareLayout.setVisibility(View.GONE);
        }

        // Read again after the possible resets above so it reflects them; a missing key yields 0.
        int shareWay = (int) SpUtils.get(getContext(), "CREATE_LIVE_SHARE_WAY", 0);

        // Defaults to true when unset; this class only reads the flag and never clears it.
        boolean isFirst = (boolean) SpUtils.get(getContext(), "is_first_start_living", true);
        // While weibo sharing is enabled, a first start with a weibo login forces code 1
        // regardless of the stored value; the forced value is not written back.
        if (!FeatureFlags.WEIBO_SHARE_DISABLED) {
            if (isFirst && ServiceHub.getInstance().getAccountService().isWeiboLogin()) {
                shareWay = 1;
            }
        }

        // The select* helpers toggle, so the outcome depends on each icon's current state: from
        // unselected icons a stored 4 selects qq and leaves chooseShareWay at 4. Codes outside 0
        // to 5 match no case and leave the icons and chooseShareWay unchanged.
        switch (shareWay) {
            // Clears every icon directly instead of toggling, so the result does not depend on the
            // previous state.
            case 0:
                chooseShareWay = shareWay;
                weiboShareIcon.setSelected(false);
                weixinShareIcon.setSelected(false);
                pengyouquanShareIcon.setSelected(false);
                qqShareIcon.setSelected(false);
                kongjianShareIcon.setSelected(false);
                break;
            case 1:
                chooseShareWay = shareWay;
                selectWeiboShare();
                break;
            case 2:
                chooseShareWay = shareWay;
                selectWeixinShare();
                break;
            case 3:
                chooseShareWay = shareWay;
                selectPengyouquanShare();
                break;
            case 4:
                chooseShareWay = shareWay;
                selectQqShare();
                break;
            case 5:
                chooseShareWay = shareWay;
                selectKongjianShare();
                break;
        }
    }

    /**
     * Each branch toggles first and only then reads isSelected, so a tap that turns an icon on
     * shows its bubble and a second tap on the same icon removes it by its type tag. Switching to
     * another icon needs no explicit hide, because show empties the container before adding the
     * new bubble.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create_live_weibo_share:
                selectWeiboShare();
                if (weiboShareIcon.isSelected()) {
                    // autoHide true also schedules the container's fade-out three seconds later.
                    ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, weiboShareIcon, ShareBubbleHelper.SHARE_WEIBO, true);
                } else {
                    ShareBubbleHelper.getInstance().hide(ShareBubbleHelper.SHARE_WEIBO);
                }
                break;
            case R.id.iv_create_live_weixin_share:
                selectWeixinShare();
                if (weixinShareIcon.isSelected()) {
                    ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, weixinShareIcon, ShareBubbleHelper.SHARE_WEIXIN, true);
                } else {
                    ShareBubbleHelper.getInstance().hide(ShareBubbleHelper.SHARE_WEIXIN);
                }
                break;
            case R.id.iv_create_live_pengyouquan_share:
                selectPengyouquanShare();
                if (pengyouquanShareIcon.isSelected()) {
                    ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, pengyouquanShareIcon, ShareBubbleHelper.SHARE_PENGYOUQUAN, true);
                } else {
                    ShareBubbleHelper.getInstance().hide(ShareBubbleHelper.SHARE_PENGYOUQUAN);
                }
                break;
            case R.id.iv_create_live_qq_share:
                selectQqShare();
                if (qqShareIcon.isSelected()) {
                    ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, qqShareIcon, ShareBubbleHelper.SHARE_QQ, true);
                } else {
                    ShareBubbleHelper.getInstance().hide(ShareBubbleHelper.SHARE_QQ);
                }
                break;
            case R.id.iv_create_live_kongjian_share:
                selectKongjianShare();
                if (kongjianShareIcon.isSelected()) {
                    ShareBubbleHelper.getInstance().show(getContext(), shareBubbleLayout, kongjianShareIcon, ShareBubbleHelper.SHARE_KONGJIAN, true);
                } else {
                    ShareBubbleHelper.getInstance().hide(ShareBubbleHelper.SHARE_KONGJIAN);
                }
                break;

        }
    }

    /**
     * Every select* helper follows one pattern: flip this icon, set chooseShareWay to its code, or
     * to 0 when turning it off, then deselect the other four so no two icons stay selected.
     */
    private void selectKongjianShare() {
        if (kongjianShareIcon.isSelected()) {
            kongjianShareIcon.setSelected(false);
            chooseShareWay = 0;
        } else {
            kongjianShareIcon.setSelected(true);
            chooseShareWay = 5;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        pengyouquanShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
    }

    /**
     * Code 4 when turned on; same toggle pattern as selectKongjianShare.
     */
    private void selectQqShare() {
        if (qqShareIcon.isSelected()) {
            qqShareIcon.setSelected(false);
            chooseShareWay = 0;
        } else {
            qqShareIcon.setSelected(true);
            chooseShareWay = 4;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        pengyouquanShareIcon.setSelected(false);
        kongjianShareIcon.setSelected(false);
    }

    private void selectPengyouquanShare() {
        if (pengyouquanShareIcon.isSelected()) {
            pengyouquanShareIcon.setSelected(false);
            chooseShareWay = 0;
        } else {
            pengyouquanShareIcon.setSelected(true);
            chooseShareWay = 3;
        }
        weiboShareIcon.setSelected(false);
        weixinShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        kongjianShareIcon.setSelected(false);
    }

    private void selectWeixinShare() {
        if (weixinShareIcon.isSelected()) {
            weixinShareIcon.setSelected(false);
            chooseShareWay = 0;
        } else {
            weixinShareIcon.setSelected(true);
            chooseShareWay = 2;
        }
        weiboShareIcon.setSelected(false);
        pengyouquanShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        kongjianShareIcon.setSelected(false);
    }

    /**
     * Code 1 when turned on; updateShareVisibility also calls this for a forced first-start weibo
     * choice.
     */
    private void selectWeiboShare() {
        if (weiboShareIcon.isSelected()) {
            weiboShareIcon.setSelected(false);
            chooseShareWay = 0;
        } else {
            weiboShareIcon.setSelected(true);
            chooseShareWay = 1;
        }
        weixinShareIcon.setSelected(false);
        pengyouquanShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);
        kongjianShareIcon.setSelected(false);
    }
}
