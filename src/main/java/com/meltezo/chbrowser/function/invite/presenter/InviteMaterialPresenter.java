/*
 * Builds the invite-material items from resources and hands the finished list to the view.
 * Descriptions come from a string array, and a parallel integer array picks one of two banner
 * drawables for each item.
 */
package com.meltezo.chbrowser.function.invite.presenter;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.invite.bean.InviteMaterialBean;
import com.meltezo.chbrowser.function.invite.contract.InviteMaterialContract;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonutil.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请素材页面的MVP的P</br>
 */
public class InviteMaterialPresenter extends InviteMaterialContract.Presenter {

    private List<InviteMaterialBean> mData = new ArrayList<>();

    public InviteMaterialPresenter() {
    }

    @Override
    public void loadData() {
        // Clearing first means repeated calls replace the items instead of appending duplicates;
        // the view gets the same list object each time.
        mData.clear();
        String[] descArray = ResourceUtil.getStringArray(R.array.invite_material_desc);
        int[] imgArray = ResourceUtil.getIntArray(R.array.invite_material_img);
        for (int i = 0; i < descArray.length; i++) {
            InviteMaterialBean bean = new InviteMaterialBean();
            bean.setDesc(descArray[i]);

            String imgUri;
            // Entry i of the image array chooses the drawable for description i: the value 1 gives
            // bg_share_material_2, and any other value falls back to bg_share_material_1.
            int iconResId = imgArray[i];
            switch (iconResId) {
                case 1:
                    imgUri = UriUtils.getUriFromDrawableRes(R.drawable.bg_share_material_2).toString();
                    break;
                default:
                    imgUri = UriUtils.getUriFromDrawableRes(R.drawable.bg_share_material_1).toString();
                    break;
            }
            bean.setImgUrl(imgUri);

            mData.add(bean);
        }

        getCView().setData(mData);
    }
}
