/*
 * Renders each playback key message as one of three row kinds (text question, picture or mic
 * connection), chosen in getItemViewType from the message's bizType alone. getView inflates a row
 * or reuses one, and stores its holder in one of three shared holder fields. bindViewHolder then
 * reads that same field, so the two calls must run back to back for the same position. Content
 * comes from getContent or getContentUrlDecoded depending on bizType, and each row kind handles an
 * older IM format separately from the nested UI-content format. Avatars and pictures come from the
 * local file prefix when one is set, otherwise from remote URLs built on the account service's
 * resource base URL.
 */
package com.solrino.room.playback.dot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.CircleImageView;
import com.solrino.room.R;
import com.solrino.room.manager.ContentFlags;

import java.io.File;
import java.net.URI;
import java.util.List;

public class PlayBackDotAdapter extends BaseListAdapter<DataLiveMsg> {

    /**
     * Row kinds returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1,
     * that is 0..2, because ListView's recycler indexes its scrap lists by these values.
     */
    private int TYPE_TEXT = 0;

    private int TYPE_IMAGE = 1;

    private int TYPE_MIC = 2;

    /**
     * Holder of the row currently being bound; the other two holder fields work the same way.
     * getView assigns it and bindViewHolder reads it straight after, so its value only means
     * something between those two calls.
     */
    private PlayBackDotAdapter.TextViewHolder textHolder = null;

    private PlayBackDotAdapter.ImageViewHolder imageHolder = null;

    private PlayBackDotAdapter.MicViewHolder micHolder = null;

    /**
     * Read once at construction. Old-format pictures, and pictures with no local copy, are loaded
     * from this prefix plus a relative path.
     */
    private String baseUrl = null;

    private String localPathPrefix = null;

    private Context context;

    /**
     * Fallbacks for picture rows whose message carries no answer nickname or answer head URL.
     */
    private String anchorNickName;

    private String anchorHeaderImage;

    public PlayBackDotAdapter(Context context,
            String anchorNickName,
            String anchorHeaderImgUrl,
            String localPathPrefix) {
        this.baseUrl = ServiceHub.getInstance().getAccountService().getResourceBaseUrl();
        this.localPathPrefix = localPathPrefix;
        this.context = context;
        this.anchorNickName = anchorNickName;
        this.anchorHeaderImage = anchorHeaderImgUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder field to fill. Under the
        // adapter contract, ListView only hands back a convertView that was built for the same
        // type, so the tag cast in the else branch matches.
        int viewType = getItemViewType(position);
        if (null == convertView) {
            if (viewType == TYPE_TEXT) {
                // A fresh holder caches the row's child views, so later rebinds skip findViewById.
                textHolder = new TextViewHolder();
                convertView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_play_back_dot_text, parent, false);
                textHolder.avatarImg = convertView.findViewById(R.id.civ_question_asker_headerimg);
                textHolder.nicknameText =
                        convertView.findViewById(R.id.tv_question_dot_text_asker_nickname_des);
                textHolder.timeText = convertView.findViewById(R.id.tv_play_back_dot_time);
                textHolder.shortInfoText =
                        convertView.findViewById(R.id.tv_play_back_dot_short_info);
                textHolder.amountDesText =
                        convertView.findViewById(R.id.tv_question_amount_des);
                textHolder.amountText =
                        convertView.findViewById(R.id.tv_question_amount);
                textHolder.dividerLine =
                        convertView.findViewById(R.id.diliver_line);
                // The tag is how a recycled row gives its holder back in the else branch.
                convertView.setTag(textHolder);
            } else if (viewType == TYPE_IMAGE) {
                imageHolder = new ImageViewHolder();
                convertView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_play_back_imge, parent, false);
                imageHolder.avatarImg =
                        convertView.findViewById(R.id.civ_question_img_asker_headerimg);
                imageHolder.nicknameText =
                        convertView.findViewById(R.id.tv_question_dot_img_username_des);
                imageHolder.timeText = convertView.findViewById(R.id.tv_play_back_dot_img_time);
                imageHolder.picImg = convertView.findViewById(R.id.iv_play_back_image);
                imageHolder.dividerLine = convertView.findViewById(R.id.diliver_line);
                convertView.setTag(imageHolder);
            } else if (viewType == TYPE_MIC) {
                micHolder = new MicViewHolder();
                convertView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_play_back_mic, parent, false);
                micHolder.avatarImg = convertView.findViewById(R.id.civ_mic_img_anchor_headerimg);
                micHolder.nicknameText = convertView.findViewById(R.id.tv_mic_username_des);
                micHolder.micReasonText = convertView.findViewById(R.id.tv_play_back_dot_mic_info);
                micHolder.micPriceDesText =
                        convertView.findViewById(R.id.tv_play_back_dot_mic_price_des);
                micHolder.micPriceText =
                        convertView.findViewById(R.id.tv_play_back_dot_mic_amount);
                micHolder.timeText = convertView.findViewById(R.id.tv_play_back_dot_mic_time);
                // Mic rows use a divider id that differs from the other two layouts.
                micHolder.dividerLine = convertView.findViewById(R.id.mic_diliver_line);
                convertView.setTag(micHolder);
            }
        } else {
            // Recycled row: put its holder back into the shared field, so that bindViewHolder
            // writes into this row's views.
            if (viewType == TYPE_TEXT) {
                textHolder = (TextViewHolder) convertView.getTag();
            } else if (viewType == TYPE_IMAGE) {
                imageHolder = (ImageViewHolder) convertView.getTag();
            } else if (viewType == TYPE_MIC) {
                micHolder = (MicViewHolder) convertView.getTag();
            }
        }
        // This must follow the holder assignment above, because binding reads the shared holder
        // field and not convertView.
        bindViewHolder(viewType, position);
        return convertView;
    }

    /**
     * Fills the holder field for viewType with the message at position in the base adapter's
     * dataList. A null item returns before anything is set, and the row keeps whatever it showed
     * before.
     */
    private void bindViewHolder(int viewType, int position) {

        DataLiveMsg dataLiveMsg = dataList.get(position);
        if (null == dataLiveMsg) {
            return;
        }

        if (viewType == TYPE_TEXT) {
            // The time is set for every text row, even when its content turns out to be null.
            textHolder.timeText.setText(TimeUtil.formatTime(dataLiveMsg.relativeTime));

            DataLiveMsgContent dataContent = null;
            // bizType 32 reads getContentUrlDecoded instead of getContent. The presenter uses the
            // same split when it filters these messages.
            if (dataLiveMsg.bizType == 32) {
                dataContent = dataLiveMsg.getContentUrlDecoded();
            } else {
                dataContent = dataLiveMsg.getContent();
            }

            if (dataContent != null) {
                /*兼容老问题回放内容*/
                if (dataContent.isOldImVersion()) {
                    // Old-format content carries the question, head URL, nickname and price
                    // directly on the content object.
                    textHolder.shortInfoText.setText(dataContent.question);

                    /*兼容*/
                    ImageLoader.displayAvatar(dataContent.questionHeadUrl, textHolder.avatarImg,
                            R.drawable.pic_me_avatar);
                    textHolder.nicknameText.setText(
                            String.format(context.getString(R.string.play_back_dot_nickname_des),
                                    dataContent.questionNickname));
                    // The price label and the value are shown or hidden together. A price of zero
                    // or less hides both, so a recycled row never keeps an earlier amount.
                    if (dataContent.getGoldPrice() > 0) {
                        textHolder.amountDesText.setVisibility(View.VISIBLE);
                        textHolder.amountText.setVisibility(View.VISIBLE);
                        textHolder.amountText.setText(NumberFormatUtils.formatNumber(
                                dataContent.getGoldPrice() > 0 ? dataContent.getGoldPrice() : 0));
                    } else {
                        textHolder.amountDesText.setVisibility(View.GONE);
                        textHolder.amountText.setVisibility(View.GONE);
                    }
                } else {
                    // Newer content nests the question under getUc(). If either of them is
                    // missing, none of the text, avatar or price views are updated.
                    DataUIContent mData = dataContent.getUc();
                    if (mData != null && mData.getQuestion() != null) {
                        DataWriteQuestion questionInfo = mData.getQuestion();
                        textHolder.shortInfoText.setText(questionInfo.getContent());

                        if (!TextUtils.isEmpty(dataContent.questionHeadUrl)
                                && localPathPrefix.startsWith("file")) {
                            ImageLoader.displayImage(
                                    localPathPrefix + dataContent.questionHeadUrl,
                                    textHolder.avatarImg, R.drawable.pic_me_avatar);
                        } else {
                            // Online, or when the content has no head URL, the question's own head
                            // URL is used through displayAvatar.
                            ImageLoader.displayAvatar(questionInfo.getQuestionHeadUrl(),
                                    textHolder.avatarImg, R.drawable.pic_me_avatar);
                        }

                        textHolder.nicknameText.setText(String.format(
                                context.getString(R.string.play_back_dot_nickname_des),
                                questionInfo.getQuestionNickname()));
                        // Both the visibility test and the shown number use the question's price.
                        if (questionInfo.getGoldPrice() > 0) {
                            textHolder.amountDesText.setVisibility(View.VISIBLE);
                            textHolder.amountText.setVisibility(View.VISIBLE);
                            textHolder.amountText.setText(NumberFormatUtils.formatNumber(
                                    questionInfo.getGoldPrice()));
                        } else {
                            textHolder.amountDesText.setVisibility(View.GONE);
                            textHolder.amountText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The last row hides its divider with INVISIBLE rather than GONE, so the row keeps the
            // same height. With 5 items, only position 4 hides it.
            if (position == (dataList.size() - 1)) {
                textHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                textHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        } else if (viewType == TYPE_IMAGE) {
            imageHolder.timeText.setText(TimeUtil.formatTime(dataLiveMsg.relativeTime));

            DataLiveMsgContent dataContent = null;
            // bizType 64 pictures read the decoded content. Other picture rows, which are bizType
            // 1 per getItemViewType, use getContent.
            if (dataLiveMsg.bizType == 64) {
                dataContent = dataLiveMsg.getContentUrlDecoded();
            } else {
                dataContent = dataLiveMsg.getContent();
            }

            if (dataContent != null) {
                // With no answer head URL, the anchor header image passed to the constructor is
                // shown.
                if (TextUtils.isEmpty(dataContent.answerHeadUrl)) {
                    /*如果没有conversation头像设置置为主播头像*/
                    ImageLoader.displayAvatar(this.anchorHeaderImage, imageHolder.avatarImg,
                            R.drawable.pic_me_avatar);
                } else {
                    // A head URL that does not start with http is treated as relative and gets
                    // localPathPrefix in front. Online that prefix is empty, so the relative value
                    // is passed on unchanged.
                    if (!dataContent.answerHeadUrl.startsWith("http")) {
                        ImageLoader.displayImage(localPathPrefix + dataContent.answerHeadUrl,
                                imageHolder.avatarImg, R.drawable.pic_me_avatar);
                    } else {
                        ImageLoader.displayAvatar(
                                dataContent.answerHeadUrl, imageHolder.avatarImg,
                                R.drawable.pic_me_avatar);
                    }
                }

                // The nickname falls back to the anchor's name when the message has none.
                if (TextUtils.isEmpty(dataContent.answerNickname)) {
                    /*如果没有昵称则设置 主播昵称*/
                    imageHolder.nicknameText.setText(
                            String.format(context.getString(R.string.play_back_dot_img_nickname_des),
                                    anchorNickName));
                } else {
                    imageHolder.nicknameText.setText(
                            String.format(context.getString(R.string.play_back_dot_img_nickname_des),
                                    dataContent.answerNickname));
                }

                /*兼容老图片回放问题*/
                if (dataContent.isOldImVersion()) {
                    // Old-format pictures always load from the remote base URL plus picUrl,
                    // offline included.
                    ImageLoader.display(
                            baseUrl + dataContent.picUrl,
                            imageHolder.picImg, R.drawable.bg_live_default_big_cover,
                            7);
                } else {
                    // Newer pictures sit under getUc().getImage(). If either is missing, the
                    // picture view is left untouched.
                    DataUIContent mData = dataContent.getUc();
                    if (mData != null && mData.getImage() != null) {
                        File file = null;
                        // Offline only: builds a file URI from the prefix plus the image URL to
                        // test whether the picture was downloaded. A malformed URI, or one the
                        // File constructor rejects, throws here and is caught, which leaves file
                        // null.
                        if (!TextUtils.isEmpty(localPathPrefix)) {
                            try {
                                URI diskURI = new URI(
                                        localPathPrefix + mData.getImage().getImageUrl());
                                file = new File(diskURI);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // If the local file exists, it is loaded through the prefixed path.
                        // Otherwise (online, a bad URI or not downloaded) loading falls back to
                        // baseUrl plus the same relative image URL.
                        if (file != null && file.exists()) {
                            ImageLoader.displayImage(
                                    localPathPrefix + mData.getImage().getImageUrl(),
                                    imageHolder.picImg, R.drawable.bg_live_default_big_cover);
                        } else {
                            ImageLoader.display(
                                    baseUrl + mData.getImage().getImageUrl(),
                                    imageHolder.picImg, R.drawable.bg_live_default_big_cover,
                                    7);
                        }
                    }
                }
            }

            if (position == (dataList.size() - 1)) {
                imageHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                imageHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        } else if (viewType == TYPE_MIC) {
            micHolder.timeText.setText(TimeUtil.formatTime(dataLiveMsg.relativeTime));
            // Mic rows always use the decoded content, whatever their bizType.
            DataLiveMsgContent dataContent = dataLiveMsg.getContentUrlDecoded();
            if (dataContent != null) {
                if (dataContent.isOldImVersion()) {
                    // Old format: the avatar URL is the resource base URL, then the content id,
                    // then .png. For id 42 that is base + 42.png.
                    ImageLoader.displayAvatar(
                            ServiceHub.getInstance().getAccountService().getResourceBaseUrl() + dataContent
                                    .getId()
                                    + ".png", micHolder.avatarImg, R.drawable.pic_me_avatar);
                    String nicknameStr = dataContent.getNickname();
                    // Nicknames from ml are joined with commas, so A and B give A,B. Without ml,
                    // the content's own nickname fills the format string.
                    if (dataContent.ml != null) {
                        StringBuilder sb = new StringBuilder();
                        int length = dataContent.ml.size();
                        for (int i = 0; i < length; i++) {
                            sb.append(dataContent.ml.get(i).getNickname());
                            if (i < length - 1) {
                                sb.append(",");
                            }
                        }
                        micHolder.nicknameText.setText(
                                String.format(ResourceUtils.getString(R.string.mic_connnect_des),
                                        sb.toString()));
                    } else {
                        micHolder.nicknameText.setText(
                                String.format(ResourceUtils.getString(R.string.mic_connnect_des),
                                        nicknameStr));
                    }

                    // The reason shows only when it is non-empty, and the price label and value
                    // only when the price is above zero. Each is hidden otherwise, so recycled
                    // rows do not carry earlier values.
                    if (!StringUtils.isEmpty(dataContent.getMicReason())) {
                        micHolder.micReasonText.setVisibility(View.VISIBLE);
                        micHolder.micReasonText.setText(
                                dataContent.getMicReason());
                    } else {
                        micHolder.micReasonText.setVisibility(View.GONE);
                    }

                    if (dataContent.getGoldPrice() > 0) {
                        micHolder.micPriceText.setText(
                                NumberFormatUtils.formatNumber(
                                        dataContent.getGoldPrice()));
                        micHolder.micPriceDesText.setVisibility(View.VISIBLE);
                        micHolder.micPriceText.setVisibility(View.VISIBLE);
                    } else {
                        micHolder.micPriceDesText.setVisibility(View.GONE);
                        micHolder.micPriceText.setVisibility(View.GONE);
                    }
                } else {
                    DataUIContent dataUIContent = dataContent.getUc();
                    // Without the nested mic list the method returns here. It returns before the
                    // name, avatar, reason, price or divider are set.
                    if (dataUIContent == null || dataUIContent.getMic() == null
                            || dataUIContent.getMic().getMicList() == null) {
                        return;
                    }
                    List<DataWriteMicInfo> micList = dataUIContent.getMic().getMicList();
                    long uid;
                    long micPrice;
                    String micReason;
                    // The first mic entry supplies the uid, reason and price. An empty list falls
                    // back to the same fields on the content itself.
                    if (micList.size() > 0) {
                        DataWriteMicInfo micInfo = micList.get(0);
                        uid = micInfo.getId();
                        micReason = micInfo.getMicReason();
                        micPrice = micInfo.getMicPrice();
                    } else {
                        uid = dataContent.getId();
                        micReason = dataContent.getMicReason();
                        micPrice = dataContent.getMicPrice();
                    }
                    ImageLoader.displayAvatar(
                            ServiceHub.getInstance().getAccountService().getResourceBaseUrl() + uid + ".png",
                            micHolder.avatarImg, R.drawable.pic_me_avatar);
                    String nicknameStr = dataContent.getNickname();
                    // Every nickname in micList is joined with commas. An empty list therefore
                    // yields an empty name string, while the avatar, reason and price use the
                    // content's fields.
                    if (dataUIContent.getMic() != null) {
                        StringBuilder sb = new StringBuilder();
                        int length = micList.size();
                        for (int i = 0; i < length; i++) {
                            sb.append(micList.get(i).getNickname());
                            if (i < length - 1) {
                                sb.append(",");
                            }
                        }
                        micHolder.nicknameText.setText(
                                String.format(ResourceUtils.getString(R.string.mic_connnect_des),
                                        sb.toString()));
                    } else {
                        micHolder.nicknameText.setText(
                                String.format(ResourceUtils.getString(R.string.mic_connnect_des),
                                        nicknameStr));
                    }

                    if (!StringUtils.isEmpty(micReason)) {
                        micHolder.micReasonText.setVisibility(View.VISIBLE);
                        micHolder.micReasonText.setText(
                                micReason);
                    } else {
                        micHolder.micReasonText.setVisibility(View.GONE);
                    }

                    if (micPrice > 0) {
                        micHolder.micPriceText.setText(
                                NumberFormatUtils.formatNumber(micPrice));
                        micHolder.micPriceDesText.setVisibility(View.VISIBLE);
                        micHolder.micPriceText.setVisibility(View.VISIBLE);
                    } else {
                        micHolder.micPriceDesText.setVisibility(View.GONE);
                        micHolder.micPriceText.setVisibility(View.GONE);
                    }
                }

                // For mic rows the divider is only updated when the decoded content is non-null,
                // unlike the text and picture rows.
                if (position == (dataList.size() - 1)) {
                    micHolder.dividerLine.setVisibility(View.INVISIBLE);
                } else {
                    micHolder.dividerLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Covers TYPE_TEXT, TYPE_IMAGE and TYPE_MIC, the only three values getItemViewType
        // returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only bizType decides the row kind: 1 and 64 are pictures, 8 is mic and anything else is
        // a text row. The item must be non-null here, since its field is read directly.
        DataLiveMsg dataLiveMsg = dataList.get(position);
        if (dataLiveMsg.bizType == 1
                || dataLiveMsg.bizType == 64) {
            DataLiveMsgContent dataLiveMsgContent = dataLiveMsg.getContentUrlDecoded();
            return TYPE_IMAGE;
        } else if (dataLiveMsg.bizType == 8) {
            DataLiveMsgContent dataLiveMsgContent = dataLiveMsg.getContentUrlDecoded();
            return TYPE_MIC;
        }
        return TYPE_TEXT;
    }

    /**
     * 获取viewtype
     */
    private int getViewTypeFromContent(DataUIContent dataContent) {
        if (null == dataContent) {
            return TYPE_TEXT;
        }
        int flags = ContentFlags.getFlags(dataContent);

        if ((flags & 8) == 8) {
            flags = flags ^ 8;
        }
        if ((flags & 4) == 4) {
            return TYPE_MIC;
        }
        if ((flags & 1) == 1) {
            return TYPE_IMAGE;
        }

        return TYPE_TEXT;
    }

    /**
     * Cached child views of a text question row, filled once when getView inflates the row.
     */
    private static class TextViewHolder {

        public TextView nicknameText;

        public TextView shortInfoText;

        public TextView timeText;

        public TextView amountDesText;

        public TextView amountText;

        public TextView extraText;

        public ImageView avatarImg;

        public View dividerLine;
    }

    /**
     * Cached child views of a picture row: the poster's avatar, name and time, and the picture
     * itself.
     */
    private static class ImageViewHolder {

        public TextView nicknameText;

        public TextView timeText;

        public ImageView picImg;

        public ImageView avatarImg;

        public View dividerLine;
    }

    /**
     * Cached child views of a mic row, including the connected users' names, reason and price.
     */
    private static class MicViewHolder {

        public TextView nicknameText;

        public TextView micReasonText;

        public TextView micPriceDesText;

        public TextView micPriceText;

        public TextView timeText;

        public CircleImageView avatarImg;

        public View dividerLine;
    }

}
