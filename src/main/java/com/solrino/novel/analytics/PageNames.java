package com.solrino.novel.analytics;

/**
 * PageNames
 * Description:页面名称统一管理。
 */
public class PageNames {

    public static final String NOVEL_DETAIL = "novel_detail";//小说详情页
    public static final String NOVEL_CHAPTER = "novel_chapter";//小说目录
    public static final String AVG_DETAIL = "avg_detail";//图文详情页页名
    /**
     * Shares its value with the NOVEL_READ event name.
     */
    public static final String NOVEL_READ = "novel_read";//小说阅读页页名
    public static final String NOVEL_READ_AD = "novel_read_ad";//小说阅读页广告
    public static final String EDIT_NOVEL_DETAIL = "edit_novel_detail";//发表小说页页名
    public static final String EDIT_AVG_NOVEL_DETAIL = "edit_avg_novel_detail";//发表图文页页名
    public static final String EDIT_NOVEL_INFO = "edit_novel_info";//编辑书籍页页名
    public static final String RANK_NOVEL = "rank_novel";//排行榜作品集合页
    public static final String CHOOSETYPE_NOVEL = "choosetype_novel";//选择分类页
    public static final String YOUDU_NOVEL_LIST = "youdu_novel_list";//书库列表页
}
