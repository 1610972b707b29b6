/*
 * Backs the article favorites list. refreshData reads every stored ArticleFavorite into
 * AddressBean rows in mFavorites, in reverse of the order the DAO returns them, and pushes that
 * list to the view. The selection methods change isSelect or canSelect on those same row objects,
 * so the view always redraws from this one shared list. deleteFavorites removes the selected rows
 * from the database by url and reloads. gotoAddress parses a row's url as VideoItem JSON to open
 * it. refreshData must run before the other methods, since they index into mFavorites.
 */
package com.meltezo.chbrowser.function.history.presenter;

import com.meltezo.chbrowser.function.history.contract.ArticleFavoriteContract;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.router.landing.LandingRouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 文章收藏Presenter
 */
public class ArticleFavoritePresenter extends ArticleFavoriteContract.Presenter {

    /**
     * Rows shown by the view. The list is cleared and rebuilt on each refresh, so flags set on old
     * rows do not survive a reload.
     */
    private List<AddressBean> mFavorites = new ArrayList<>();
    private Gson mGson;
    public ArticleFavoritePresenter(){
        mGson=new Gson();
    }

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

        List<ArticleFavorite> history = ArticleFavoriteDaoUtil.getInstance()
                .getAll();

        // Reversing flips the DAO's order, e.g. rows returned as A, B, C are shown as C, B, A.
        Collections.reverse(history);
        if (ObjUtils.isNotEmpty(history)) {
            for (ArticleFavorite articleFavorite : history) {
                AddressBean weatherData = new AddressBean();
                weatherData.url = articleFavorite.getUrl();
                weatherData.title = articleFavorite.getTitle();
                weatherData.type = articleFavorite.getType();
                mFavorites.add(weatherData);
            }
        }
        getCView().setData(mFavorites);
    }

    @Override
    public boolean hasData() {
        return mFavorites.size() > 0;
    }

    @Override
    public void setFavoriteSelect(int pos, boolean isSelect) {
        // Sets the flag only and does not push the list to the view; an out-of-range pos throws
        // inside the try and is only logged.
        try {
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
            addressBean.canSelect = canSelect;
            // Leaving select mode also clears every selection, so no row stays marked once
            // selection is turned off.
            if (!canSelect) {
                addressBean.isSelect = false;
            }
        }
        getCView().setData(mFavorites);
    }

    @Override
    public void deleteFavorites() {

        for (AddressBean mTag : mFavorites) {
            if (mTag.isSelect){
                ArticleFavoriteDaoUtil.getInstance().delete(mTag.url);
            }
        }
        // Reloading from the database makes both the list and the view drop the deleted rows.
        refreshData();
    }

    @Override
    public void gotoAddress(int position) {
        AddressBean addressBean = mFavorites.get(position);
        VideoItem videoItem=null;
        try {
             // The url field holds the item as JSON. A parse failure is logged and leaves
             // videoItem null, so nothing opens.
             videoItem = mGson.fromJson(addressBean.url, VideoItem.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (videoItem!=null) {
            // Type 0 opens the news landing at the item's video url and type 1 opens the video
            // detail page; type 2 and any other value do nothing.
            switch (addressBean.type){
                case 0:
                    LandingRouter.goFeedNewsLanding(videoItem.getVideoUrl(), videoItem, false);
                    break;
                case 1:
                    LandingRouter.goVideoDetailActivity(videoItem, false, false);
                    break;
                case 2:
                    break;
            }

        }
    }


}
