/*
 * Dialog-style activity that hosts NovelFormulaSymbolFragment. The static start method places the
 * symbol list and the current choice in the intent, and getInitialFragment reads them back to
 * build the fragment.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.BaseFragment;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataFormulaSelect;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 公式符号选择
 */
public class NovelFormulaSymbolDialogActivity extends BaseSwitchDialogActivity {

    /**
     * 跳转到符号选择页面
     *
     * @param activity           跳转的activity
     * @param requestCode        请求码
     * @param dataFormulaList    公式
     * @param selectedformulaId 选中的公式符号
     */
    public static void start(Activity activity, int requestCode, List<DataFormulaSelect> dataFormulaList, int selectedformulaId) {
        Intent intent = new Intent(activity, NovelFormulaSymbolDialogActivity.class);
        // The cast means the list passed in must really be Serializable, such as an ArrayList;
        // otherwise it throws ClassCastException at run time.
        intent.putExtra("dataFormulaSelectList", (Serializable) dataFormulaList);
        intent.putExtra("selectFormula", selectedformulaId);
        activity.startActivityForResult(intent, requestCode);
        // Runs right after startActivityForResult so the dialog slides in from the bottom instead
        // of using the default transition.
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // With no intent, no initial fragment is returned. Otherwise a missing "selectFormula"
        // becomes 0.
        if (null != getIntent()) {
            return NovelFormulaSymbolFragment.newInstance((List<DataFormulaSelect>) getIntent().getSerializableExtra("dataFormulaSelectList"), getIntent().getIntExtra("selectFormula", 0));
        }
        return null;
    }
}
