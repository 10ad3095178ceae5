/*
 * Dialog activity that hosts the formula symbol picker. start packs the symbol list and the
 * currently chosen type into the intent, opens the activity for a result and plays the bottom-in
 * transition. createFirstFragment rebuilds those extras into a NovelFormulaSymbolFragment; a
 * missing selectFormula extra becomes 0. That fragment then sets this activity's result.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataFormulaSelect;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述:公式符号选择弹窗
 */
public class NovelFormulaSymbolDialogActivity extends BaseSwitchDialogActivity {
    public static void start(Activity activity, int requestCode, List<DataFormulaSelect> dataFormulaSelectList, int selectFormula) {
        Intent intent = new Intent(activity, NovelFormulaSymbolDialogActivity.class);
        intent.putExtra("dataFormulaSelectList", (Serializable) dataFormulaSelectList);
        intent.putExtra("selectFormula", selectFormula);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment createFirstFragment() {
        return getIntent() != null ? NovelFormulaSymbolFragment.newInstance((List<DataFormulaSelect>)
                getIntent().getSerializableExtra("dataFormulaSelectList"), getIntent().getIntExtra("selectFormula", 0))
                : null;
    }
}
