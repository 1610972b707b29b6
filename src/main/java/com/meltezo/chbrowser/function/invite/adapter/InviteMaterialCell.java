/*
 * Describes one row of the invite-material list: a description, an image loaded from the item's
 * URI, and a copy button. CommonListAdapter makes new cells through CREATOR, and handleData binds
 * each row. Tapping the button copies the description with a fixed download address appended.
 * Then, on an IO thread, it fetches the image as a bitmap, writes it as a timestamped JPEG under
 * the browser image folder and asks the media scanner to index it. The toast tells the user
 * whether both steps worked or only the copy did.
 */
package com.meltezo.chbrowser.function.invite.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.invite.bean.InviteMaterialBean;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.ImageUtils;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.toast.CToast;

import java.io.File;
import java.io.IOException;

/**
 * 邀请素材列表项</br>
 */
public class InviteMaterialCell extends BaseCell<InviteMaterialBean> {

    /**
     * Factory handed to CommonListAdapter; each call returns a fresh cell.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new InviteMaterialCell();
        }
    };

    @Override
    public void setViews(CommonViewHolder viewHolder) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_invite_material;
    }

    @Override
    public void handleData(BaseViewHolder helper, final InviteMaterialBean model, int position) {
        TextView tvDesc = helper.getView(R.id.tv_desc);
        ImageView ivImg = helper.getView(R.id.iv_image);
        final TextView tvBtn = helper.getView(R.id.tv_copy);

        tvDesc.setText(model.getDesc());
        // For items built by InviteMaterialPresenter this is a drawable-resource URI, not a web
        // address.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivImg, model.getImgUrl()).build());

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copy desc
                ClipboardUtils.copyText(model.getDesc() + "http://a.app.qq.com/o/simple.jsp?pkgname=com.huoguo.browser");
                // save img
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        // The clipboard copy has already happened at this point, so a failure in
                        // this block only affects the saved image and which toast is shown.
                        try {
                            // submit().get() blocks until the bitmap is decoded, which is why this
                            // runs inside doInIOThread and not in the click handler.
                            Bitmap bitmap = Glide.with(ContextUtil.getContext()).asBitmap().load(model.getImgUrl()).submit().get();
                            // The millisecond timestamp keeps names distinct, e.g.
                            // share_material_123456.jpg, so repeated taps do not overwrite earlier
                            // saves.
                            String fileName = "share_material_" + System.currentTimeMillis() + ".jpg";
                            String savePath = BrowserConfig.getInstance().getImgPath() + File.separator + fileName;
                            ImageUtils.saveBitmapAsJpge(savePath, bitmap);
                            // saveBitmapAsJpge only prints its errors, so a missing or empty file
                            // means the image was not saved
                            if (new File(savePath).length() == 0) {
                                throw new IOException("image not saved: " + savePath);
                            }
                            // The scan broadcast makes the gallery pick up the new file without
                            // waiting for a full rescan.
                            ContextUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
                            CToast.success("已复制文字，图片已保存");
                        } catch (Exception e) {
                            e.printStackTrace();
                            CToast.success("已复制文字");
                        }
                    }
                });
            }
        });
    }
}
