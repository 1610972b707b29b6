/*
 * Shows whether a default browser is set, using a list whose cells come from MultiBrowserFactory,
 * plus a header image and description. On every resume, updateContent asks the presenter for the
 * current state. The presenter answers with selectSetState, which fills the list and the header,
 * or with showDefaultBrowserSuccessView, which swaps the list for a success layout. A page-view
 * hit is logged when the intent is handled and again when the success layout appears, each with
 * its own hit type.
 */
package com.meltezo.chbrowser.function.setting.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.bean.BrowserGoSetBean;
import com.meltezo.chbrowser.function.setting.cell.MultiBrowserFactory;
import com.meltezo.chbrowser.function.setting.contract.DefaultBrowserContract;
import com.meltezo.chbrowser.function.setting.presenter.DefaultBrowserPresenter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.MultiItemAdapter;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;
import com.meltezo.widget.baseRecyclerView.itemdecoration.DividerItemDecoration;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultBrowserFragment extends BaseFragment<DefaultBrowserContract.Presenter> implements DefaultBrowserContract.View {
    /**
     * These are passed to CommonSHit.appPageView: the first from handlerIntent, the second when
     * the success layout is shown.
     */
    public static final int HIT_TYPE_EXPOSURE = 1;
    public static final int HIT_TYPE_EXPOSURE_SUCCESS = 2;
    private CRecyclerView mRecyclerView;
    private MultiItemAdapter<MultiItemEntity, CommonViewHolder> mAdapter;
    private View mLayoutSuccess;
    private TextView mTvDesc;
    private ImageView mIvTip;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_default_browser, container, false);
    }

    @Nullable
    @Override
    protected DefaultBrowserContract.Presenter createPresenter() {
        return new DefaultBrowserPresenter();
    }

    @Override
    public void initUI(View view) {
        mLayoutSuccess = $(R.id.layout_success);
        mTvDesc = $(R.id.tv_desc);
        mIvTip = $(R.id.iv_tip);
        mRecyclerView = $(R.id.recycler_view);
        // The adapter takes its cell types from MultiBrowserFactory, so each entity in the list,
        // including the BrowserGoSetBean placeholder, needs a matching cell there.
        mAdapter = new MultiItemAdapter<>(new MultiBrowserFactory());
        mRecyclerView.setAdapter(mAdapter, new MeltezoLinearLayoutManager(getActivity(), getClass().getName()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
    }

    @Override
    public void handlerIntent(Bundle bundle) {
        CommonSHit.appPageView("默认浏览器页", HIT_TYPE_EXPOSURE);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void updateContent() {
        getPresenter().checkDefaultBrowserList();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContent();
    }

    @Override
    public void selectSetState(List<MultiItemEntity> datas) {
        // The list is always shown again first, which undoes an earlier
        // showDefaultBrowserSuccessView if the presenter now reports a list.
        mLayoutSuccess.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Worked cases: a size of 0 replaces the data with a single BrowserGoSetBean under the
        // set-default header; a size of 1, or 3, keeps the presenter's entries under the
        // clear-default header. The case for 1 and the default case do the same thing.
        int size = ObjUtils.size(datas);
        switch (size) {
            case 0: // 未设置
                // A new list is built here instead of adding to datas, so the list the presenter
                // passed in is never modified.
                datas = new ArrayList<>();
                datas.add(new BrowserGoSetBean());
                showTopView(R.string.function_browser_set_default_desc, R.drawable.img_set_default_browser);
                break;
            case 1:
                showTopView(R.string.function_browser_clear_default_desc, R.drawable.img_clear_default_browser);
                break;
            default: // 多个浏览器并存
                showTopView(R.string.function_browser_clear_default_desc, R.drawable.img_clear_default_browser);
                break;
        }
        mAdapter.setNewData(datas);
    }

    @Override
    public void showDefaultBrowserSuccessView() {
        // The success hit is logged each time this method runs, so repeated resumes that keep
        // reporting success log it each time.
        CommonSHit.appPageView("默认浏览器页", HIT_TYPE_EXPOSURE_SUCCESS);
        mRecyclerView.setVisibility(View.GONE);
        mLayoutSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * The image is set as the ImageView's background, not its source drawable.
     */
    private void showTopView(@StringRes int descStr, @DrawableRes int bgImg) {
        mIvTip.setBackgroundResource(bgImg);
        mTvDesc.setText(descStr);
    }
}
