/*
 * Sends like and unlike requests for star dynamics, timeline items, dynamic models and comments,
 * and on success updates both the data object and the views passed in. Each method picks the
 * request type from a parameter or from the object's current like flag. Each callback computes the
 * new count locally from the stored count plus or minus one; the response body is only
 * null-checked. Failures are ignored, so the views and data keep their pre-tap state.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.SparkButton;

/**
 * 集中维护动态点赞交互。
 */
public class LikeActions {

    /**
     * 明星动态点赞，请求成功后刷新图标与数量。
     *
     * @param likeView     点赞按钮，记录点赞状态
     * @param likeIcon     点赞图标
     * @param countView    点赞数量
     * @param type         1 点赞，其他值取消点赞
     * @param starBean     明星动态数据
     * @param likeSource   来源标记
     */
    public static void likeStarBean(View likeView,
                                    ImageView likeIcon,
                                    TextView countView,
                                    int type,
                                    DataStarBean starBean,
                                    String likeSource) {
        // The type is sent as given, and the views and bean are only touched inside the callback,
        // after completed fires.
        NetworkManager.getInstance().requestLike(3, starBean.dynamicId, type, likeSource, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleLike((ResponseLikeInfo) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleLike(ResponseLikeInfo info) {
                // Returns silently on a missing response; likeIcon and countView are not checked
                // and must be non-null.
                if (info == null || starBean == null || likeView == null) {
                    return;
                }
                // Starts from the bean's stored count, not from the response; for example,
                // likeNumber 5 with type 1 shows and stores 6.
                long likeCount = starBean.likeNumber;
                if (type == 1) {
                    likeIcon.setImageResource(R.drawable.selector_like_small);
                    // Tag 2 after liking, and 1 after unliking below, records the new state on
                    // likeView itself.
                    likeView.setTag(2);
                    starBean.isLiked = true;
                    countView.setText(NumberFormatUtils.formatCount(++likeCount));
                    starBean.likeNumber = likeCount;
                } else {
                    likeIcon.setImageResource(R.drawable.selector_not_like_small);
                    likeView.setTag(1);
                    starBean.isLiked = false;
                    --likeCount;
                    // When the decremented count is zero or less, the common_zan text replaces the
                    // number; for example, unliking at 1 shows that text while 0 is still stored
                    // below.
                    if (likeCount > 0) {
                        countView.setText(NumberFormatUtils.formatCount(likeCount));
                    } else {
                        countView.setText(AppContextHolder.getInstance().getContext().getString(R.string.common_zan));
                    }
                    starBean.likeNumber = likeCount;
                }
            }
        });
    }

    /**
     * 时间线条目点赞，请求成功后更新点赞状态，并同步按钮统计信息。
     *
     * @param actionBar      操作按钮栏
     * @param separator      分割线
     * @param likeButton     SparkButton，用于展示状态
     * @param likeCountView  点赞数量文字
     * @param type           0 点赞，其他值取消点赞
     * @param item           时间线数据
     * @param sourceTag      来源标记
     */
    public static void likeTimelineItem(View actionBar,
                                        View separator,
                                        SparkButton likeButton,
                                        TextView likeCountView,
                                        int type,
                                        TimelineItemResp item,
                                        String sourceTag) {
        // Type 0 is sent as request value 1 (like), and every other type as 2 (unlike).
        NetworkManager.getInstance().requestItemLike(item.getItemType(), item.getRealId(), type == 0 ? 1 : 2, sourceTag, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleLike((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleLike(ResponseNoData data) {
                // separator, actionBar and likeCountView are not checked and must be non-null.
                if (data == null || item == null || likeButton == null) {
                    return;
                }
                int likeCount = item.getLikeCount();
                if (type == 0) {
                    likeButton.setChecked(true);
                    // This holder uses tag 1 for liked and 0 for unliked, which differs from the
                    // 2/1 values that likeStarBean puts on its view.
                    likeButton.setTag(1);
                    item.setIsLiked(true);
                    likeCountView.setText(String.format(AppContextHolder.getInstance().getContext().getString(R.string.n_praises), NumberFormatUtils.formatCount(++likeCount)));
                    item.setLikeCount(likeCount);
                } else {
                    likeButton.setChecked(false);
                    likeButton.setTag(0);
                    item.setIsLiked(false);
                    --likeCount;
                    if (likeCount > 0) {
                        likeCountView.setText(String.format(AppContextHolder.getInstance().getContext().getString(R.string.n_praises), NumberFormatUtils.formatCount(likeCount)));
                    } else {
                        // The cleared text only matters briefly, because the block below rewrites
                        // or hides the view from the stored count.
                        likeCountView.setText(null);
                    }
                    item.setLikeCount(likeCount);
                }
                // Runs after either branch and derives text and visibility from the stored count,
                // so any positive count is re-rendered and zero or less hides the view.
                if (item.getLikeCount() > 0) {
                    likeCountView.setVisibility(View.VISIBLE);
                    likeCountView.setText(String.format(AppContextHolder.getInstance().getContext().getString(R.string.n_praises), NumberFormatUtils.formatCount(item.getLikeCount())));
                } else {
                    likeCountView.setVisibility(View.GONE);
                }
                // The separator shows only when likes and comments are both nonzero; for example,
                // 0 likes with 3 comments hides it.
                if (item.getLikeCount() == 0 || item.getCommentCount() == 0) {
                    separator.setVisibility(View.GONE);
                } else {
                    separator.setVisibility(View.VISIBLE);
                }
                // The bar hides only when both counts are zero; for example, unliking the sole
                // like on an item with 3 comments hides the count and separator but keeps the bar.
                if (item.getLikeCount() == 0 && item.getCommentCount() == 0) {
                    actionBar.setVisibility(View.GONE);
                } else {
                    actionBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 动态模型的点赞操作，请求成功后同步状态与文案。
     */
    public static void likeDynamicModel(String sourceTag,
                                        int identity,
                                        DynamicModel dynamicModel,
                                        SparkButton likeButton,
                                        TextView likeCountView) {
        // A null model returns before any request is sent.
        if (dynamicModel == null) {
            return;
        }
        // Read once before the request, so the callback toggles relative to the state the request
        // was sent for, not the model's flag at completion.
        final int isLike = dynamicModel.getIsLike();
        NetworkManager.getInstance().requestItemLike(identity, dynamicModel.getId(), isLike == 0 ? 1 : 2,
                sourceTag, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleLike((ResponseNoData) data);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void handleLike(ResponseNoData data) {
                        if (data == null || likeButton == null || likeCountView == null) {
                            return;
                        }
                        Context context = likeCountView.getContext();
                        int likeCount = dynamicModel.getLikeCount();
                        if (isLike == 0) {
                            likeButton.setChecked(true);
                            likeButton.setTag(1);
                            dynamicModel.setIsLike(1);
                            dynamicModel.setLikeCount(++likeCount);
                            // Shown as a plain decimal, not through NumberFormatUtils as the star
                            // and timeline counts are.
                            likeCountView.setText(String.valueOf(dynamicModel.getLikeCount()));
                        } else {
                            likeButton.setChecked(false);
                            likeButton.setTag(0);
                            dynamicModel.setIsLike(0);
                            dynamicModel.setLikeCount(--likeCount);
                            // A count of zero or less shows the common_zan text instead of the
                            // number.
                            likeCountView.setText(dynamicModel.getLikeCount() > 0 ? String.valueOf(dynamicModel.getLikeCount()) :
                                    ResourceUtils.getString(context, R.string.common_zan));
                        }
                    }
                });
    }

    /**
     * 评论点赞，请求成功后刷新状态与数量。
     */
    public static void likeComment(String sourceTag,
                                   DataComment comment,
                                   SparkButton likeButton,
                                   TextView likeCountView) {
        // comment must be non-null because it is dereferenced here unchecked; any isLiked value
        // other than 1 is treated as not liked and sends 1.
        final int requestType = comment.getIsLiked() == 1 ? 2 : 1;
        NetworkManager.getInstance().requestLike(7, comment.getCommentId(), requestType, sourceTag, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleLike((ResponseLikeInfo) data);
            }

            @Override
            public void failure(Throwable e) {
            }

            public void handleLike(ResponseLikeInfo info) {
                if (info == null || likeButton == null || likeCountView == null) {
                    return;
                }
                Context context = likeCountView.getContext();
                int likeCount = comment.getLikeCount();
                // Only the checked state changes here; unlike the other handlers, no tag is set on
                // the button.
                if (requestType == 1) {
                    likeButton.setChecked(true);
                    comment.setIsLiked(1);
                    likeCount = likeCount + 1;
                } else {
                    likeButton.setChecked(false);
                    comment.setIsLiked(0);
                    likeCount = likeCount - 1;
                }
                // Stored before display so the model and the text agree; for example, 3 unliked
                // stores and shows 2, and 1 unliked stores 0 and shows the common_zan text.
                comment.setLikeCount(likeCount);
                likeCountView.setText(likeCount > 0 ? String.valueOf(likeCount) : ResourceUtils.getString(context, R.string.common_zan));
            }
        });
    }
}
