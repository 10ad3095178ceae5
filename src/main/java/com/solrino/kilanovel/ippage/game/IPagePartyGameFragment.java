package com.solrino.kilanovel.ippage.game;

import android.os.Bundle;

import com.solrino.base.BasePresenter;
import com.solrino.kilanovel.subtabparty.game.PartyGameFragment;
import com.solrino.kilanovel.subtabparty.game.PartyGamePresenter;

/**
 * Ip 首页游戏列表页
 */
public class IPagePartyGameFragment extends PartyGameFragment {
    public static final String TAG2 = "Android_IPagePartyGameFragment";
    public static final String ARG_IP_ID = "ipId";

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from createGamePresenter, so the two always return the same kind
        // of presenter.
        return createGamePresenter();
    }

    @Override
    protected PartyGamePresenter createGamePresenter() {
        // Requires arguments; ARG_IP_ID reads as 0 when the key is missing.
        Bundle bundle = getArguments();
        return new IpPartyGamePresenter(bundle.getLong(ARG_IP_ID));
    }

}
