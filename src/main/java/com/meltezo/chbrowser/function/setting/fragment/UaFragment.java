/*
 * Shows three user-agent choices (Android, iPhone, PC) and stores the picked one in BrowserConfig
 * as 0, 1 or 2. initUI looks up the three rows and their check marks. initListener wires the rows
 * to onClick and then marks the stored choice. A click shows only the chosen mark, saves its index
 * and pops this fragment off the back stack.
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

/**
 * User-Agent 选择
 */

public class UaFragment extends CommonFragment implements View.OnClickListener {
    /**
     * Clickable rows, one per user-agent option; each one routes to onClick.
     */
    private RelativeLayout mRootAndroid, mRootIphone, mRootPc;
    /**
     * Check marks for the three options; onClick makes exactly one of them visible.
     */
    private ImageView mSelectAndroid, mSelectIphone, mSelectPc;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ua, container, false);
    }

    @Override
    public void initUI(View view) {
        mRootAndroid = view.findViewById(R.id.rl_android);
        mRootIphone = view.findViewById(R.id.rl_iphone);
        mRootPc = view.findViewById(R.id.rl_pc);

        mSelectAndroid = view.findViewById(R.id.select_android);
        mSelectIphone = view.findViewById(R.id.select_iphone);
        mSelectPc = view.findViewById(R.id.select_pc);
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initListener(View view) {
        mRootAndroid.setOnClickListener(this);
        mRootIphone.setOnClickListener(this);
        mRootPc.setOnClickListener(this);
        // Runs after the rows get their listeners and reads fields set in initUI, so initUI must
        // have run before this.
        initConfig();
    }

    private void initConfig() {
        int config = BrowserConfig.getInstance().getUA();
        // 0: Android, 1: iPhone, 2: PC
        switch (config) {
            case 0:
                mSelectAndroid.setVisibility(View.VISIBLE);
                break;
            case 1:
                mSelectIphone.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSelectPc.setVisibility(View.VISIBLE);
                break;
            // Any stored value outside 0..2 is shown as Android, which matches the label fallback
            // in SettingFragmentPresenter.refreshData.
            default:
                mSelectAndroid.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void updateContent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_android) {
            mSelectAndroid.setVisibility(View.VISIBLE);
            mSelectIphone.setVisibility(View.GONE);
            mSelectPc.setVisibility(View.GONE);
            // The index written here uses the same 0/1/2 scheme that initConfig and
            // SettingFragmentPresenter read back.
            BrowserConfig.getInstance().setUA(0);
        } else if (v.getId() == R.id.rl_iphone) {
            mSelectAndroid.setVisibility(View.GONE);
            mSelectIphone.setVisibility(View.VISIBLE);
            mSelectPc.setVisibility(View.GONE);
            BrowserConfig.getInstance().setUA(1);
        } else if (v.getId() == R.id.rl_pc) {
            mSelectAndroid.setVisibility(View.GONE);
            mSelectIphone.setVisibility(View.GONE);
            mSelectPc.setVisibility(View.VISIBLE);
            BrowserConfig.getInstance().setUA(2);
        }
        // Runs for every click, so the screen closes as soon as a choice is saved.
        getFragmentManager().popBackStack();
    }
}
