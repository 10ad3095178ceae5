/*
 * Contract for a card view bound to a data item of type D. Implementers build their views once,
 * then receive the item, its tags and separate text fields, and report their card type and request
 * page name.
 */
package com.solrino.kilanovel.view.dynamic;

import android.view.View;

import com.solrino.base.bean.data.DataTag;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface DynamicCardView2<D> {
    void initViews();

    void setData(D data);

    void setTags(List<DataTag> dataTag);

    void setCardTypeTag(D item);

    int getCardType();

    void setNickname(String nick);

    void setNickname(DataLogin data);

    void setIntroduction(String intro);

    void setCardTitle(String title);

    void setCustomViewReplaceNickname(View customViewReplaceNickname);

    String getRequestPage();

    void setSelectionMsg(String message);
}
