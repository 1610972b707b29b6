/*
 * Lets the user pick one of three search engines, stored in BrowserConfig as the index 0, 1 or 2.
 * After the listeners are set, initConfig shows the tick for the stored engine. Tapping a row
 * moves the tick to it, saves its index and closes the screen by popping the back stack.
 */
package com.meltezo.chbrowser.function.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltezo.chbrowser.function.R;
import com.meltezo.commonbusiness.commonbase.CommonFragment;
import com.meltezo.commonbusiness.config.BrowserConfig;

public class SearchEngineFragment extends CommonFragment implements View.OnClickListener {

    private RelativeLayout mSougouRoot;
    private RelativeLayout mBaiduRoot;
    private RelativeLayout mShenmaRoot;
    private ImageView mSougouSelect;
    private ImageView mBaiduSelect;
    private ImageView mShenmaSelect;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_engine, container, false);
    }

    @Override
    public void initUI(android.view.View convertView) {
        mSougouRoot = (RelativeLayout) convertView.findViewById(R.id.rl_sougou);
        mBaiduRoot = (RelativeLayout) convertView.findViewById(R.id.rl_baidu);
        mShenmaRoot = (RelativeLayout) convertView.findViewById(R.id.rl_shenma);
        mSougouSelect = (ImageView) convertView.findViewById(R.id.sougou_select);
        mBaiduSelect = (ImageView) convertView.findViewById(R.id.baidu_select);
        mShenmaSelect = (ImageView) convertView.findViewById(R.id.shenma_select);
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initListener(android.view.View convertView) {
        mSougouRoot.setOnClickListener(this);
        mBaiduRoot.setOnClickListener(this);
        mShenmaRoot.setOnClickListener(this);
        initConfig();
    }

    // 0: 搜狗, 1: 百度, 2: 神马
    private void initConfig() {
        // Only one tick is made visible here and the others are never hidden. Any stored value
        // outside 0 to 2 shows the first tick without changing the stored value.
        switch (BrowserConfig.getInstance().getSearchEngine()) {
            case 0:
                mSougouSelect.setVisibility(android.view.View.VISIBLE);
                break;
            case 1:
                mBaiduSelect.setVisibility(android.view.View.VISIBLE);
                break;
            case 2:
                mShenmaSelect.setVisibility(android.view.View.VISIBLE);
                break;
            default:
                mSougouSelect.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void updateContent() {

    }

    @Override
    public void onClick(android.view.View view) {
        // Each branch shows its own tick, hides the other two, and then saves its index, so
        // exactly one tick is visible when the screen closes.
        if (view.getId() == R.id.rl_sougou) {
            mSougouSelect.setVisibility(android.view.View.VISIBLE);
            mBaiduSelect.setVisibility(android.view.View.GONE);
            mShenmaSelect.setVisibility(android.view.View.GONE);
            BrowserConfig.getInstance().setSearchEngine(0);
        } else if (view.getId() == R.id.rl_baidu) {
            mSougouSelect.setVisibility(android.view.View.GONE);
            mBaiduSelect.setVisibility(android.view.View.VISIBLE);
            mShenmaSelect.setVisibility(android.view.View.GONE);
            BrowserConfig.getInstance().setSearchEngine(1);
        } else if (view.getId() == R.id.rl_shenma) {
            mSougouSelect.setVisibility(android.view.View.GONE);
            mBaiduSelect.setVisibility(android.view.View.GONE);
            mShenmaSelect.setVisibility(android.view.View.VISIBLE);
            BrowserConfig.getInstance().setSearchEngine(2);
        }
        // This runs after every click, so choosing the engine that is already selected still
        // closes the screen. The null check skips the pop when the fragment has no manager, as
        // when it is detached.
        if (getFragmentManager()!=null)
        getFragmentManager().popBackStack();
    }
}
