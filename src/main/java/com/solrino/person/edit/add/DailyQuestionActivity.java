/*
 * Shows a list of daily questions for the user to pick one to answer, then passes the answer back
 * to the screen that opened it. A caller launches it with start(), which hands over the user and a
 * position, and onViewCreated reads them back while building the header. onRefresh asks
 * DailyQuestionPresenter to fetch the list, which comes back through showQuestions into
 * DailyQuestionAdapter. Tapping an unanswered question opens EditDailyActivity under
 * dailyRequestCode, and onActivityResult copies that screen's result into this activity's own
 * result before finishing.
 */
package com.solrino.person.edit.add;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DailyQuestion;
import com.solrino.base.bean.data.DataDailyQuestionList;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.person.R;
import com.solrino.person.edit.daily.EditDailyActivity;

import java.util.List;

public class DailyQuestionActivity extends BaseListMVPActivity
        implements DailyQuestionView {
    private int questionId = -1;
    /**
     * Request code for EditDailyActivity; onActivityResult relays a result only when it comes back
     * under this code.
     */
    public final int dailyRequestCode = 1;

    private UserCharacterResp userCharacter;
    /**
     * Launcher's position, forwarded unchanged to EditDailyActivity; it is -1 when the extra is
     * missing.
     */
    private int dailyPosition;

    private TextView titleView;
    private TextView tipsView;


    /**
     * The caller's code goes to startActivityForResult, so the caller receives the result that
     * onActivityResult sets, under that code.
     */
    public static void start(Activity activity, UserCharacterResp user, int position, int code) {
        Intent intent = new Intent(activity, DailyQuestionActivity.class);
        intent.putExtra("userCharacterResp", user);
        intent.putExtra("dailyPosition", position);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter() is a protected hook, so a subclass can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.error_describe_daily;
    }

    protected DailyQuestionAdapter initViews() {
        return new DailyQuestionAdapter(this);
    }

    protected DailyQuestionPresenter newPresenter() {
        return new DailyQuestionPresenter();
    }

    @Override
    public void onRefresh() {
        ((DailyQuestionPresenter) getPresenter()).loadQuestions();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onViewCreated() {
        // The header is inflated with no parent and then handed to addTopView; it carries the
        // title bar and the two text views that showQuestions fills.
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.daily_add_header, null, false);
        titleView = mHeaderView.findViewById(R.id.tv_daily_title);
        tipsView = mHeaderView.findViewById(R.id.tv_daily_tips);

        titleBar = mHeaderView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTiteTextView(getString(R.string.common_daily));

        addTopView(mHeaderView);

        if (getIntent() != null) {
            Intent intent = getIntent();
            userCharacter = (UserCharacterResp) intent.getSerializableExtra("userCharacterResp");
            dailyPosition = intent.getIntExtra("dailyPosition", -1);
            questionId = intent.getIntExtra("id", -1);
        }

        // The whole list comes from a single request, so paging is turned off.
        setHasMore(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under dailyRequestCode is relayed; a cancel leaves this screen open so
        // another question can be picked.
        if (data != null) {
            if (requestCode == dailyRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    String title = data.getStringExtra("dailyTitle");
                    String content = data.getStringExtra("dailyContent");
                    int position = data.getIntExtra("dailyPosition", -1);
                    int id = data.getIntExtra("id", -1);
                    // A new intent carries the four extras on to the caller: position, title,
                    // content and id, with a missing int arriving as -1.
                    Intent intent = new Intent();
                    intent.putExtra("dailyPosition", position);
                    intent.putExtra("dailyTitle", title);
                    intent.putExtra("dailyContent", content);
                    intent.putExtra("id", id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }

    @Override
    public void showQuestions(DataDailyQuestionList data) {
        // Null data, which the presenter sends on an empty list or a failure, leaves the header
        // and rows as they were.
        if (data != null) {
            String questionTitle = data.getDailyQuestionTitle();
            String questionTip = data.getDailyQuestionTip();

            // An empty title or tip from the server falls back to the built-in strings.
            titleView.setText(StringUtils.isEmpty(questionTitle) ? getString(R.string.choose_describe_daily) : questionTitle);
            tipsView.setText(StringUtils.isEmpty(questionTip) ? getString(R.string.tips_describe_daily) : questionTip);

            List<DailyQuestion> list = data.getData();
            // An empty list does not clear the adapter, so any rows already shown stay.
            if (list != null && list.size() > 0) {
                ((DailyQuestionAdapter) getAdapter()).setData2(list);
            }
        }
    }

    @Override
    public String getUxaPageId() {
        return super.getUxaPageId();
    }

    @Override
    public void onItemClick(int position) {
        int type = ((DailyQuestionAdapter) getAdapter()).getItemViewType(position);
        DailyQuestion question = ((DailyQuestionAdapter) getAdapter()).getItem(position);
        // Only unanswered rows open the editor, and it receives the launcher's dailyPosition, not
        // the tapped row's position.
        if (type == DailyQuestionAdapter.TYPE_ADD) {
            EditDailyActivity.start(this, userCharacter, question, dailyPosition, dailyRequestCode);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }
}
