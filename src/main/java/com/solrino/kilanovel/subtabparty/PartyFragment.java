/*
 * Customizes the shared party list screen: it supplies a PartyPresenter, sets the title to the
 * activity_center string after the base view setup, and opens the game grid in a container
 * activity when the base list asks for the game list.
 */
package com.solrino.kilanovel.subtabparty;

import android.os.Bundle;
import android.view.ViewGroup;

import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ippage.party.IpPartyListFragment;
import com.solrino.kilanovel.ippage.party.IpPartyListPresenter;
import com.solrino.kilanovel.subtabparty.game.PartyGameFragment;

public class PartyFragment extends IpPartyListFragment {
    public static final String TAG = "Android_PartyFragment";

    /**
     * Both presenter hooks return a new PartyPresenter, whichever one the base class calls.
     */
    @Override
    protected IpPartyListPresenter createPresenter() {
        return createPartyPresenter();
    }

    @Override
    protected IpPartyListPresenter createPartyPresenter() {
        return new PartyPresenter();
    }

    @Override
    protected void onAfterCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        super.onAfterCreateView(rootView, savedInstanceState);
        titleBar.setTiteTextView(getContext().getResources().getString(R.string.activity_center));
    }

    @Override
    protected void openGameList() {
        ContainerActivity.startFragment(getContext(), PartyGameFragment.class, null);
    }
}
