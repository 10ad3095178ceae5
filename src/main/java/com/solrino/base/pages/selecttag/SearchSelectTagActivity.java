/*
 * Screen that asks the server for tags as the user types and returns the one tapped. Each text
 * change calls search, which stores the keyword and asks for the first page. showTags refills the
 * tags list and the adapter side by side, so a list position indexes straight into tags when the
 * item click builds the result Intent.
 */
package com.solrino.base.pages.selecttag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solrino.base.BaseActivity;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches tags by keyword; the tag tapped goes back to the opening page as a DataTag under
 * "tag_result_key" with RESULT_OK.
 */
public class SearchSelectTagActivity extends BaseActivity {

    public static final String KEY_RESULT = "tag_result_key";
    /**
     * Size of the single page asked for; later pages are never requested here.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept in step with the adapter's names, in the same order and at the same length, so
     * onItemClick can map a position to its tag.
     */
    private final List<DataTag> tags = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String keyword;

    public static void launchForResult(Activity activity, int requestCode) {
        // start, launch and startForResult all end here with the same requestCode.
        activity.startActivityForResult(new Intent(activity, SearchSelectTagActivity.class), requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        launchForResult(activity, requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        launchForResult(activity, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        launchForResult(activity, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_select_tag);
        EditText searchText = (EditText) findViewById(R.id.et_search_tag);
        ListView listView = (ListView) findViewById(R.id.lv_search_tag);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(KEY_RESULT, tags.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so text of only spaces counts as empty and clears the list
                // without a request.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String word) {
        // Set before the request so the callback can tell whether a newer keyword has replaced
        // word; typing "ca" then "cat" leaves keyword "cat", and the answer for "ca" is ignored.
        keyword = word;
        if (TextUtils.isEmpty(word)) {
            showTags(null);
            return;
        }
        // Asks for page 1 with PAGE_SIZE results, passing getPageName along with the query.
        NetworkManager.getInstance().searchTags(1, PAGE_SIZE, word, getPageName(), new ResponseCallback<ResponseSearchTags>() {
            @Override
            public void completed(ResponseSearchTags response) {
                // Answers to an older keyword are dropped.
                if (!isDestoryed() && word.equals(keyword)) {
                    showTags(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    private void showTags(List<DataTag> result) {
        tags.clear();
        adapter.clear();
        // A null result, from an empty keyword or a response with no data, leaves both lists
        // empty.
        if (result != null) {
            for (DataTag tag : result) {
                tags.add(tag);
                adapter.add(tag.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
