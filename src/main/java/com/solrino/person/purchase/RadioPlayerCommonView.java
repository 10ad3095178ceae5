/*
 * Renders one purchased radio-drama or album row. The constructor inflates a fixed layout and
 * caches its views, and either setData overload fills the type badge, price, cover and owner
 * block. One overload takes a timeline item and chooses album or drama by its item type; the other
 * takes a drama set and chooses by biz type. Both report clicks as event code 105 with the bound
 * object, and attach the handler only if setOnItemClickListener was called before setData.
 * setMaskResource overlays an icon, label and background color on the cover.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class RadioPlayerCommonView extends LinearLayout implements CommonViewContract {

    private ItemClickListener onItemClickListener;

    private Context context;

    private FrameLayout differentContainer;

    /**
     * maskBgView is the colored layer set by setMaskResource; differentView is the current
     * caller-supplied child.
     */
    private View differentView, maskBgView;

    private AvatarImageView avatarView;

    /**
     * priceView shows the drama price; iconDescView holds the mask label.
     */
    private TextView nicknameView, priceView, typeTextView, iconDescView;

    private UserIdentificationInfoLayout levelLayout;

    private ImageView coverView, typeIconView, maskIconView;

    private LinearLayout avatarNickLayout;

    public RadioPlayerCommonView(Context context) {
        this(context, null);
    }

    public RadioPlayerCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioPlayerCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_radio_player_layout, this, true);
        differentContainer = layout.findViewById(R.id.fl_different);
        avatarView = layout.findViewById(R.id.avatar_iv);
        nicknameView = layout.findViewById(R.id.tv_nickname);
        levelLayout = layout.findViewById(R.id.level_layout);
        coverView = layout.findViewById(R.id.iv_work_cover);
        priceView = layout.findViewById(R.id.tv_gold_count);
        typeIconView = layout.findViewById(R.id.iv_avg_novel_symbol);
        typeTextView = layout.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = layout.findViewById(R.id.ll_avatar_nick_layout);
        maskBgView = layout.findViewById(R.id.view_mask_bg);
        iconDescView = (TextView) layout.findViewById(R.id.icon_desc);
        maskIconView = (ImageView) layout.findViewById(R.id.iv_work_mask);
    }

    public void setData(TimelineItemResp item) {
        DataRadioDrama info = item.getRadioDramaResp();
        if (null != info) {
            // Item type 106 gets the album label and icon; every other item type gets the radio
            // drama label and icon.
            if (item.getItemType() == 106) {
                typeTextView.setText(context.getResources().getString(R.string.album));
                typeIconView.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
            } else {
                typeTextView.setText(context.getResources().getString(R.string.radio_palyer));
                typeIconView.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
            }
            // Free dramas hide the price and paid ones show it. For example, a price of 30
            // displays as "30".
            if (info.isPayRadioDrama()) {
                priceView.setText(String.valueOf(info.getPrice()));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(info.getCoverPic(), coverView, R.drawable.icon_default_cover_bg_manbo);
            // A null drama skips the badge, price, cover and owner updates, so a reused row keeps
            // its previous values.
            bindUserInfo(info.getOwnerResp());
        }

        if (null != onItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole timeline item, so the handler sees the item type as well as
                    // the drama.
                    onItemClickListener.onItemEvent(105, item);
                }
            });
        }
    }

    public void setData(DataRadioDramaSet dramaSet) {
        // Biz types 106 and 109 both count as album here; all others count as radio drama.
        if (dramaSet.getBizType() == 106 || dramaSet.getBizType() == 109) {
            typeTextView.setText(context.getResources().getString(R.string.album));
            typeIconView.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
        } else {
            typeTextView.setText(context.getResources().getString(R.string.radio_palyer));
            typeIconView.setImageResource(R.drawable.kl_icon_radio_personage_second_radio_drama_small);
        }
        // Without a drama record only the badge changes; price, cover and owner keep their earlier
        // values.
        if (null != dramaSet && null != dramaSet.getRadioDramaResp()) {
            DataRadioDrama info = dramaSet.getRadioDramaResp();
            if (info.isPayRadioDrama()) {
                priceView.setText(String.valueOf(info.getPrice()));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(info.getCoverPic(), coverView, R.drawable.icon_default_cover_bg_manbo);
            bindUserInfo(info.getOwnerResp());
        }

        if (null != onItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payload here is the drama set itself, not a timeline item.
                    onItemClickListener.onItemEvent(105, dramaSet);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visible) {
        avatarNickLayout.setVisibility(visible);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Clearing first keeps one child in the container, so a new view replaces the old one.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * Nickname text is replaced only when the new one is non-empty. Single-line mode is applied
     * either way, and a null user changes nothing.
     */
    protected void bindUserInfo(DataLogin userInfo) {
        if (userInfo != null) {
            avatarView.setData(userInfo, true);
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameView.setText(userInfo.getNickname());
            }
            nicknameView.setSingleLine(true);
            levelLayout.setUserInfo(userInfo);
        }
    }



    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setMaskResource(int maskIconId, int maskBgColor, int maskStrId) {
        // -1 marks "no label" or "no icon". Any other value is used as a string or drawable
        // resource id.
        if (-1 != maskStrId) {
            iconDescView.setVisibility(VISIBLE);
            iconDescView.setText(getResources().getString(maskStrId));
        } else {
            iconDescView.setVisibility(GONE);
        }

        // The background is applied on every call. maskBgColor is read as a color resource id, not
        // as a color value.
        maskBgView.setBackgroundColor(getResources().getColor(maskBgColor));
        if (-1 != maskIconId) {
            maskIconView.setVisibility(VISIBLE);

            maskIconView.setImageResource(maskIconId);
            // Adds 3dp of padding around the mask icon, converted for the screen density.
            int padding = DensityUtils.dpToPx(context, 3.0F);
            maskIconView.setPadding(padding, padding, padding, padding);
        } else {
            maskIconView.setVisibility(GONE);
        }
    }
}
