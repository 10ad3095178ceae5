/*
 * Runs NovelLeaderBoardPresenter against the local server with a stub view that records every call
 * into calls, then reads those records back by method name. Each test registers an answer, calls
 * loadRanking and waits for finishLoading. The calls recorded before that are then complete when
 * the asserts run. DataCacheUtils is read to check which board the presenter kept for the rank
 * type.
 */
package com.solrino.novel.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.novel.NovelTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A leaderboard tab shows the board the server sends and keeps the last non-empty board for the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelLeaderBoardPresenterTest {
    private static final int RANK_TYPE = 3;
    private static final String BOARD = "{\"updateTimeDoc\":\"Updated at 10:00\",\"data\":["
            + "{\"score\":30,\"novelResp\":{}},{\"score\":20,\"novelResp\":{}}]}";

    private final NovelTestSupport support = new NovelTestSupport();
    /**
     * The list is synchronized because the stub appends to it while the test thread polls it.
     * Element 1 of each record is read as the call's first argument.
     */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
    private NovelLeaderBoardPresenter presenter;

    @Before
    public void setUp() throws Exception {
        support.start();
        presenter = new NovelLeaderBoardPresenter();
        // init comes before setRankType, so the presenter already has its view when the rank type
        // is set.
        presenter.init(RuntimeEnvironment.getApplication(),
                NovelTestSupport.stub(LeaderBoardView.class, calls));
        presenter.setRankType(RANK_TYPE);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private void load() throws Exception {
        presenter.loadRanking(RANK_TYPE);
        // finishLoading is treated as the end of a load, so once it is recorded every earlier view
        // call can be checked.
        NovelTestSupport.waitFor(() -> !NovelTestSupport.callsOf(calls, "finishLoading").isEmpty());
    }

    private List<?> lastBoardShown() {
        List<Object[]> shown = NovelTestSupport.callsOf(calls, "showBoards");
        // Returns the list passed to the most recent showBoards call.
        return (List<?>) shown.get(shown.size() - 1)[1];
    }

    @Test
    public void showsTheFetchedBoardWithItsUpdateTimeAndKeepsIt() throws Exception {
        support.answer("/novel/ranklist/top", BOARD);

        load();

        // Rank type 3 is sent as the ranklistType query value.
        assertTrue(support.asked("/novel/ranklist/top?ranklistType=3"));
        assertEquals(2, lastBoardShown().size());
        // The first entry keeps score 30, in the order the server sent.
        assertEquals(30L, ((DataNovelLeaderBoard) lastBoardShown().get(0)).getScore());
        assertEquals("Updated at 10:00", NovelTestSupport.callsOf(calls, "setHintText").get(0)[1]);
        assertEquals(false, NovelTestSupport.callsOf(calls, "setEmptyVisible").get(0)[1]);
        assertEquals(2, DataCacheUtils.loadNovelLeaderBoard(RANK_TYPE).size());
    }

    @Test
    public void anEmptyBoardShowsTheEmptyStateAndKeepsTheLastOne() throws Exception {
        List<DataNovelLeaderBoard> old = new ArrayList<>();
        old.add(new DataNovelLeaderBoard());
        // A one-entry board is cached first, so the kept board can be told apart from the empty
        // answer.
        DataCacheUtils.saveNovelLeaderBoard(old, RANK_TYPE);
        support.answer("/novel/ranklist/top", "{\"data\":[]}");

        load();

        // The kept board is shown first, then the empty state.
        assertEquals(1, ((List<?>) NovelTestSupport.callsOf(calls, "showBoards").get(0)[1]).size());
        assertEquals(true, NovelTestSupport.callsOf(calls, "setEmptyVisible").get(0)[1]);
        // The cache still holds the old single entry, since an empty answer does not replace it.
        assertEquals(1, DataCacheUtils.loadNovelLeaderBoard(RANK_TYPE).size());
    }

    @Test
    public void aFailedRequestOnlyStopsTheSpinner() throws Exception {
        support.fail("/novel/ranklist/top");

        load();

        // The only showBoards call carries an empty list, and after a failure no empty state or
        // hint is set.
        assertEquals(1, NovelTestSupport.callsOf(calls, "showBoards").size());
        assertTrue(lastBoardShown().isEmpty());
        assertTrue(NovelTestSupport.callsOf(calls, "setEmptyVisible").isEmpty());
        assertTrue(NovelTestSupport.callsOf(calls, "setHintText").isEmpty());
    }
}
