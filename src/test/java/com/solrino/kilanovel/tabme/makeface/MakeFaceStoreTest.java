/*
 * Opens the make-face store the way a link does, through FaceSchemaManager, under a saved login.
 * setUp answers the current model, its resources, two apparel tabs and two goods. openStore checks
 * that the handler's intent carries model 5 and that the handler finishes, then builds the store
 * and waits for its goods; tryOnFirstGoods stores a local resource and clicks the first goods. The
 * tests cover the tab a link opens on, a purchase that saves the model and finishes the store, and
 * a low balance that starts the recharge.
 */
package com.solrino.kilanovel.tabme.makeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.facemanage.FaceSchemaManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.StorageServer;
import com.solrino.testsupport.TestServer;
import com.solrino.virtualimage.download.FaceResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The make-face store as the link handler opens it through FaceSchemaManager: for the user's
 * model, on the apparel tab a link names; goods tried on, paid for from the balance and saved
 * with the model, or the payment sent to the recharge when the balance is low.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFaceStoreTest {

    /**
     * Model 5 with an empty component set. It is both the model the store opens on and the reply
     * to the update after payment.
     */
    static final String MODEL = "{\"id\":5,\"gender\":1,\"curr\":1,\"virtualModelCustomerKFaceType\":2,"
            + "\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\"}";
    /**
     * Tab 3 comes first, so a plain link opens on typeId=3, while a link naming 4 opens on that
     * tab.
     */
    static final String TABS = "{\"classificationRespList\":[{\"classificationId\":3},{\"classificationId\":4}]}";
    /**
     * Red coat costs 30 and is not bought, while Blue coat has isBuy 1. The payment tests try on
     * Red coat against balances of 50 and 10.
     */
    static final String GOODS = "{\"data\":[{\"id\":31,\"resId\":901,\"name\":\"Red coat\",\"price\":30},"
            + "{\"id\":32,\"resId\":902,\"name\":\"Blue coat\",\"isBuy\":1}]}";

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // The login is saved before the server starts; tearDown logs out after stopping it.
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        server.start();
        server.answer("/user/kface/curr/get", MODEL);
        server.answer("/pendant/resource/batch/get", "{\"data\":[]}");
        server.answer("/classification/list/query", TABS);
        server.answer("/goods/list/kneadFace", GOODS);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LoginInfoManager.getInstance().logout();
    }

    /** Opens the store the way the link handler does and returns it with its goods shown. */
    private MakeFaceStoreActivity openStore(String apparelId) throws Exception {
        final Activity handler = Robolectric.buildActivity(Activity.class).setup().get();
        // A null apparel id opens the store as a plain link would; otherwise the id picks the tab.
        if (apparelId == null) {
            FaceSchemaManager.open(handler);
        } else {
            FaceSchemaManager.openWithSchema(handler, apparelId);
        }
        // The store's intent carries model 5 from the /user/kface/curr/get reply and is not
        // started synchronously, so the test waits for it.
        TestServer.waitFor(() -> shadowOf(handler).peekNextStartedActivity() != null);
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(MakeFaceStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((DataSingleVirtualModel) next.getSerializableExtra(MakeFaceStoreActivity.EXTRA_VIRTUAL_IMAGE)).getId());
        // The handler finishes itself once it has started the store.
        assertTrue(handler.isFinishing());
        MakeFaceStoreActivity store = Robolectric.buildActivity(MakeFaceStoreActivity.class, next).setup().get();
        final RecyclerView goods = store.findViewById(R.id.rv_goods);
        // Waiting on both the goods request and position 1 makes sure both goods are bound before
        // any caller taps one.
        TestServer.waitFor(100, () -> server.firstAsked("/goods/list/kneadFace") != null
                && goods.findViewHolderForAdapterPosition(1) != null);
        return store;
    }

    @Test
    public void aFaceStoreLinkOpensTheStoreOnItsFirstTabAndAnApparelLinkOnThatTab() throws Exception {
        openStore(null);
        assertTrue(server.firstAsked("/goods/list/kneadFace").contains("typeId=3"));

        // Clearing the recorded paths makes firstAsked return the second store's request rather
        // than the first's.
        server.paths.clear();
        openStore("4");
        assertTrue(server.firstAsked("/goods/list/kneadFace").contains("typeId=4"));
    }

    /** Opens the store and tries on its first goods, whose part the device has. */
    private MakeFaceStoreActivity tryOnFirstGoods() throws Exception {
        // Resource 901 belongs to Red coat, so saving it means the device already has the part the
        // try-on uses.
        FaceResUtil.getInstance().saveKneadFaceRes(new Gson().fromJson("{\"id\":901,\"name\":\"coat\"}", DataKFaceRes.class));
        MakeFaceStoreActivity store = openStore(null);
        ((RecyclerView) store.findViewById(R.id.rv_goods)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the try-on settle before the caller buys.
        TestServer.settle(100);
        return store;
    }

    @Test
    public void goodsPaidForAreWornAndTheModelIsSavedWithThem() throws Exception {
        // The storage server takes the uploads checked at the end. setUp does not start it, so
        // this test starts and stops it itself.
        StorageServer storage = new StorageServer();
        storage.start();
        final List<String> saved = Collections.synchronizedList(new ArrayList<String>());
        final Dispatcher answers = server.server.getDispatcher();
        // Wraps the current dispatcher to record each model update body, while every request still
        // gets its canned reply through the wrapped one.
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/user/kface/update")) {
                    saved.add(request.getBody().readUtf8());
                }
                return answers.dispatch(request);
            }
        });
        // A balance of 50 covers Red coat's price of 30, so the payment goes through instead of to
        // the recharge.
        server.answer("/account/balance", "{\"gold\":50}");
        server.answer("/order/create/hongdou", "{\"id\":1}");
        server.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\","
                + "\"bucketName\":\"kila-face\",\"filePath\":\"face\"}");
        // The update is answered with MODEL so the save is served a reply.
        server.answer("/user/kface/update", MODEL);
        final MakeFaceStoreActivity store = tryOnFirstGoods();

        store.findViewById(R.id.ll_buy).performClick();
        store.findViewById(R.id.tv_pay).performClick();
        // Waiting for the store to finish ends the purchase flow before the order, body and upload
        // records are checked.
        TestServer.waitFor(100, () -> store.isFinishing());

        storage.stop();
        assertNotNull(server.firstAsked("/order/create/hongdou"));
        assertEquals(1, saved.size());
        // The body is URL-encoded, so it is decoded before looking for tab 3 holding resource 901.
        assertTrue(saved.get(0), URLDecoder.decode(saved.get(0), "UTF-8").contains("\"3\":{\"resId\":\"901\"}"));
        assertTrue(storage.uploaded.size() > 0);
    }

    @Test
    public void aLowBalanceSendsThePaymentToTheRecharge() throws Exception {
        // 10 is less than Red coat's 30, so paying must open the recharge.
        server.answer("/account/balance", "{\"gold\":10}");
        MakeFaceStoreActivity store = tryOnFirstGoods();

        store.findViewById(R.id.ll_buy).performClick();
        store.findViewById(R.id.tv_pay).performClick();
        // The recharge starts straight from the pay tap, so its intent is read with no wait.
        Intent recharge = shadowOf(store).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(UserRechargeActivity.class.getName(), recharge.getComponent().getClassName());
    }
}
