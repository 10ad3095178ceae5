/*
 * Lets the user pick one of two novel kinds and then opens the role manager for a new story of
 * that kind. Tapping either icon shows that icon's selection cover, hides the other cover, stores
 * a type code and enables the create button. Tapping create runs a login check first, then passes
 * the code on and closes this screen.
 */
package com.solrino.kilanovel.stroy.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.login.LoginChecker;
import com.solrino.base.BaseActivity;
import com.solrino.base.log.Logger;
import com.solrino.kilanovel.R;
import com.solrino.novel.write.story.role.StoryRoleManagerActivity;
import com.solrino.library.view.TitleBar;

/**
 * 小说创建页
 */

public class NovelCreateActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ImageView dialogueIcon;
    private ImageView avgIcon;
    private TextView createButton;
    private ImageView normalCover;
    private ImageView avgCover;

    private String TAG = "NovelCreateActivity";
    /**
     * Type code handed to StoryRoleManagerActivity. It is 0 until an icon is tapped, then 1 for
     * the dialogue icon or 3 for the other icon.
     */
    private int createType;

    public static void start(Context context) {
        Intent intent = new Intent(context, NovelCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_create);
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_bar);
        titleBar.setShowRight(View.INVISIBLE);
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setTiteTextView(getResources().getString(R.string.novel_create_title));
        dialogueIcon = (ImageView) findViewById(R.id.iv_dialogue);
        avgIcon = (ImageView) findViewById(R.id.iv_avg);
        createButton = (TextView) findViewById(R.id.tv_create_novel);
        normalCover = (ImageView) findViewById(R.id.select_cover_normal);
        avgCover = (ImageView) findViewById(R.id.select_cover_avg);
        // Starts disabled so create cannot be pressed while createType is still 0.
        createButton.setEnabled(false);
    }

    private void bindListeners() {
        dialogueIcon.setOnClickListener(this);
        avgIcon.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialogue:
                normalCover.setVisibility(View.VISIBLE);
                avgCover.setVisibility(View.GONE);
                createType = 1;
                updateCreateButton();
                break;
            case R.id.iv_avg:
                normalCover.setVisibility(View.GONE);
                avgCover.setVisibility(View.VISIBLE);
                createType = 3;
                updateCreateButton();
                break;
            case R.id.tv_create_novel:
                // Proceeds only when LoginChecker.intercept returns false; otherwise nothing is
                // started and this screen stays open.
                if (!LoginChecker.intercept(this, null)) {
                    StoryRoleManagerActivity.start(this, 0, -1L, -1L, createType,true);
                    Logger.e(TAG, "createNovelType :" + createType);
                    // Finishing here means going back from the role manager does not land on this
                    // chooser again.
                    finish();
                }
                break;
            default:
        }
    }

    private void updateCreateButton() {
        // Any nonzero code enables the button, so once an icon is tapped it stays enabled through
        // later switches between the two icons.
        if (createType != 0) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }


}
