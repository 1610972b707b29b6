/*
 * Backs the address favorites list. refreshData copies every favorite from AddressManager into
 * mFavorites, sends the article favorite count to the view, then pushes the list. Selection
 * methods change flags on those shared AddressBean rows and redraw. deleteFavorites hands the
 * selected rows to AddressManager and reloads in its callback. gotoAddress opens a row's url in
 * the browser landing. refreshData must run first, since the other methods index into mFavorites.
 */
package com.meltezo.chbrowser.function.history.presenter;

import com.meltezo.chbrowser.function.history.contract.FavoriteContract;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.router.landing.LandingRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 我的收藏Presenter
 */
public class FavoritePresenter extends FavoriteContract.Presenter {

    private List<AddressBean> mFavorites = new ArrayList<>();

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshData() {
        mFavorites.clear();
        mFavorites.addAll(AddressManager.getInstance().getAllFavorites());

        // Only the size of the article favorites table is used, and it is passed to the view
        // before the list.
        int size = ArticleFavoriteDaoUtil.getInstance().getAll().size();
        getCView().setArticleFavoirteCount(size);

        getCView().setData(mFavorites);
    }

    @Override
    public boolean hasData() {
        return mFavorites.size() > 0;
    }

    @Override
    public void setFavoriteSelect(int pos, boolean isSelect) {
        try {
            // Sets the flag without redrawing; an out-of-range pos is only logged.
            mFavorites.get(pos).isSelect = isSelect;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFavoriteSelect(int pos) {
        try {
            mFavorites.get(pos).isSelect = !mFavorites.get(pos).isSelect;
            getCView().setData(mFavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectAllFavorites() {
        for (AddressBean addressBean : mFavorites) {
            addressBean.isSelect = true;
        }
        getCView().setData(mFavorites);
    }

    @Override
    public void cancelSelectAllFavorites() {
        for (AddressBean addressBean : mFavorites) {
            addressBean.isSelect = false;
        }
        getCView().setData(mFavorites);
    }

    @Override
    public void setFavoriteCanSelect(boolean canSelect) {
        for (AddressBean addressBean : mFavorites) {
            // Unlike the article list's version, this leaves the isSelect flags as they were when
            // select mode is turned off.
            addressBean.canSelect = canSelect;
        }
        getCView().setData(mFavorites);
    }

    @Override
    public void deleteFavorites() {

        // Selected rows are gathered first so the manager receives them as one batch; the reload
        // waits for its onfinish callback.
        List<AddressBean> deleteList = new ArrayList<>();
        for (AddressBean mTag : mFavorites) {
            if (mTag.isSelect){
                deleteList.add(mTag);
            }
        }
        AddressManager.getInstance().deleteFavorites(deleteList, new AddressManager.DeleteCallBack() {
            @Override
            public void onfinish() {
                refreshData();
            }
        });
    }

    @Override
    public void gotoAddress(int position) {
        LandingRouter.goBrowserLanding(mFavorites.get(position).url, false, "", false);
    }

}
