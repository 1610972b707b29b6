/*
 * Base fragment that runs presenter, view setup and a one-time lazy load through the fragment
 * lifecycle. onCreateView inflates the root once through inflateView and reuses it afterwards. The
 * first onViewCreated creates and attaches the presenter, may set up the immersion bar, and calls
 * initUI and initListener. handlerIntent gets the arguments on every onViewCreated. updateContent
 * fires once, when both the view-initiated flag and the visible hint are true, whichever arrives
 * last. The presenter is forwarded onStart, onStop and onDestroy. The loading dialog comes from a
 * BaseActivity host, or else is created lazily here.
 */
package com.meltezo.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.fragment.listener.OnFragmentPreparedListener;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.widget.Immersionbar.ImmersionBar;
import com.meltezo.widget.dialog.widget.LoadingDialog;
import com.meltezo.widget.toast.CToast;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 基类Fragment
 *
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements ICView {

    /**
     * True from the first onViewCreated until onDestroy; it guards the one-time setup and is one
     * of the three conditions checked by loadData.
     */
    protected boolean isViewInitiated;
    /**
     * Mirrors the last setUserVisibleHint value; it starts false, so loadData does nothing until
     * the hint is set true at least once.
     */
    protected boolean isVisibleToUser;
    /**
     * Set when loadData fires and never cleared in this class, so updateContent runs through
     * loadData at most once per instance.
     */
    protected boolean isDataInitiated;

    protected OnFragmentPreparedListener<BaseFragment> mFragmentPreparedListener;
    protected ImmersionBar mImmersionBar;

    /**
     * Only used when the host activity is not a BaseActivity; it is created lazily in
     * getLoadingDialog.
     */
    private LoadingDialog mLoadingDialog;
    private ContextManager<BaseFragment> mContextManager = new ContextManager<>();
    private P mPresenter;
    protected BackHandledInterface mBackHandledInterface;
    /**
     * Cached root view that survives view recreation; onDestroy clears it.
     */
    protected View mRootView;


    public void setOnFragmentPreparedListener(OnFragmentPreparedListener<BaseFragment> listener) {
        mFragmentPreparedListener = listener;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured only if it implements the callback; otherwise the selection calls
        // in onStart and onDestroy are skipped.
        if (getActivity() instanceof BackHandledInterface) {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        // Tell the BackHandledInterface that we are the current fragment assigned to it now.
        if (this.mBackHandledInterface != null) {
            this.mBackHandledInterface.setSelectedFragment(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view may still belong to its previous container, and Android
        // throws IllegalStateException when adding a child that already has a parent, so it is
        // detached first.
        if (mRootView == null) {
            mRootView = inflateView(inflater, container, savedInstanceState);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup runs only on the first view creation after construction or after onDestroy; later
        // calls skip to handlerIntent.
        if (!isViewInitiated) {
            mContextManager.init(this);
            // An existing presenter is kept across view recreation; createPresenter may return
            // null, and then every presenter call in this class is skipped.
            if (mPresenter == null) {
                mPresenter = createPresenter();
            }
            if (mPresenter != null)
                mPresenter.attachView(this);
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
            initUI(view);
            initListener(view);
        }
        // Runs on every view creation, so arguments are re-read even when the view is reused.
        handlerIntent(getArguments());
        isViewInitiated = true;

        // Called after the flag is set, so a visible hint that arrived before the view was ready
        // now triggers updateContent.
        loadData();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // If the view is not yet initiated this returns early, and onViewCreated retries later.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFragmentPreparedListener != null) {
            mFragmentPreparedListener.onFragmentPrepared(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mBackHandledInterface != null) {
            this.mBackHandledInterface.setSelectedFragment(null);
            this.mBackHandledInterface = null;
        }
        //销毁presenter的引用
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // The argument is true while the activity is alive (the fragment alone is going away)
            // and false when it is finishing or already detached.
            mPresenter.detachView(!isFinishing());
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Clearing the flag makes a later onViewCreated on this instance repeat the full setup.
        isViewInitiated = false;
        mContextManager.destroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        mFragmentPreparedListener = null;
        // Dropping the cached root makes the next onCreateView inflate a fresh view.
        mRootView = null;
        CToast.reset();
        super.onDestroy();
    }

    /**
     * Example: if the hint becomes true before the view exists, the call from setUserVisibleHint
     * fails the second check, and the later call from onViewCreated passes all three and loads
     * once.
     */
    private void loadData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            updateContent();
        }
    }

    protected void initImmersionBar() {
        // Only reached when a subclass makes isImmersionBarEnabled return true.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public ContextManager<BaseFragment> getContextManager() {
        return mContextManager;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * call by {@link #onViewCreated(View, Bundle)}}
     *
     * @param arg
     */
    public abstract void handlerIntent(Bundle arg);


    /**
     * create view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View inflateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);


    /**
     * call by {@link #onViewCreated(View, Bundle)}}
     *
     * @param view
     */
    public abstract void initUI(View view);

    //register listener
    public abstract void initListener(View view);

    /**
     * create presenter
     *
     * @return
     */
    @Nullable
    protected abstract P createPresenter();


    /**
     * call by {@link #setUserVisibleHint(boolean)} set is true
     */
    public abstract void updateContent();


    public <T extends View> T $(int id) {
        try {
            // Searches only inside the cached root, so it must be called after onCreateView and
            // before onDestroy.
            return (T) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            CLog.e("", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    /**
     * 找出itemView中的View
     *
     * @param itemView View view;
     * @param id       控件在itemView中R.中的代码
     * @param <T>
     * @return
     */
    public <T extends View> T $(View itemView, int id) {
        try {
            return (T) itemView.findViewById(id);
        } catch (ClassCastException ex) {
            CLog.e("", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    @Override
    public void hideProgressDialog() {
        try {
            // Any exception while looking up or dismissing the dialog is printed and swallowed.
            LoadingDialog mProgressDialog = getLoadingDialog();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("");

    }

    @Override
    public void showProgressDialog(String msg) {
        LoadingDialog dialog = getLoadingDialog();
        // The lookup can return null, for example when no dialog exists yet and the activity is
        // finishing; then nothing is shown.
        if (dialog == null) {
            return;
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public LoadingDialog getLoadingDialog() {
        // A BaseActivity host shares its own dialog, and this fragment's field stays null.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getLoadingDialog();
        } else {
            // The dialog is created once and only while the activity is not finishing.
            if (mLoadingDialog == null && !isFinishing()) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setCancelable(true);
            }
            return mLoadingDialog;
        }
    }

    public boolean onBackPressed() {
        // Only this fragment's own dialog is checked; true means the back press was consumed by
        // dismissing it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            hideProgressDialog();
            return true;
        }
        return false;
    }

    protected boolean isAlive() {
        return isAdded() && getActivity() != null;
    }

    public boolean isOnGestureBack(MotionEvent e) {
        // Returns true by default; subclasses override it to decide per touch event.
        return true;
    }

    /**
     * 为某个 fragment 指定一个公共的回调 {@link BackHandledInterface}
     */
    public interface BackHandledInterface {
        /**
         * 设置目前被选择的在最上面的Fragment
         *
         * @param selectedFragment
         */
        void setSelectedFragment(BaseFragment selectedFragment);
    }


    protected boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public <F> LifecycleTransformer<F> untilEvent() {
        // Streams bound with this stop at the fragment's DESTROY event.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
