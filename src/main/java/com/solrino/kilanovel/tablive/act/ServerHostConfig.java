/*
 * Shows a dialog listing API base URLs in three groups, each built as a host plus "/api/v", the
 * app's API version and "/", and saves the chosen one to shared preferences. The arrays are filled
 * when the class first loads, so AppManager must already hold a context by then. showHostSwitcher
 * puts the groups into hostList and the adapter in the same order, so a clicked position means the
 * same URL in both. A click stores a group label under "change_host" and the URL under
 * "change_to_debug_host", runs LiveSdkDelegate.init and closes the dialog; resetHostOverrides
 * blanks both keys.
 */
package com.solrino.kilanovel.tablive.act;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 测试环境服务器切换
 */
public class ServerHostConfig {

    /**
     * Rebuilt on each showHostSwitcher call with the same three groups in the same order, so a
     * listener from an earlier dialog still maps positions to the same URLs.
     */
    private static ArrayList<String> hostList;
    /**
     * Each array evaluates getApiVersion once at class load; a version change later at runtime is
     * not reflected in these strings.
     */
    private static final String[] formalHosts = {"https://novel.storyhost.example/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) +"/",};

    private static final String[] debugHosts = {"http://203.0.113.1:8070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) +"/",
            "http://203.0.113.2:8070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/",
            "http://203.0.113.3:8070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/",
            "http://203.0.113.4:8070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/",
            "http://203.0.113.5:28090/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/",
            "http://203.0.113.6:18070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/",
            "http://203.0.113.6:28070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/",
            "http://203.0.113.6:38070/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext()) + "/",
            "http://203.0.113.7:18080/api/v" + ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/"};

    private static final String[] sandboxHosts = {"http://newapp.radiohost.example/api/v" +ApiVersionUtil.getApiVersion(AppManager.getInstance().getContext())+ "/"};


    public static void showHostSwitcher(final Context context) {
        hostList = new ArrayList<>();
        final HostPickerDialog dialog = new HostPickerDialog(context);
        ListView listView;
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The groups are tested in order, formal first, so a URL in two arrays gets the
                // first group's label; a URL in none leaves tag empty and skips the put, so the
                // old "change_host" value stays. For example, position 0 is the first formal host
                // and gets the formal label.
                String tag = "";
                if (Arrays.asList(formalHosts).contains(adapter.getItem(position))) {
                    tag = "正式环境";
                    SpUtils.put(context, "change_host", tag);
                }
                else if (Arrays.asList(debugHosts).contains(adapter.getItem(position))) {
                    tag = "测试环境";
                    SpUtils.put(context, "change_host", tag);
                } else if (Arrays.asList(sandboxHosts).contains(adapter.getItem(position))) {
                    tag = "沙盒环境";
                    SpUtils.put(context, "change_host", tag);
                }
                // adapter.addAll copied hostList in order, so this is the same string as
                // adapter.getItem(position).
                String selectUrl = hostList.get(position);
                // The selected URL is always stored, replacing any earlier value.
                String currentHost = selectUrl;
                SpUtils.put(context, "change_to_debug_host", currentHost);
                ClickTracker.track("Android_LogAndApiOperationActivity");


                // Runs only after both preferences are written, then the dialog closes and a toast
                // shows the chosen URL.
                LiveSdkDelegate.init();
                dialog.dismiss();
                Toast.makeText(context, selectUrl, Toast.LENGTH_SHORT).show();
            }
        };
        listView.setOnItemClickListener(listener);
        hostList.addAll(Arrays.asList(formalHosts));
        hostList.addAll(Arrays.asList(debugHosts));
        hostList.addAll(Arrays.asList(sandboxHosts));
        adapter.addAll(hostList);
        listView.setAdapter(adapter);
        frameLayout.addView(listView, layoutParams);
        dialog.setCustomView(frameLayout);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 清空环境服务器切换缓存数据
     */
    public static void resetHostOverrides(Context context) {
        // Writes empty strings to both keys instead of removing them, so a later read returns ""
        // rather than a missing value.
        SpUtils.put(context, "change_host", "");
        SpUtils.put(context, "change_to_debug_host", "");
    }



}
