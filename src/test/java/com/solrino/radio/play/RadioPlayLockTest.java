/*
 * Robolectric tests of the play lock for paid sets. A helper parses a set from JSON with a chosen
 * payType, vipFree and drama isBuy, and the play controller's permission check returns the reason
 * code for each mix. Other tests check what the controller copies into play info, and that the
 * shared play manager reports a paid, unbought set to its listeners as blocked.
 */
package com.solrino.radio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.radio.RadioTestSupport;
import com.solrino.radio.play.forground.RadioPlayInfo;
import com.solrino.radio.play.forground.RadioPlayListenerAdapter;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.forground.ReasonInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A paid set of a drama the listener has not bought stays locked: the play controller refuses it
 * and the play manager reports it blocked instead of playing it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayLockTest {
    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /**
     * Builds set 7 of drama 3 from JSON so the three flags can be varied per case; the audio url
     * sits directly in setAudioUrl.
     */
    private static DataRadioDramaSet set(int payType, int vipFree, int isBuy) {
        return new Gson().fromJson("{\"setId\":7,\"radioDramaId\":3,\"setTitle\":\"Episode 7\",\"payType\":"
                + payType + ",\"vipFree\":" + vipFree + ",\"setAudioUrl\":\"http://localhost/7.mp3\","
                + "\"radioDramaResp\":{\"radioDramaId\":3,\"title\":\"Drama\",\"isBuy\":" + isBuy + "}}",
                DataRadioDramaSet.class);
    }

    @Test
    public void controllerLocksAnUnpaidSetAndOpensABoughtOne() {
        RadioPlayController controller = new RadioPlayController(RuntimeEnvironment.getApplication());

        // Worked cases: paid and unbought gives CODE_TWO, paid and bought gives CODE_ZERO, free
        // with vipFree 1 for the signed-in listener gives CODE_ONE, and free without vipFree gives
        // CODE_ZERO.
        assertEquals(ReasonInfo.CODE_TWO, controller.checkPlayPermission(set(1, 0, 0)).code);
        assertEquals(ReasonInfo.CODE_ZERO, controller.checkPlayPermission(set(1, 0, 1)).code);
        assertEquals(ReasonInfo.CODE_ONE, controller.checkPlayPermission(set(0, 1, 0)).code);
        assertEquals(ReasonInfo.CODE_ZERO, controller.checkPlayPermission(set(0, 0, 0)).code);
    }

    @Test
    public void playInfoCarriesTheSetForTheNotification() {
        RadioPlayController controller = new RadioPlayController(RuntimeEnvironment.getApplication());
        // This case sets fromLocalCache before building, and its url comes from setAudioUrl.
        controller.fromLocalCache = true;

        RadioPlayInfo info = controller.buildPlayInfo(set(0, 0, 0));

        assertEquals(7, info.radioSetId);
        assertEquals("Episode 7", info.title);
        assertEquals("Drama", info.author);
        assertEquals("http://localhost/7.mp3", info.playUrl);
    }

    @Test
    public void playInfoOfAnotherSetCarriesThatSetsStream() {
        RadioPlayController controller = new RadioPlayController(RuntimeEnvironment.getApplication());
        // This set leaves fromLocalCache at its default, and its only url sits in setAudioResp's
        // normal-quality entry.
        DataRadioDramaSet next = new Gson().fromJson("{\"setId\":8,\"setAudioResp\":{\"normalQualityResp\":"
                + "{\"audioUrl\":\"http://localhost/8.mp3\",\"type\":1}}}", DataRadioDramaSet.class);

        assertEquals("http://localhost/8.mp3", controller.buildPlayInfo(next).playUrl);
    }

    @Test
    public void managerReportsAnUnpaidSetBlocked() {
        final List<ReasonInfo> reasons = new ArrayList<>();
        final List<List<Object>> params = new ArrayList<>();
        RadioPlayListenerAdapter listener = new RadioPlayListenerAdapter() {
            @Override
            public void onPlayBlocked(ReasonInfo reason, List<Object> blocked) {
                reasons.add(reason);
                params.add(blocked);
            }
        };
        // The manager is a process-wide instance, so the listener added here is removed in the
        // finally block to keep it from reaching other tests.
        RadioPlayServiceManager manager = RadioPlayServiceManager.getInstance();
        manager.addPlayListenerAndSync(listener, false);
        try {
            DataRadioDramaSet paid = set(1, 0, 0);
            // Asking to play the paid, unbought set is expected to notify the listener once
            // instead of starting playback.
            manager.playRadioSet(paid);

            assertEquals(1, reasons.size());
            assertTrue(reasons.get(0).isCodeTwo());
            // The blocked parameters carry the very set object that was passed in, not a copy.
            assertSame(paid, params.get(0).get(0));
            // The block is kept afterwards, because checkPlayable still reports code two.
            assertTrue(manager.checkPlayable().isCodeTwo());
        } finally {
            manager.removePlayListener(listener);
        }
    }
}
