/*
 * Reformats a verification-code field as the user types so that spaceCount spaces sit between each
 * pair of characters, and reports when the formatted text reaches the full code length. The
 * TextWatcher built in the instance initializer strips all spaces, rebuilds the spaced string in
 * buffer, writes it back with setText and places the cursor; selfChanging makes the nested
 * callback caused by that setText return at once. afterTextChanged compares the length with
 * codeLength characters plus their gaps and calls the finish listener on a match.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.solrino.kilanovel.R;

/**
 * 自定义的验证码输入框，用空格的间隔来区分验证码，间隔个数可由xml属性设置，默认值：4。
 * 用户根据验证码的长度逐个输入或删除；
 * 设置OnInputFinishListener后，验证码输入完成时会回调它的方法。
 *
 */
public class CodeEditText extends android.widget.EditText {
    // 默认的验证码长度
    private static final int DEFAULT_CODE_LENGTH = 4;
    // 间隔个数
    private int spaceCount;
    // 验证码长度
    private int codeLength;
    // 验证码输入框内容改变的监听器
    private TextWatcher watcher;

    public CodeEditText(Context context) {
        super(context);
        initialize();
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText);
        // This constructor reads codeLength from the attributes as well.
        spaceCount = a.getInteger(1, 4);
        codeLength = a.getInteger(0, DEFAULT_CODE_LENGTH);
        a.recycle();
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
        // 读取自定义的属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText, defStyleAttr, 0);
        spaceCount = a.getInteger(1, 4);
        codeLength = a.getInteger(0, DEFAULT_CODE_LENGTH);
        a.recycle();
    }

    /**
     * 初始化数据
     */
    private void initialize() {
        spaceCount = 4;
        codeLength = DEFAULT_CODE_LENGTH;
        buffer = new StringBuilder();
        // 监听数据变化
        addTextChangedListener(watcher);
    }

    /**
     * 获取光标的位置（取输入框文本的长度）
     *
     * @param editText 编辑输入框
     */
    private int getCursorIndex(EditText editText) {
        return editText.getText().toString().length();
    }

    private boolean selfChanging = false;

    private StringBuilder buffer = null;

    /**
     * 内容改变的监听器
     */
    {
        watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selfChanging) {
                    // The flag is set just before the setText below, so this branch swallows
                    // exactly the callback that setText triggers and clears the flag for the next
                    // user edit.
                    selfChanging = false;
                    return;
                }
                selfChanging = true;
                buffer.delete(0, buffer.length());
                String str = s.toString().replace(" ", "");
                int index = 0;
                // Every character except the last is followed by spaceCount spaces: "1234" with
                // four spaces becomes "1    2    3    4", 16 characters long, and empty input
                // leaves buffer empty.
                for (; index + 1 < str.length(); ) {
                    buffer.append(str.substring(index, index + 1));
                    for (int i = 0; i < spaceCount; i++) {
                        buffer.append(" ");
                    }
                    index++;
                }
                buffer.append(str.substring(index, str.length()));
                setText(buffer.toString()); // 添加进输入框中

                int cursorIndex = getCursorIndex(CodeEditText.this);
                Log.e("tag", "getEditTextCursorIndex=" + cursorIndex);
                // Any exception thrown while placing the cursor is caught and ignored, so the
                // reformatted text stays in place.
                try {
                    // cursorIndex is the length of the text that setText just wrote, and the
                    // branches compare it with buffer's length to choose where the cursor goes.
                    if (cursorIndex % 5 == 0 && before == 0) {
                        if (cursorIndex + 1 <= buffer.length()) {
                            setSelection(cursorIndex + 1);
                        } else {
                            setSelection(buffer.length());
                        }
                    } else {
                        // 回删
                        if (before == 1 && cursorIndex < buffer.length()) {
                            setSelection(cursorIndex);
                        } else if (before == 0 && cursorIndex < buffer.length()) {
                            setSelection(cursorIndex);
                        } else {
                            setSelection(buffer.length());
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputFinishListener == null) {
                    return;
                }

                // With codeLength 4 and spaceCount 4 the target is 4 + 3 × 4 = 16 characters, the
                // length of a fully spaced four-character code.
                if (s.toString().length() == (codeLength + (codeLength - 1) * spaceCount)) // 当长度为默认长度时，提交事件
                    inputFinishListener.onInputFinish();
            }
        };
    }

    /**
     * 自定义的验证码输入完成的监听事件
     * <p>自定义了一个带有一个方法的接口，如果设置了监听事件，当验证码输入完成时立即执行该方法。</p>
     *
     */
    public interface OnInputFinishListener {
        void onInputFinish();
    }

    // 监听事件
    private OnInputFinishListener inputFinishListener;

    /**
     * 设置验证码输入完成的监听事件
     *
     * @param onFinishListener
     */
    public void setOnInputFinishListener(OnInputFinishListener onFinishListener) {
        this.inputFinishListener = onFinishListener;
    }
}
