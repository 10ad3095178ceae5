/*
 * Opens the make-face activity on a model with no components. The first test checks that picking a
 * part, then a colour, writes both into the model's config under the part's classification id, and
 * that two undos empty it again. The second asks the face resource helper for a part whose file
 * download the server refuses. It checks that the listener hears one failed task and that no file
 * is left in the cache. setUp gives the classification and goods replies both tests share.
 */
package com.solrino.kilanovel.tabme.makeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The make-face nest: a part and a colour picked go into the model, and undo takes them back. */
@RunWith(RobolectricTestRunner.class)
public class MakeFaceNestTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Classification 14 is the key the picked part is stored under in the model's components.
        server.answer("/classification/list/query?bizType=46", "{\"classificationRespList\":[{\"classificationId\":14}]}");
        // The single goods item ties resource 701 to "Short hair". 701 reappears as the resId in
        // the config.
        server.answer("/goods/list/kneadFace", "{\"data\":[{\"id\":41,\"resId\":701,\"name\":\"Short hair\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aPickedPartAndColourGoIntoTheModelAndUndoTakesThemBack() throws Exception {
        // Saving resource 701 first means the device already has the part when it is picked.
        FaceResUtil.getInstance().saveKneadFaceRes(new Gson().fromJson("{\"id\":701,\"name\":\"hair\"}", DataKFaceRes.class));
        // The protocol is a JSON string inside JSON, holding sex 1 and empty components.
        // getModelConfig later returns the same form.
        DataSingleVirtualModel model = new Gson().fromJson(
                "{\"id\":5,\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\"}", DataSingleVirtualModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFaceActivity.class)
                .putExtra(MakeFaceActivity.EXTRA_MAKE_FACE_HOME, model);
        MakeFaceActivity nest = Robolectric.buildActivity(MakeFaceActivity.class, intent).setup().get();
        final RecyclerView parts = nest.findViewById(R.id.rv_category);
        // Until the parts arrive, position 0 holds the list's load-more footer: wait for the part itself.
        TestServer.waitFor(100, () -> TestServer.shownTexts(parts).contains("Short hair"));
        assertTrue(nest.findViewById(R.id.ll_color_control).isShown());

        // The part at 0 is picked before the colour at position 2 of rv_color, which the config
        // then holds as -2514853 under key 14.
        parts.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((RecyclerView) nest.findViewById(R.id.rv_color)).findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("{\"sex\":1,\"components\":{\"14\":{\"resId\":\"701\",\"color\":-2514853}}}", nest.getModelConfig());
        // One undo per step taken, the colour and the part, leaves the components empty again.
        nest.findViewById(R.id.iv_prev).performClick();
        nest.findViewById(R.id.iv_prev).performClick();
        assertEquals("{\"sex\":1,\"components\":{}}", nest.getModelConfig());
    }

    @Test
    public void aPartWhoseFileTheServerRefusesIsToldAsFailedAndLeavesNoFile() throws Exception {
        // The resource's file name is a full URL on the test server under /res/, the prefix that
        // fail makes the server refuse.
        server.answer("/pendant/resource/get", "{\"id\":702,\"name\":\"fringe\",\"androidFileName\":\""
                + server.server.url("/res/fringe.zip") + "\"}");
        server.fail("/res/");
        // Records each callback in order. Only the total callback adds text starting with "done".
        final List<String> told = new ArrayList<>();
        FaceResUtil.getInstance().checkKFaceResExistById(702, new SimpleDownLoadListener() {
            @Override
            public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
                told.add("completed");
            }

            @Override
            public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> successTasks,
                    ArrayList<SingleDownloadTask> failTasks) {
                told.add("done " + successTasks.size() + "/" + failTasks.size());
            }
        }, true);
        // The wait is for the total callback, not just any callback, since a per-task completion
        // could arrive first.
        TestServer.waitFor(() -> !told.isEmpty() && told.get(told.size() - 1).startsWith("done"));

        // Exactly one entry: no per-task completion, zero successes and one failure.
        assertEquals("[done 0/1]", told.toString());
        // The refused download must leave no fringe.zip in the component cache.
        assertFalse(new File(FaceResUtil.getInstance().getCacheComponnetPath(), "fringe.zip").exists());
    }
}
