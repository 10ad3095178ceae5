/*
 * Bundles the four parts of a picture post into one object whose fields only its constructor sets,
 * with no getters or setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

/** What a picture post sends: its text, its tags (ids joined by commas), the uploaded pictures and the group activity it joins. */
public class ImgTxtBody implements BaseData {

    private String introduce;
    private String tags;
    private List<ImgInfo> imgList;
    private Long groupActivityId;

    public ImgTxtBody(String introduce, String tags, List<ImgInfo> imgList, Long groupActivityId) {
        this.introduce = introduce;
        this.tags = tags;
        // The caller's list is kept itself, not copied, so later changes to it show here.
        this.imgList = imgList;
        this.groupActivityId = groupActivityId;
    }
}
