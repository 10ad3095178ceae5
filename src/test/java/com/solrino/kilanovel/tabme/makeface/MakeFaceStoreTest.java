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
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.testsupport.TestServer;
import com.solrino.virtualimage.download.FaceResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The make-face store as the link handler opens it through FaceSchemaManager: for the user's
 * model, on the apparel tab a link names, trying goods on and paying for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFaceStoreTest {

    static final String MODEL = "{\"id\":5,\"gender\":1,\"curr\":1,\"virtualModelCustomerKFaceType\":2,"
            + "\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\"}";
    static final String TABS = "{\"classificationRespList\":[{\"classificationId\":3},{\"classificationId\":4}]}";
    static final String GOODS = "{\"data\":[{\"id\":31,\"resId\":901,\"name\":\"Red coat\",\"price\":30},"
            + "{\"id\":32,\"resId\":902,\"name\":\"Blue coat\",\"isBuy\":1}]}";

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        DataLogin login = new Gson().fromJson("{\"id\":7,\"uid\":7,\"nickname\":\"Reader\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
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
        if (apparelId == null) {
            FaceSchemaManager.open(handler);
        } else {
            FaceSchemaManager.openWithSchema(handler, apparelId);
        }
        TestServer.waitFor(() -> shadowOf(handler).peekNextStartedActivity() != null);
        Intent next = shadowOf(handler).getNextStartedActivity();
        assertEquals(MakeFaceStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((DataSingleVirtualModel) next.getSerializableExtra(MakeFaceStoreActivity.EXTRA_VIRTUAL_IMAGE)).getId());
        assertTrue(handler.isFinishing());
        MakeFaceStoreActivity store = Robolectric.buildActivity(MakeFaceStoreActivity.class, next).setup().get();
        final RecyclerView goods = store.findViewById(R.id.rv_goods);
        TestServer.waitFor(100, () -> server.firstAsked("/goods/list/kneadFace") != null
                && goods.findViewHolderForAdapterPosition(1) != null);
        return store;
    }

    @Test
    public void aFaceStoreLinkOpensTheStoreOnItsFirstTabAndAnApparelLinkOnThatTab() throws Exception {
        openStore(null);
        assertTrue(server.firstAsked("/goods/list/kneadFace").contains("typeId=3"));

        server.paths.clear();
        openStore("4");
        assertTrue(server.firstAsked("/goods/list/kneadFace").contains("typeId=4"));
    }

    @Test
    public void goodsTriedOnGoIntoTheModelAndALowBalanceOpensTheRecharge() throws Exception {
        server.answer("/account/balance", "{\"gold\":10}");
        DataKFaceRes part = new Gson().fromJson("{\"id\":901,\"name\":\"coat\",\"androidVersionNew\":1}", DataKFaceRes.class);
        FaceResUtil.getInstance().saveKneadFaceRes(part);
        MakeFaceStoreActivity store = openStore(null);
        RecyclerView goods = store.findViewById(R.id.rv_goods);

        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.settle(100);

        assertTrue(((com.solrino.kilanovel.tabme.makeface.view.FaceModelView) store.findViewById(R.id.faceView))
                .getModelConfigStr().contains("\"resId\":\"901\""));
        store.findViewById(R.id.ll_buy).performClick();
        store.findViewById(R.id.tv_pay).performClick();
        Intent recharge = shadowOf(store).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(UserRechargeActivity.class.getName(), recharge.getComponent().getClassName());
    }
}
