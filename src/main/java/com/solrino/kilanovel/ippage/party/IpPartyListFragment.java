/*
 * Full-screen list of all parties for one IP, driven by IpPartyListPresenter. The IP id arrives in
 * the fragment arguments; refresh reloads from page 1, and load-more asks for the presenter's next
 * page. On the first page, a header with a two-column game grid is added when the response carries
 * games, and its more link opens IPagePartyGameFragment for the same IP. Party entries go into the
 * main IpPartyAdapter below that header.
 */
package com.solrino.kilanovel.ippage.party;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ippage.game.IPagePartyGameFragment;
import com.solrino.kilanovel.subtabparty.game.PartyGameAdapter;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class IpPartyListFragment extends BaseListMVPFragment<IpPartyListPresenter, IpPartyAdapter>
        implements IpPartyListView {

    public static final String PAGE_TAG = "Android_IpPartyListActivity";

    private View gameHeader;
    private PartyGameAdapter gameAdapter;
    private long ipId;

    /**
     * Uses the same ARG_IP_ID key as IPagePartyGameFragment, so one Bundle format serves both
     * screens.
     */
    public static Bundle buildArguments(long ipId) {
        Bundle result = new Bundle();
        result.putLong(IPagePartyGameFragment.ARG_IP_ID, ipId);
        return result;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onBeforeCreateView(container, savedInstanceState);
        //穿值
        if (getArguments() != null) {
            // Missing arguments or a missing key leave ipId at 0, and onRefresh passes that value
            // on to the presenter as is.
            ipId = getArguments().getLong(IPagePartyGameFragment.ARG_IP_ID, 0);
        }
    }

    @Override
    protected IpPartyAdapter createAdapter() {
        IpPartyAdapter ipPartyAdapter = new IpPartyAdapter(PAGE_TAG);
        // No dividers here, unlike the gallery on the IP page, which turns them on.
        ipPartyAdapter.setDivider(false);
        return ipPartyAdapter;
    }

    @Override
    protected IpPartyListPresenter createPresenter() {
        return createPartyPresenter();
    }

    protected IpPartyListPresenter createPartyPresenter() {
        return new IpPartyListPresenter();
    }

    @Override
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onAfterCreateView(container, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.tv_ip_page_party_title));
        //将背景 改白色
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void showAdvList(List<DataAdv> data, int page) {
        if (getAdapter() != null) {
            //刷新
            if (page == 1) {
                // Page 1 means a refresh, so old rows are dropped before the new ones are added;
                // later pages only append.
                getAdapter().clear();
            }
            //添加
            if (data != null && data.size() > 0) {
                getAdapter().addAll(data);
            }
        }
    }

    @Override
    public void showPartyInfo(DataParty dataParty) {
        if (getAdapter() != null) {
            List<DataAdv> data = dataParty.getGameList();
            if (data != null && data.size() > 0) {
                if (gameHeader == null) {
                    // The header is inflated once and reused: the more link's visibility and
                    // listener are set only on this first build.
                    gameHeader = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_party_game_header, recyclerView, false);
                    View more = gameHeader.findViewById(R.id.more_tv);
                    boolean isShow = dataParty.getGameListIsMore() == 1;
                    more.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGameList();
                        }
                    });
                    RecyclerView recy = gameHeader.findViewById(R.id.game_rev);
                    recy.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    // 12dp converted to pixels, passed to the grid's spacing decoration.
                    int padding = DensityUtils.dip2px(getContext(), 12.0f);
                    recy.addItemDecoration(new GridSpacingDecoration(2, padding, padding, true));
                    gameAdapter = new PartyGameAdapter(PAGE_TAG);
                    recy.setAdapter(gameAdapter);
                }
                // Checking the header count keeps repeated first-page responses from adding the
                // header twice.
                if (getAdapter().getHeaderSize() == 0) {
                    getAdapter().addHeader(gameHeader);
                }
                gameAdapter.setData(data);

            } else {
                // An empty or null game list removes the header, so a refresh without games hides
                // it.
                getAdapter().removeHeader();
            }
        }
    }

    protected void openGameList() {
        Bundle bundle = new Bundle();
        bundle.putLong(IPagePartyGameFragment.ARG_IP_ID, ipId);
        ContainerActivity.startFragment(getContext(), IPagePartyGameFragment.class, bundle);
    }

    @Override
    public void showLoadError() {
        if (getAdapter() != null) {
            // Clears both the header and the rows; the presenter calls this together with
            // setEmptyVisible(true).
            getAdapter().removeHeader();
            getAdapter().clear();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the presenter to page 1 for this ipId.
        getPresenter().loadByIpId(ipId);
    }

    @Override
    public void onLoadMore() {
        // reload requests the presenter's current pageIndex, which it advanced after the last
        // non-empty page.
        getPresenter().reload();
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // The title bar's background alpha follows the vertical scroll delta.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    @Override
    protected BaseListView getUiView() {
        return this;
    }
}
