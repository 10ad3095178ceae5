/*
 * Assembles share payloads for a novel or one of its chapters as DataShareContent objects. Each
 * method picks a string template from resources according to which fields of the novel data are
 * empty (title, introduction, first category label). It fills the template with String.format and
 * pairs the text with the cover picture URL and a link built by ApiUrls. Three methods pass null
 * as the second constructor argument and put all their text in the first. Every method is static
 * and keeps no state, and each one dereferences dataNovel, and userInfo where it is taken, without
 * a null check.
 */
package com.solrino.novel.write.util;

import android.content.Context;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.config.ApiUrls;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;

import java.util.List;

public class ShareContentHelper {

    /**
     * 创建其他章节分享内容
     *
     * @return 分享内容
     */
    public static DataShareContent buildOtherChapterShareContent(
            Context context,
            long chapterId,
            DataNovelDetailWithUserInfo dataNovel,
            DataLogin userInfo) {

        // The title falls back to a fixed string when the novel has no title. The content names
        // the sharer by nickname and adds the introduction when one is present.
        String title;
        String content;
        if (StringUtils.isEmpty(dataNovel.getTitle())) {
            title =
                    context.getString(
                            R.string.novel_share_ketai_other_chapter_no_novel_title);
        } else {
            title =
                    String.format(
                            context.getString(R.string.novel_share_ketai_other_chapter_title),
                            dataNovel.getTitle());
        }
        if (StringUtils.isEmpty(dataNovel.getIntroduce())) {
            content =
                    String.format(
                            context.getString(
                                    R.string.novel_share_ketai_other_no_introduce_content),
                            userInfo.getNickname());

        } else {
            content =
                    String.format(
                            context.getString(R.string.novel_share_ketai_other_content),
                            userInfo.getNickname(),
                            dataNovel.getIntroduce());
        }
        // The arguments are passed in the order content, title, cover URL, link; the link points
        // at this chapter within the novel.
        DataShareContent shareContent =
                new DataShareContent(
                        content,
                        title,
                        dataNovel.getCoverPicUrl(),
                        ApiUrls.getDialogChapterUrl(dataNovel.getNovelId(), chapterId));
        return shareContent;
    }

    public static DataShareContent buildWeiboChapterShareContent(
            Context context, long chapterId, DataNovelDetailWithUserInfo dataNovel) {
        // Stays empty unless a first label exists. Only the first label's name is used, and a null
        // first element is skipped.
        String contentPre = "";
        String content;
        List<DataCategoryLabel> labels = dataNovel.getAllLabelRespList();
        if (labels != null && labels.size() > 0 && labels.get(0) != null) {
            contentPre = labels.get(0).getName();
        }
        // Four templates cover each combination of title present or absent and label present or
        // absent. For example, a titled novel with no usable label uses the no_tag template,
        // filled with the title only.
        if (StringUtils.isEmpty(dataNovel.getTitle())) {
            if (StringUtils.isEmpty(contentPre)) {
                content =
                        context.getString(
                                R.string.novel_share_ketai_weibo_notag_notitle_chapter_content);
            } else {
                content =
                        String.format(
                                context.getString(
                                        R.string
                                                .novel_share_ketai_weibo_no_title_chapter_content),
                                contentPre);
            }
        } else {
            if (StringUtils.isEmpty(contentPre)) {
                content =
                        String.format(
                                context.getString(
                                        R.string.novel_share_ketai_weibo_no_tag_chapter_content),
                                dataNovel.getTitle());
            } else {
                content =
                        String.format(
                                context.getString(R.string.novel_share_ketai_weibo_chapter_content),
                                dataNovel.getTitle(),
                                contentPre);
            }
        }

        // No title argument is passed here; the single content string carries both title and
        // label.
        DataShareContent shareContent =
                new DataShareContent(
                        content,
                        null,
                        dataNovel.getCoverPicUrl(),
                        ApiUrls.getDialogChapterUrl(dataNovel.getNovelId(), chapterId));

        return shareContent;
    }

    /**
     * 创建主态分享内容
     *
     * @param isChapter true:是章节 false:是作品
     * @return 分享内容
     */
    public static DataShareContent buildNovelShareContent(
            Context context,
            long novelId,
            DataNovelDetailWithUserInfo dataNovel,
            boolean isChapter) {
        String pre;
        String preContent;
        String con;

        // With isChapter true, the novelId parameter becomes the second argument of
        // getDialogChapterUrl, next to dataNovel's own id. With isChapter false, novelId alone
        // builds the novel link.
        if (isChapter) {
            pre = ApiUrls.getDialogChapterUrl(dataNovel.getNovelId(), novelId);
            if (StringUtils.isEmpty(dataNovel.getTitle())) {
                preContent =
                        context.getString(
                                R.string.novel_share_zhutai_other_chapter_no_novel_title);
            } else {
                String contentFormat =
                        context.getString(R.string.novel_share_zhutai_other_chapter_title);
                preContent = String.format(contentFormat, dataNovel.getTitle());
            }
        } else {
            pre = ApiUrls.getDialogUrl(novelId);
            if (StringUtils.isEmpty(dataNovel.getTitle())) {
                preContent =
                        context.getString(R.string.novel_share_zhutai_other_no_novel_title);
            } else {
                String contentFormat =
                        context.getString(R.string.novel_share_zhutai_other_novel_title);
                preContent = String.format(contentFormat, dataNovel.getTitle());
            }
        }

        // The introduction text does not depend on isChapter; an empty introduction uses a fixed
        // fallback string.
        if (StringUtils.isEmpty(dataNovel.getIntroduce())) {
            con = context.getString(R.string.novel_share_zhutai_other_no_introduce_content);
        } else {
            String introContent =
                    context.getString(R.string.novel_share_zhutai_other_content);
            con = String.format(introContent, dataNovel.getIntroduce());
        }

        // Here the formatted title text goes in the second slot and the introduction text in the
        // first.
        DataShareContent shareContent =
                new DataShareContent(con, preContent, dataNovel.getCoverPicUrl(), pre);
        return shareContent;
    }

    /**
     * 创建主态分享内容
     *
     * @return 分享内容
     */
    public static DataShareContent buildChapterShareContent(
            Context context,
            long chapterId,
            DataNovelDetailWithUserInfo dataNovel,
            boolean isChapter,
            int seqId) {
        // A zero sequence number is shown as 1, so seqId 0 formats as "1". Any other value,
        // negatives included, passes through unchanged.
        if (seqId == 0) {
            seqId = 1;
        }
        String pre = "";
        String con;
        if (isChapter) {
            // A label counts only when the list has a non-null first element whose name is
            // non-empty. In the chapter branch, seqId is formatted as a string into every
            // template.
            List<DataCategoryLabel> labels = dataNovel.getAllLabelRespList();

            if (StringUtils.isEmpty(dataNovel.getTitle())) {
                if (labels != null
                        && labels.size() > 0
                        && labels.get(0) != null
                        && !StringUtils.isEmpty(labels.get(0).getName())) {
                    con =
                            String.format(
                                    context.getString(
                                            R.string.novel_share_zhutai_weibo_chapter_no_novel_tag),
                                    String.valueOf(seqId),
                                    labels.get(0).getName());
                } else {
                    con =
                            String.format(
                                    context.getString(
                                            R.string.novel_share_zhutai_weibo_chapter_no_novel_no_tag),
                                    String.valueOf(seqId));
                }
            } else {
                if (labels != null
                        && labels.size() > 0
                        && labels.get(0) != null
                        && !StringUtils.isEmpty(labels.get(0).getName())) {
                    con =
                            String.format(
                                    context.getString(R.string.novel_share_zhutai_weibo_chapter_tag),
                                    dataNovel.getTitle(),
                                    String.valueOf(seqId),
                                    labels.get(0).getName());
                } else {
                    con =
                            String.format(
                                    context.getString(R.string.novel_share_zhutai_weibo_chapter_notag),
                                    dataNovel.getTitle(),
                                    String.valueOf(seqId));
                }
            }
            // The chapter link combines dataNovel's id with chapterId.
            pre = ApiUrls.getDialogChapterUrl(dataNovel.getNovelId(), chapterId);
        } else {
            List<DataCategoryLabel> labels = dataNovel.getAllLabelRespList();

            if (StringUtils.isEmpty(dataNovel.getTitle())) {
                if (labels != null
                        && labels.size() > 0
                        && labels.get(0) != null
                        && !StringUtils.isEmpty(labels.get(0).getName())) {
                    con =
                            String.format(
                                    context.getString(R.string.novel_share_zhutai_weibo_no_novel_tag),
                                    labels.get(0).getName());
                } else {
                    con =
                            context.getString(R.string.novel_share_zhutai_weibo_no_novel_notag);
                }
            } else {
                if (labels != null
                        && labels.size() > 0
                        && labels.get(0) != null
                        && !StringUtils.isEmpty(labels.get(0).getName())) {
                    con =
                            String.format(
                                    context.getString(R.string.novel_share_zhutai_weibo_novel_tag),
                                    dataNovel.getTitle(),
                                    labels.get(0).getName());
                } else {
                    con =
                            String.format(
                                    context.getString(R.string.novel_share_zhutai_weibo_novel_notag),
                                    dataNovel.getTitle());
                }
            }
            // In the non-chapter branch, chapterId is the only id passed to getDialogUrl.
            pre = ApiUrls.getDialogUrl(chapterId);
        }

        DataShareContent shareContent =
                new DataShareContent(con, null, dataNovel.getCoverPicUrl(), pre);
        return shareContent;
    }

    /**
     * avg作品 - 创建主态分享内容
     */
    public static DataShareContent buildAvgNovelShareContent(Context context, long novelId, DataNovelDetailWithUserInfo dataNovel) {
        // Follows the non-chapter path of buildNovelShareContent, but with avg title templates;
        // the introduction templates are the same ones.
        String pre, con;

        if (StringUtils.isEmpty(dataNovel.getTitle())) {
            pre = context.getString(R.string.avg_novel_share_zhutai_other_no_novel_title);
        } else {
            String contentFormat = context.getString(R.string.avg_novel_share_zhutai_other_title);
            pre = String.format(contentFormat, dataNovel.getTitle());
        }

        if (StringUtils.isEmpty(dataNovel.getIntroduce())) {
            con = context.getString(R.string.novel_share_zhutai_other_no_introduce_content);
        } else {
            String introContent = context.getString(R.string.novel_share_zhutai_other_content);
            con = String.format(introContent, dataNovel.getIntroduce());
        }

        return new DataShareContent(con, pre, dataNovel.getCoverPicUrl(), ApiUrls.getDialogUrl(novelId));
    }

    /**
     * avg作品微博分享内容
     */
    public static DataShareContent buildAvgWeiboShareContent(Context context, long novelId, DataNovelDetailWithUserInfo dataNovel) {
        String content;
        // Only the title decides the template here. Labels and introduction are not used, and the
        // second slot is null.
        if (StringUtils.isEmpty(dataNovel.getTitle())) {
            content = context.getString(R.string.avg_novel_share_zhutai_weibo_no_novel_content);
        } else {
            content = String.format(context.getString(R.string.avg_novel_share_zhutai_weibo_content), dataNovel.getTitle());
        }

        return new DataShareContent(content, null, dataNovel.getCoverPicUrl(), ApiUrls.getDialogUrl(novelId));
    }
}
