/*
 * Shows an invitation QR code image loaded from the path in the "qrCodePath" extra, with two
 * styled tips on how to scan it. The toolbar's right text saves that same file to the system photo
 * gallery.
 */
package com.meltezo.chbrowser.user.activity;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.chbrowser.user.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.toast.CToast;

import java.io.FileNotFoundException;

/**
 * <p>
 * Desc: 二维码邀请页
 */
@Route(path = "/user/QrCodeActivity")
public class QrCodeActivity extends CommonActivity {
    private String mQrCodePath;

    @Override
    protected int initContentView() {
        return R.layout.activity_qr;
    }

    @Override
    protected void handlerBundleParams(Bundle bundle) {
        super.handlerBundleParams(bundle);
        mQrCodePath = bundle.getString("qrCodePath");
        // An empty or missing path closes the activity, since there is nothing to display or save.
        if (StringUtil.isEmpty(mQrCodePath)) {
            finish();
        }
    }

    @Override
    protected void initUiAndListener() {
        ImageView ivQRCode = $(R.id.iv_qrcode);
        TextView tvTip1 = $(R.id.tip_1);
        TextView tvTip2 = $(R.id.tip_2);

        String tip1 = "<font color='#323232'>打开</font><b><font color='#FF743A'> 微信 </font></b><font color='#323232'>，点击右上角的</font><b><font color='#FF743A'> + </font></b>";
        String tip2 = "<font color='#323232'>使用</font><b><font color='#FF743A'> 扫一扫 </font></b><font color='#323232'>扫描上方二维码</font>";
        // Html.fromHtml renders the font and bold tags, giving gray plain text with orange bold
        // keywords.
        tvTip1.setText(Html.fromHtml(tip1));
        tvTip2.setText(Html.fromHtml(tip2));

        // Memory and disk caches are both skipped so a new image written to the same path is
        // reloaded instead of being served from a stale cache.
        Glide.with(this).load(mQrCodePath)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(ivQRCode);

        mToolbar.setTitleMainText("二维码邀请");
        mToolbar.setRightText("保存图片");
        mToolbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImgToPhoto();
            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void saveImgToPhoto() {
        try {
            // insertImage copies the file into the MediaStore under the literal name "title". It
            // returns null when the insert fails and throws FileNotFoundException when the file
            // cannot be read; both cases show the same failure toast.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), mQrCodePath,
                    "title", "description");
            if (uri == null) {
                CToast.error("保存失败");
                return;
            }
            CToast.success("保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CToast.error("保存失败");
        }
    }
}
