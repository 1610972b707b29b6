/*
 * Shows a full-width, centred dialog that lists red-packet reward rows in a recycler list, acting
 * as the view half of a presenter pair. The constructor attaches a presenter. Each time the window
 * attaches, the presenter is marked active and rebuilds the list with the stored expand type, then
 * pushes the result back through setData. Taps on a row's toggle send the row's type to the
 * presenter, which flips expansion and resends the list. Showing the dialog dims the host
 * activity's window, and dismissing it restores the window.
 */
package com.meltezo.commonbusiness.view.incometip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.incometip.bean.RedPacketTipBean;
import com.meltezo.commonbusiness.view.incometip.cell.RedPacketTipCell;
import com.meltezo.commonbusiness.view.incometip.contract.RedPacketTipContract;
import com.meltezo.commonbusiness.view.incometip.presenter.RedPacketTipPresenter;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

public class RedPacketTipDialog extends Dialog implements RedPacketTipContract.View{

    private Activity mActivity;
    private RedPacketTipPresenter mPresenter;
    private CommonListAdapter mAdapter;

    /**
     * Item type to expand by default. It is passed to the presenter on every window attach, so a
     * change through setExpandItem applies from the next attach.
     */
    private int mExpandItem;

    public RedPacketTipDialog(@NonNull Activity context, int expanItem) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
        this.mExpandItem = expanItem;
        if (mPresenter == null){
            mPresenter = new RedPacketTipPresenter();
        }
        if (mPresenter != null){
            // Binds this dialog and the host activity so the presenter can push item lists back
            // through setData.
            mPresenter.attachView(this, mActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_red_packet_tip);
        initLayout();
        initUIAndListener();
        CLog.d("Jty", "Dialog onCreate");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the presenter's stop flag before refreshing, so asynchronous read-status results
        // are applied to the new list.
        mPresenter.onAttachedToWindow();
        mPresenter.refreshData(mExpandItem);
        CLog.d("Jty", "Dialog onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sets the presenter's stop flag and disposes any running countdown, so neither updates
        // the list after detach.
        mPresenter.onDetachedFromWindow();
        CLog.d("Jty", "Dialog onDetachedFromWindow");
    }

    private void initUIAndListener(){
        CRecyclerView recyclerView = (CRecyclerView) findViewById(R.id.recycler_view);

        mAdapter = new CommonListAdapter(RedPacketTipCell.CREATOR);

        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(getContext(), getClass().getName());
        recyclerView.setAdapter(mAdapter, layoutManager);
        recyclerView.setMode(CRecyclerView.Mode.DISABLED);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the dimming that show applies to the host activity window.
                setScreenBgLight();
            }
        });

        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // The cell passes the bean's type as the click object, so this cast yields a type
                // constant such as TYPE_READ or TYPE_NEWS.
                mPresenter.onItemOpenOrClose((int) object);
            }
        });
    }

    private void initLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Stretches the dialog to the full screen width.
        params.width = DisplayUtil.getScreenWidth();
        window.setAttributes(params);
    }

    /**
     * 设置屏幕背景变暗
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Fades the host activity's window to 40 percent while the dialog is up. setScreenBgLight
        // restores it to 1.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 设置屏幕背景高亮
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        // For a finishing activity nothing happens, so the dimming and the page-view hit only
        // occur when the dialog is actually shown.
        if (!mActivity.isFinishing()){
            super.show();
            setScreenBgDarken();
            CommonSHit.appPageView("阅读金币和红包弹窗");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setData(List<RedPacketTipBean> data) {
        // The presenter sends its full item list on every change, so each update rebinds all rows.
        mAdapter.setNewData(data);
    }

    public void setExpandItem(int expandItem) {
        // Only stored here. It takes effect at the next window attach, when onAttachedToWindow
        // passes it to refreshData.
        this.mExpandItem = expandItem;
    }

}
