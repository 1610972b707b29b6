/*
 * Installs the layout's toolbar as the activity's action bar, puts the title text on it and makes
 * its left text close the activity. destroy drops the activity reference, after which initToolBar
 * does nothing.
 */
package com.meltezo.base.helper;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.meltezo.base.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.titlebar.TitleBarView;

public class ToolBarHelper {

    private Activity mActivity;

    public ToolBarHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void initToolBar(CharSequence titleTxt) {
        if (null != mActivity) {
            // The extra is set before the view lookup, so it is true even when the layout has no
            // toolbar.
            mActivity.getIntent().putExtra("isInitToolbar", true);
            TitleBarView titleBarView = (TitleBarView) mActivity.findViewById(R.id.toolbar);
            if (null != titleBarView) {
                // The same view must also cast to the support Toolbar here, or to the platform
                // Toolbar below; non-AppCompat activities before API 21 get no action bar but
                // still get the title.
                if (mActivity instanceof AppCompatActivity) {
                    ((AppCompatActivity) mActivity).setSupportActionBar((Toolbar) mActivity.findViewById(R.id.toolbar));
                    if (((AppCompatActivity) mActivity).getSupportActionBar() != null) {
                        ((AppCompatActivity) mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.setActionBar((android.widget.Toolbar) mActivity.findViewById(R.id.toolbar));
                    if (mActivity.getActionBar() != null) {
                        mActivity.getActionBar().setDisplayShowTitleEnabled(false);
                    }
                }
                // A null or empty title is shown as an empty string.
                titleBarView.setTitleMainText(!StringUtil.isNotEmpty(titleTxt) ? "" : titleTxt);
                titleBarView.setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
            }
        }
    }

    public void destroy() {
        if (null != mActivity) {
            mActivity = null;
        }
    }
}
