/*
 * Opens a topic page from any context and builds the page in code. The page shows a title line
 * with the topic text after a hash. A line of introduction appears only when the start call asked
 * for it.
 */
package com.solrino.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;

/**
 * A topic's page: its name, and with isNeedToIntroduce a line that introduces it.
 */
public class TopicDetailActivity extends BaseActivity {

    private static final String KEY_TOPIC_ID = "hot_topic_id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_INTRODUCE = "need_to_introduce";

    public static void start(Context context, long hotTopicId, String content, boolean isNeedToIntroduce) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(KEY_TOPIC_ID, hotTopicId);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_INTRODUCE, isNeedToIntroduce);
        // A context that is not an activity, such as the application, needs a new task to start an
        // activity from.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        // The topic text is shown after a hash; for example, travel shows as "#travel".
        titleView.setText("#" + getIntent().getStringExtra(KEY_CONTENT));
        TextView introView = new TextView(this);
        introView.setText(R.string.topic_detail_introduce);
        // Hidden when the extra is absent, since false is the default.
        introView.setVisibility(getIntent().getBooleanExtra(KEY_INTRODUCE, false) ? View.VISIBLE : View.GONE);
        root.addView(titleView);
        root.addView(introView);
        setContentView(root);
    }
}
