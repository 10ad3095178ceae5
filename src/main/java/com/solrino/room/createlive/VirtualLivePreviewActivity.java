/*
 * Preview screen where the user picks a virtual model from a horizontal list, sees it rendered in
 * a VirtualLiveView and returns the choice to the caller. launch passes the start through the
 * permission aspect, which reaches launch_aroundBody0 via LaunchClosure; that method puts the
 * selected index and the model list into the intent. initData reads them back, shows the model and
 * builds the adapter. Taps call onChecked, and download requests go to VirtualLivePresenter, which
 * answers through updateVirtualModelList. Each exit path that has a list returns RESULT_OK with
 * the list and a position.
 */
package com.solrino.room.createlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.adapter.VirtualModelAdapter;
import com.solrino.room.view.VirtualLiveView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

/**
 * Description: 虚拟直播预览页面
 */
public class VirtualLivePreviewActivity extends BaseMVPActivity<VirtualLivePresenter> implements
        View.OnClickListener, VirtualModelAdapter.OnModelActionListener, VirtualModelListView {

    /**
     * NeedPermission annotation of launch, read by reflection on the first call and then cached.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private ImageView ivBack;
    private TextView tvCommit;
    private VirtualLiveView mVirtualLiveView;
    private RecyclerView mRvModelList;
    private LinearLayout llBottomContainer;
    // 模型适配器
    private VirtualModelAdapter modelsAdapter;
    // 当前选中位置
    private int mSelectedPosition;
    /**
     * Arrives through the intent and goes back in the result; download statuses are changed in
     * place on these entries.
     */
    private ArrayList<DataSingleVirtualModel> modelList;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Describes the execution of launch for the join point; it is built once in the static
        // initializer.
        Factory factory = new Factory("VirtualLivePreviewActivity.java", VirtualLivePreviewActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "launch", "com.solrino.room.createlive.VirtualLivePreviewActivity",
                        "android.app.Activity:int:java.util.ArrayList:int", "activity:selectIndex:mModelList:selectModel", "",
                        "void"), 55);
    }

    /**
     * 启动当前页面，先经过权限切面校验
     *
     * @param activity      上下文实例
     * @param selectedIndex 当前选中的位置
     * @param selectModel   模型列表
     * @param reqCode       请求码
     */
    @NeedPermission(requestCode = 3)
    public static void launch(Activity activity, int selectedIndex, ArrayList<DataSingleVirtualModel> selectModel, int reqCode)
            throws NoSuchMethodException {
        // Only packs the arguments. The join point and the state array carry them to
        // PermissionAspect.cutPermission, and the activity starts only if that aspect proceeds the
        // closure into launch_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null,
                new Object[]{activity, Conversions.intObject(selectedIndex), selectModel, Conversions.intObject(reqCode)});
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {activity, Conversions.intObject(selectedIndex), selectModel, Conversions.intObject(reqCode), joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new LaunchClosure(state).linkClosureAndJoinPoint(65536);
        Annotation annotation = ajc$anno$0;
        if (annotation == null) {
            // This reflective lookup is why launch declares NoSuchMethodException.
            annotation = VirtualLivePreviewActivity.class
                    .getDeclaredMethod("launch", Activity.class, int.class, ArrayList.class, int.class)
                    .getAnnotation(NeedPermission.class);
            ajc$anno$0 = annotation;
        }
        aspect.cutPermission(proceedingJoinPoint, (NeedPermission) annotation);
    }

    /**
     * The bundle keys must match those read in initData; the caller gets the result under reqCode.
     */
    static final void launch_aroundBody0(Activity activity, int selectedIndex, ArrayList selectModel, int reqCode, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, VirtualLivePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mSelectedPosition", selectedIndex);
        bundle.putSerializable("modelList", selectModel);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_live_preview);

        // initView must run first, because initData uses the preview view and the list that
        // initView finds.
        initView();
        initData();
    }

    private void initView() {
        mVirtualLiveView = (VirtualLiveView) findViewById(R.id.vlv);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        mRvModelList = (RecyclerView) findViewById(R.id.rv_virtual_model_list);
        llBottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);

        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getData();
        if (bundle != null) {
            mSelectedPosition = bundle.getInt("mSelectedPosition", 0);
            modelList = (ArrayList<DataSingleVirtualModel>) bundle.getSerializable("modelList");
            // Without extras or a list nothing is set up, and the click and back handlers then
            // return early.
            if (modelList == null) {
                return;
            }
            for (DataSingleVirtualModel modelData : modelList) {
                // Status 1 is set when a download starts. Entries carrying it are reset to 0 here
                // and again before every result, so the caller never gets a 1 back.
                if (modelData.getDownloadStatus() == 1) {
                    modelData.setDownloadStatus(0);
                }
            }

            // Position 0 is never rendered as a model. Any other index must lie inside the list,
            // or get throws IndexOutOfBoundsException. The model is shown here whatever its
            // download status.
            if (mSelectedPosition != 0) {
                //显示虚拟人物模型
                DataSingleVirtualModel model = modelList.get(mSelectedPosition);
                mVirtualLiveView.initVirtualModel(model, true);
            }

            mRvModelList.addItemDecoration(new SpaceItemDecoration(
                    0,
                    DensityUtils.dip2px(this, 6),
                    getResources().getColor(android.R.color.transparent)));
            mRvModelList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            modelsAdapter = new VirtualModelAdapter(this, modelList, mSelectedPosition, true);
            mRvModelList.setAdapter(modelsAdapter);
            // Adapter taps come back through onChecked and onClickDownloadModel.
            modelsAdapter.setOnModelActionListener(this);
        }
    }

    @Override
    protected VirtualLivePresenter createPresenter() {
        return new VirtualLivePresenter();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        if (modelList == null) {
            return;
        }
        int id = v.getId();
        // Back returns position -1 instead of the current choice, along with the updated list; for
        // example, after tapping row 2 and pressing back, the result still holds -1.
        if (id == R.id.iv_back) {
            //返回
            intent = new Intent();
            bundle = new Bundle();
            bundle.putInt("mSelectedPosition", -1);
            for (DataSingleVirtualModel modelData : modelList) {
                if (modelData.getDownloadStatus() == 1) {
                    modelData.setDownloadStatus(0);
                }
            }
            bundle.putSerializable("modelList", modelList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.tv_commit) {
            //提交
            intent = new Intent();
            bundle = new Bundle();
            // Commit returns the last position recorded by onChecked, even when that model is not
            // downloaded.
            bundle.putInt("mSelectedPosition", mSelectedPosition);
            for (DataSingleVirtualModel modelData : modelList) {
                if (modelData.getDownloadStatus() == 1) {
                    modelData.setDownloadStatus(0);
                }
            }
            bundle.putSerializable("modelList", modelList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVirtualLiveView != null) {
            mVirtualLiveView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the back button, but leaves finishing to super.onBackPressed;
        // with no list, the key press is consumed without finishing.
        if (modelList == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("mSelectedPosition", -1);
        for (DataSingleVirtualModel modelData : modelList) {
            if (modelData.getDownloadStatus() == 1) {
                modelData.setDownloadStatus(0);
            }
        }
        bundle.putSerializable("modelList", modelList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onChecked(int position, DataSingleVirtualModel modelData) {
        // The position is stored before the status check. Tapping a model that is not downloaded
        // therefore still makes it the one commit returns, while the preview is hidden with alpha
        // 0.
        mSelectedPosition = position;
        if (modelData.getDownloadStatus() != 2) {
            mVirtualLiveView.setAlpha(0);
            return;
        }
        mVirtualLiveView.setAlpha(1);
        // Position 0 makes the view visible but sends it no model update.
        if (mSelectedPosition == 0) {
            return;
        }
        //显示虚拟人物模型
        mVirtualLiveView.updateVirtualModel(modelData, true);

    }

    @Override
    public void onClickDownloadModel(int position, DataSingleVirtualModel modelData) {
        // The presenter answers through updateVirtualModelList once resources are ready.
        getPresenter().downloadModel(position, modelData);
    }

    @Override
    public void updateVirtualModelList(int position, DataSingleVirtualModel modelData) {
        // Marks the list entry ready itself, then refreshes the preview only if this row is still
        // selected; for example, with row 3 selected, a finished download of row 5 only refreshes
        // the adapter.
        if (modelList != null) {
            DataSingleVirtualModel modelOne = modelList.get(position);
            modelOne.setDownloadStatus(2);
        }
        if (mSelectedPosition == position) {
            onChecked(position, modelData);
        }
        if (modelsAdapter != null) {
            modelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
