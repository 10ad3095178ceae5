package com.solrino.kilanovel.anime;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.video.anime.SimpleAnimeAdapter;

import java.util.List;

/** The anime rows of the app's chooser: the video module's plain anime list. */
public class AnimeSelectAdapter extends SimpleAnimeAdapter {

    public void setOnItemClickListener(OnItemEventListener listener) {
        setItemListener(listener);
    }

    public List<DataAnimeInfo> getData() {
        return getDataList();
    }
}
