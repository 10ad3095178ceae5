/*
 * Runs a network diagnosis with LDNetDiagnoService, shows its log as it grows, and then lets the
 * user copy the report. onCreate clicks the button itself to start the run. OnNetDiagnoUpdated
 * appends each chunk to reportText and scrolls to the end. OnNetDiagnoFinished shows the final
 * result and, through mDiagnosisDone, turns the button into a copy button. onDestroy stops the
 * service if one was created.
 */
package com.solrino.kilanovel.user.other;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ldnet.LDNetDiagnoService.LDNetDiagnoListener;
import com.solrino.kilanovel.ldnet.LDNetDiagnoService.LDNetDiagnoService;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class NetDiagnoActivity extends BaseActivity implements View.OnClickListener,
        LDNetDiagnoListener {

    private LDNetDiagnoService diagnoService;
    private Button diagnoButton;
    private TextView resultText;
    private ScrollView scrollView;
    /**
     * Accumulates every update chunk; this text, not the final result, is what the copy button
     * places on the clipboard.
     */
    private String reportText = "";
    private boolean mDiagnosisDone = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, NetDiagnoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_diagno);
        diagnoButton = (Button) findViewById(R.id.btn);
        diagnoButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.text);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // performClick runs onClick, so the diagnosis starts as soon as the screen opens.
        diagnoButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == diagnoButton) {
            // The first click starts the diagnosis. After OnNetDiagnoFinished marks it done, the same button
            // copies the report instead.
            if (!this.mDiagnosisDone) {
                // Without login data the user value is "guest_live"; otherwise it is the logged-in
                // id as text.
                String name = "guest_live";
                DataLogin info = LoginInfoManager.getInstance().getLoginData();
                if (info != null) {
                    name = info.getId() + "";
                }
                this.diagnoService = new LDNetDiagnoService(getApplicationContext(), DensityUtils.getVersionName(this) + "", getString(R.string.app_name),
                        DensityUtils.getVersionCode(this), name, DensityUtils.getDeviceId(this),
                        "live.example", DensityUtils.getLocalIp(this), "cn", "460", "cn", this);
                this.diagnoService.setIfUseJNICTrace(true);
                // Started with no arguments; results come back to this activity, which is passed
                // in as the listener.
                this.diagnoService.execute(new String[0]);

                this.resultText.setText("Traceroute with max 30 hops...");
                this.diagnoButton.setText("网络诊断中...");
                // Disabled until OnNetDiagnoFinished reports the end, so a second diagnosis cannot start at the
                // same time.
                this.diagnoButton.setEnabled(false);
            } else {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the accumulated update text, which can differ from the final text that
                // OnNetDiagnoFinished puts on screen.
                clipboardManager.setText(this.reportText);
                ToastUtils.show("复制成功");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.diagnoService != null) {
            // Stops the service only if one was created; if the diagnosis never started, nothing
            // happens.
            this.diagnoService.stopNetDialogsis();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void OnNetDiagnoFinished(String result) {
        // Replaces the accumulated log on screen with the final result.
        this.resultText.setText(result);
        this.diagnoButton.setText("复制诊断报告");
        this.diagnoButton.setEnabled(true);
        this.mDiagnosisDone = true;
    }

    @Override
    public void OnNetDiagnoUpdated(String output) {
        this.reportText += output;
        this.resultText.setText(this.reportText);

        // Scrolling is posted so that it runs after the new text has been laid out and the new end
        // can be reached.
        this.resultText.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
