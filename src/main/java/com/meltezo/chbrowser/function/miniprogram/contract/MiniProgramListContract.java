/*
 * MVP contract for the mini program list screen. The view receives the card list, the refresh
 * state and an income tip. The presenter loads the income config and the list, and shares or opens
 * a chosen mini program. Share and open take a MiniProgramBean produced by the list load.
 */
package com.meltezo.chbrowser.function.miniprogram.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.function.miniprogram.bean.MiniProgramBean;

import java.util.List;

public interface MiniProgramListContract {
    interface View extends ICView{
        /**
         * 设置数据
         */
        void setData(List<MiniProgramBean> list);

        /**
         * 刷新
         */
        void setRefresh(boolean refresh);

        /**
         * 设置收益提示
         */
        void setTip(String tip,String title);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 加载基础数据
         */
        public abstract void loadBaseData();

        /**
         * 加载列表数据
         */
        public abstract void loadListData();
        /**
         * 分享小程序
         */
        public abstract void shareMiniProgram(MiniProgramBean miniProgramBean);

        /**
         * 打开小程序
         */
        public abstract void openMiniProgram(MiniProgramBean miniProgramBean);
    }
}
