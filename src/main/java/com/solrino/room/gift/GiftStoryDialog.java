/*
 * Shows a dialog describing one backpack item: its icon, name, introduction, a list of property
 * lines and a link whose action depends on the item. newInstance stores the item in the fragment
 * arguments, and onCreate reads it back along with its guidance info. onCreateView then wires the
 * views and fills them. Tapping the link either opens a guidance URL or asks BackpackManager to
 * use one of the item, reporting the outcome to an optional BackpackListener. Every dismissal goes
 * through the overridden dismissAllowingStateLoss, which drops that listener first.
 */
package com.solrino.room.gift;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.room.R;
import com.solrino.room.gift.backpack.BackpackListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackSendCallback;
import com.solrino.base.utils.SpanUtils;

/**
 * desc   : 背包故事
 */
public class GiftStoryDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Log tag passed to Logger when there is no guidance info to show.
     */
    private String tag = "GiftStoryDialog";
    private static final String KEY_BACKPACK_ITEM = "key_backpackitem";

    private View rootView;
    private View closeView;

    private ImageView ivGiftIcon;
    private TextView tvGiftName;
    private TextView tvGiftIntroduce;
    private TextView tvGiftLink;

    private LinearLayout llStoryContainer;
    private RecyclerView rvStoryList;
    private DataGoodsGuidanceInfo guidanceInfo;
    private DataBackpackItem backpackItem;
    private BackpackListener resultListener;
    /**
     * Set when a use request starts so repeated taps on the link cannot send a second request;
     * both request callbacks end by dismissing the dialog.
     */
    private boolean isUsingItem;


    /**
     * The item goes into the arguments Bundle as a Serializable, so it is still there when the
     * fragment is re-created.
     */
    public static GiftStoryDialog newInstance(DataBackpackItem backpackItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BACKPACK_ITEM, backpackItem);
        GiftStoryDialog libraryDetailDialog = new GiftStoryDialog();
        libraryDetailDialog.setArguments(bundle);
        return libraryDetailDialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Reads the item stored by newInstance; guidanceInfo may still be null, and bindData
        // checks for that.
        backpackItem = (DataBackpackItem) getArguments().getSerializable(KEY_BACKPACK_ITEM);
        guidanceInfo = backpackItem.getGuidanceInfo();
        setCancelable(true);
    }

    /**
     * Must run after bindViews, because it writes into the views that method looks up.
     */
    private void bindData() {
        if (guidanceInfo == null) {
            Logger.log(tag, "mGuidanceInfo == null");
            return;
        }
        ImageLoader.display(guidanceInfo.getGoodsIcon(), ivGiftIcon, R.drawable.li_icon_gift_n);
        tvGiftName.setText(guidanceInfo.getGoodsName());
        tvGiftIntroduce.setText(guidanceInfo.getGoodsIntroduce());

        // Only type 3 items with a positive count get the "available" text; for example, type 3
        // with num 2 shows getAvailableGuidanceDesc, while type 3 with num 0, or type 1 with any
        // num, shows getGuidanceDesc.
        if (backpackItem.getItemType() == 3) {
            if (backpackItem.getNum() <= 0) {
                tvGiftLink.setText(guidanceInfo.getGuidanceDesc());
            } else {
                tvGiftLink.setText(guidanceInfo.getAvailableGuidanceDesc());
            }
        } else {
            tvGiftLink.setText(guidanceInfo.getGuidanceDesc());
        }

        // Cleared before adding rows so that binding again does not stack a second copy of every
        // property.
        llStoryContainer.removeAllViews();
        if (guidanceInfo.getGoodsProperties() != null) {
            for (DataGoodsGuidanceInfo.GoodsPropertiesBean bean : guidanceInfo.getGoodsProperties()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift_story_introduce, null);
                TextView tvGiftIntroduce = view.findViewById(R.id.tv_gift_introduce);
                // Each row is the property name plus a full-width colon in the accent colour,
                // followed by the description in the default colour.
                SpanUtils.with(tvGiftIntroduce).append(bean.getPropertyName() + "：")
                    .setForegroundColor(getActivity().getResources().getColor(R.color.color_ff9f55))
                    .append(bean.getPropertyDesc())
                    .create();

                llStoryContainer.addView(view);
            }
        }

        rvStoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same property list as the rows above, which can be null.
        GiftIntroduceAdapter removeTypefaceBackpackItemAdapter = new GiftIntroduceAdapter(getActivity(), guidanceInfo.getGoodsProperties());
        rvStoryList.setAdapter(removeTypefaceBackpackItemAdapter);
    }

    private void bindViews(View view) {
        closeView = view.findViewById(R.id.library_card_close);
        closeView.setOnClickListener(this);
        ivGiftIcon = view.findViewById(R.id.iv_gift_icon);
        tvGiftName = view.findViewById(R.id.tv_gift_name);
        tvGiftIntroduce = view.findViewById(R.id.tv_gift_introduce);
        tvGiftLink = view.findViewById(R.id.tv_link);
        tvGiftLink.setOnClickListener(this);
        llStoryContainer = view.findViewById(R.id.ll_story);
        rvStoryList = view.findViewById(R.id.rv_story);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: inflate, find and wire the views, then fill them from the item.
        rootView = inflater.inflate(R.layout.dialog_gift_story, container, false);
        bindViews(rootView);
        bindData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.library_card_close) {
            dismissAllowingStateLoss();
        } else if (viewId == R.id.tv_link) {
            // Type 3 items online with a positive count are used in place, and the dialog closes
            // only when the use callback returns. Offline type 3 items open the available URL when
            // the count is positive, or the guidance URL when it is not, then close. Every other
            // type always opens the guidance URL and closes.
            if (backpackItem.getItemType() == 3) {
                // 类型3的道具依赖于背包上下线属性
                if (backpackItem.isOnlineProp()) {
                    if (backpackItem.getNum() <= 0) {
                        SchemeJumpUtil.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
                        dismissAllowingStateLoss();
                    } else {
                        // 使用背包道具
                        useItem();
                    }
                } else {
                    if (backpackItem.getNum() <= 0) {
                        SchemeJumpUtil.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
                    } else {
                        SchemeJumpUtil.openUrl(getActivity(), guidanceInfo.getAvailableGuidanceUrl());
                    }
                    dismissAllowingStateLoss();
                }
            } else {
                SchemeJumpUtil.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Optional; it is cleared on every dismissal, so it has to be set for each dialog shown.
     */
    public void setResultListener(BackpackListener resultListener) {
        this.resultListener = resultListener;
    }

    private void useItem() {
        if (isUsingItem) {
            return;
        }
        isUsingItem = true;
        // Requests use of the item through the shared BackpackManager, passing the dialog's name
        // as the source string.
        BackpackManager.getInstance().useBackpackItem(backpackItem, 1, 1, "GiftStoryDialog", new BackpackSendCallback() {
            @Override
            public void onItemUsed() {
                // Success and failure are handled alike: tell the listener if one is still set,
                // then close.
                if (resultListener != null) {
                    resultListener.onItemUsed();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onItemUseFailed() {
                if (resultListener != null) {
                    resultListener.onItemUseFailed();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape closes the dialog; other configuration changes leave it open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Cleared before closing so a use callback that arrives afterwards finds no listener and
        // reports nothing, and the dialog stops holding a reference to the caller.
        resultListener = null;
        super.dismissAllowingStateLoss();
    }
}
