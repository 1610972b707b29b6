/*
 * A search panel that inflates its own layout and connects an editable text field, cancel and
 * search buttons, and a row of shortcut buttons that add URL pieces to the text. A text watcher
 * shows either cancel or search, and switches the field background, depending on whether the text
 * holds anything. The host acts through a single ActionListener. onShow fills and focuses the
 * field, opens the keyboard and registers a keyboard listener that shows or hides the shortcut
 * row. onHint clears the field and closes the keyboard. Cancel paths, including taps on the panel
 * background and isCanCloseView, call onCancel and then onHint.
 */
package com.meltezo.chbrowser.home.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.home.R;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.view.ClearableEditText;

/**
 * 输入查询
 */

public class InputSearchView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mLlFast;
    private ClearableEditText mEtSearch;
    private TextView mBtnCancel;
    private TextView mBtnSearch;
    private LinearLayout mEditBg;
    /**
     * When this is null, cancel clicks do nothing at all, because onHint is skipped too.
     */
    private ActionListener mActionListener;

    /**
     * onSearch receives the raw field text. isKeyboardShow fires only once onShow has registered
     * the keyboard listener.
     */
    public interface ActionListener {
        void onCancel();

        void onSearch(String content);

        void isKeyboardShow(boolean isShow);
    }

    public InputSearchView(Context context) {
        this(context, null);
    }

    public InputSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so the findViewById calls below find its children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.view_input_search, this);
        mEtSearch = findViewById(R.id.search_et);
        mBtnCancel = findViewById(R.id.search_tv_cancel);
        mBtnSearch = findViewById(R.id.search_tv_search);
        mEditBg = findViewById(R.id.ll_search_edit_bg);
        mLlFast = findViewById(R.id.ll_fast);
        initEtSearchUI();
        mBtnCancel.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        findViewById(R.id.tv_fast_www).setOnClickListener(this);
        findViewById(R.id.tv_fast_point).setOnClickListener(this);
        findViewById(R.id.tv_fast_slash).setOnClickListener(this);
        findViewById(R.id.tv_fast_cn).setOnClickListener(this);
        findViewById(R.id.tv_fast_com).setOnClickListener(this);
        // Taps on the panel outside its child views count as a cancel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onCancel();
                    onHint();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_tv_cancel) {
            if (mActionListener != null) {
                mActionListener.onCancel();
                onHint();
            }
        } else if (v.getId() == R.id.search_tv_search) {
            if (mActionListener != null) {
                // There is no blank check here. The watcher hides this button (GONE) whenever
                // StringUtil.isNotSpace rejects the text.
                mActionListener.onSearch(mEtSearch.getText().toString());
            }
        } else if (v.getId() == R.id.tv_fast_www) {
            // The field's own Editable is appended to and then set back, and the cursor moves to
            // the end. For example, "example" followed by the .cn shortcut becomes "example.cn"
            // with the cursor at 10.
            mEtSearch.setText(mEtSearch.getText().append("www."));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (v.getId() == R.id.tv_fast_point) {
            mEtSearch.setText(mEtSearch.getText().append("."));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (v.getId() == R.id.tv_fast_slash) {
            mEtSearch.setText(mEtSearch.getText().append("/"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (v.getId() == R.id.tv_fast_cn) {
            mEtSearch.setText(mEtSearch.getText().append(".cn"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        } else if (v.getId() == R.id.tv_fast_com) {
            mEtSearch.setText(mEtSearch.getText().append(".com"));
            mEtSearch.setSelection(mEtSearch.getText().length());
        }
    }

    private void initEtSearchUI() {
        // Focusing the field selects all its text, so the first keystroke replaces a URL that is
        // already there.
        mEtSearch.setSelectAllOnFocus(true);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancel becomes INVISIBLE and keeps its space, while search becomes GONE, so the
                // two buttons swap places in the layout.
                if (StringUtil.isNotSpace(mEtSearch.getText().toString())) {
                    mBtnCancel.setVisibility(INVISIBLE);
                    mBtnSearch.setVisibility(VISIBLE);
                    mEditBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_edit_fource));
                } else {
                    mBtnCancel.setVisibility(VISIBLE);
                    mBtnSearch.setVisibility(GONE);
                    mEditBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_edit_normal));
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and only for text that StringUtil.isSpace
                // rejects. Returning false leaves the editor's default handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    if (!StringUtil.isSpace(mEtSearch.getText().toString())){
                        if (mActionListener != null) {
                            mActionListener.onSearch(mEtSearch.getText().toString());
                        }
                    }
                }
                return false;
            }
        });
    }

    public void reset() {
        // Setting empty text also fires the watcher, which applies the same empty-state buttons
        // and background that the next lines set.
        mEtSearch.setText("");
        mBtnCancel.setVisibility(VISIBLE);
        mBtnSearch.setVisibility(GONE);
        mEditBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_edit_normal));
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void onShow(String url) {
        // The field is focused before the text is set. Selecting the whole URL afterwards means
        // typing replaces it.
        mEtSearch.requestFocus();
        mEtSearch.setText(url);
        mEtSearch.setSelection(0, mEtSearch.getText().length());
        SoftKeyBoardUtils.getInstance().showSoftKeyBoard(AppManager.getInstance().currentActivity());
        // The keyboard listener is registered on whichever activity AppManager reports as current,
        // each time onShow runs.
        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(AppManager.getInstance().currentActivity(), new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mLlFast.setVisibility(VISIBLE);
                if (mActionListener != null) {
                    mActionListener.isKeyboardShow(true);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, focus is dropped and the shortcut row is hidden, so
                // the row is only visible while typing.
                mEtSearch.clearFocus();
                mLlFast.setVisibility(GONE);
                if (mActionListener != null) {
                    mActionListener.isKeyboardShow(false);
                }
            }
        });
    }

    public void onHint() {
        // First the field is reset to its empty state, then focus is cleared, then the keyboard is
        // closed.
        reset();
        mEtSearch.clearFocus();
        SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(AppManager.getInstance().currentActivity());
    }

    public boolean isCanCloseView() {
        // Acts only when the panel is visible and a listener is set. In that case it cancels,
        // resets and returns true; otherwise it changes nothing and returns false.
        if (getVisibility() == VISIBLE && mActionListener != null) {
            mActionListener.onCancel();
            onHint();
            return true;
        }
        return false;
    }
}
