/*
 * Builds the background music list shown by BgMusicView and keeps it in step with network results.
 * refresh puts a "no music" row (id 0) first; page 1 then adds a labelled block of the user's own
 * music and a label for official music, and each further loadMusic call appends the next page of
 * official music. Label rows use resource id -1. A deletion removes the row only after the server
 * confirms it, keeps the user-music count in the label current, and drops the label when that
 * count reaches zero.
 */
package com.solrino.novel.write.story.background;

import android.os.Bundle;

import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataMusicList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Description：背景音乐管理，列表数据相关
 */
public class BgMusicPresenter extends BasePresenter<BgMusicView> {

    /**
     * 展示用的列表，包含本地添加的选项和标签
     */
    private List<DataMediaRes> musicList = new ArrayList<>();
    /**
     * 当前展示的页码
     */
    private int page = 1;
    /**
     * 每页的数量
     */
    private int pageSize = 20;
    /**
     * 最多添加的音乐数量，约定值是100
     */
    private int maxCount = 100;
    /**
     * 用户自己添加的音乐
     */
    private List<DataMediaRes> userMusicList;
    /**
     * 当前用户已添加音乐的数量，一般来说和上面的列表size一样。
     * 添加的数量不能超过maxCount
     */
    private int userAddMusicNum;
    /**
     * 添加的标签item
     */
    private DataMediaRes selfAddedItem;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        refresh();
    }

    private void addNoMusicItem() {
        DataMediaRes noMusicItem = new DataMediaRes();
        noMusicItem.setName(getString(R.string.use_no_music));
        noMusicItem.setResourceId(0L);
        // Inserted at index 0 so it heads the list, ahead of any label rows.
        musicList.add(0, noMusicItem);
    }

    private DataMediaRes createMediaItem(String label) {
        DataMediaRes mediaRes = new DataMediaRes();
        // All label rows share id -1, so they cannot be told apart by id.
        mediaRes.setResourceId(-1L);
        mediaRes.setName(label);
        return mediaRes;
    }

    public void refresh() {
        // Resets to page 1 and empties the list before reloading, so the page-1 labels are added
        // once per refresh.
        page = 1;
        musicList.clear();
        //添加一个不使用背景音乐选项
        addNoMusicItem();
        loadMusic();
    }

    /**
     * 加载音乐列表
     */
    public void loadMusic() {
        NetworkManager.getInstance().getMusicList(page,
                pageSize, maxCount, "Android_BgMusicManagerFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onMusicListLoaded((ResponseMusicList) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIAttached()) {
                            getUI().finishLoading();
                        }
                    }

                    public void onMusicListLoaded(ResponseMusicList resp) {
                        if (isUIAttached()) {
                            getUI().finishLoading();
                            DataMusicList data = resp.getData();
                            if (data != null) {
                                // Replaced by each response's user list, which may be null; only
                                // page 1 adds it to musicList.
                                userMusicList = data.getResourceRespList();
                                if (page == 1) {
                                    if (userMusicList != null && userMusicList.size() > 0) {
                                        //自己上传音乐的总数
                                        userAddMusicNum = data.getUserAddMusicNum();
                                        //展示用的自己添加的
                                        selfAddedItem = createMediaItem(String.format(getString(R.string.music_added_myself),
                                                Math.max(userAddMusicNum, userMusicList.size())));
                                        musicList.add(selfAddedItem);
                                        musicList.addAll(userMusicList);
                                    }
                                }
                                List<DataMediaRes> listOfficialMusic = data.getBackgroundMusicRespList();
                                // The page number advances only when official music came back. An
                                // empty page turns load-more off and leaves page unchanged, so the
                                // next call asks for the same page.
                                if (listOfficialMusic != null && listOfficialMusic.size() > 0) {
                                    if (page == 1) {
                                        DataMediaRes officalRecommend = createMediaItem(getString(R.string.offical_recommend_music));
                                        musicList.add(officalRecommend);
                                    }
                                    musicList.addAll(listOfficialMusic);
                                    getUI().setLoadMoreEnabled(true);
                                    page++;
                                } else {
                                    getUI().setLoadMoreEnabled(false);
                                }
                                // The same list object is passed each time, grown in place.
                                getUI().showMusicList(musicList);
                            }
                        }
                    }
                });
    }

    /**
     * 删除音乐
     */
    public void deleteMusic(final DataMediaRes item) {
        // The id is captured before the request so the response can match the row by id.
        final long id = item.getResourceId();
        NetworkManager.getInstance().deleteMediaRes(String.valueOf(id), 11,
                "Android_BgMusicManagerFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onDeleteResponse((ResponseNoData) o);
                    }

                    // On failure the list is left unchanged.
                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void onDeleteResponse(ResponseNoData resp) {
                        if (isUIAttached()) {
                            //从当前列表中匹配被删除的项
                            for (DataMediaRes res : musicList) {
                                if (res.getResourceId() == id) {
                                    // The removal inside the for-each is followed by break, so the
                                    // loop never advances the iterator over the changed list.
                                    musicList.remove(res);
                                    //通知删除成功
                                    getUI().onMusicDeleted(res);
                                    //是否是用户自己添加的，如果是需要维护标签的数量
                                    if (res.isUserUploadMusic() && userMusicList.contains(res)) {
                                        //移除
                                        userMusicList.remove(res);
                                        // Example: a count of 1 with one listed item becomes 0 and
                                        // 0, so the label is removed; a count of 5 with 3 items
                                        // becomes 4 and 2, so the label reads 4.
                                        userAddMusicNum--;
                                        int displayNum = Math.max(userAddMusicNum, userMusicList.size());
                                        if (displayNum == 0 && musicList.contains(selfAddedItem)) {
                                            //移除标签
                                            musicList.remove(selfAddedItem);
                                        } else {
                                            selfAddedItem.setName(String.format(getString(R.string.music_added_myself), displayNum));
                                        }
                                    }
                                    //显示列表
                                    getUI().showMusicList(musicList);
                                    break;
                                }
                            }
                        }
                    }
                });

    }


    /**
     * 是否还能添加音乐，只限制音乐总数
     */
    public boolean canAddMusic() {
        // False until page 1 has set the user list; the limit counts the listed user music, not
        // userAddMusicNum.
        return userMusicList != null
                && userMusicList.size() < maxCount;
    }

    /**
     * Callbacks check this before touching the view, so a response that arrives after detachment
     * is ignored.
     */
    private boolean isUIAttached() {
        return getUI() != null && !getUI().isDetached();
    }

}
