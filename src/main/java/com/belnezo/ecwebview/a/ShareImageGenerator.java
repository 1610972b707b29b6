/*
 * Builds a goods share image in two phases: startAsyncTask picks a link by goods type, fills an
 * inflated layout with name, price and a QR code of that link, then starts ShareImageRunnable on a
 * new thread. That runnable reads the url, view and listener fields set here and finishes on the
 * UI thread, so listener may be set after startAsyncTask as long as the posted block has not run
 * yet.
 */
package com.belnezo.ecwebview.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnezo.ecwebview.BitmapShareType;
import com.belnezo.ecwebview.R;
import com.belnezo.ecwebview.b.AppContext;
import com.belnezo.ecwebview.module.ShareGoodsModule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public final class ShareImageGenerator {
    public Context mContext;
    /**
     * Replaced by goods.getType() on each startAsyncTask and reported to the listener as the style
     * argument.
     */
    public int style = 1;
    public ShareGoodsModule goods;
    public String url;
    public View view;
    public OnImageReadyListener listener;

    public ShareImageGenerator(Context context, ShareGoodsModule goods) {
        this.mContext = context;
        this.goods = goods;

        // 应用上下文
        AppContext.context = mContext.getApplicationContext();
    }

    public void setOnCallBackListener(OnImageReadyListener listener) {
        this.listener = listener;
    }

    /**
     * 合成分享图: 商品名、价格和分享链接 (按 goods 的分享类型) 的二维码; 商品图在子线程下载, 合成后回调 listener
     */
    public void startAsyncTask() {
        style = goods.getType();
        String link;
        switch (style) {
            case BitmapShareType.TYPE_WECHAT_MOMENT:
                link = goods.getWechat_moment();
                break;
            case BitmapShareType.TYPE_QQ_FRIEND:
                link = goods.getQq_friend();
                break;
            case BitmapShareType.TYPE_QQ_ZONE:
                link = goods.getQq_zone();
                break;
            // Any type other than the three constants, the WeChat friend case included, uses the
            // wechat link.
            default:
                link = goods.getWechat();
        }
        // Inflated with no parent, so its size comes only from the explicit measure and layout in
        // view2Bitmap.
        view = LayoutInflater.from(mContext).inflate(R.layout.ec_share_goods, null);
        ((TextView) view.findViewById(R.id.ec_share_name)).setText(goods.getGoods_name());
        ((TextView) view.findViewById(R.id.ec_share_price)).setText(goods.getPrice_title() + PriceFormat.formatPrice(goods.getMin_group_price()));
        ((ImageView) view.findViewById(R.id.ec_share_qrcode)).setImageBitmap(createQrCode(link));
        // Requires a non-null, non-empty thumbnail list; only the first entry's URL is used.
        url = goods.getGoods_thumbnail_array().get(0).getUrl();
        new Thread(new ShareImageRunnable(this, (ImageView) view.findViewById(R.id.ec_share_image))).start();
    }

    /**
     * 生成二维码
     *
     * @param url
     * @return Bitmap
     */
    public static Bitmap createQrCode(String url) {
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Zero quiet-zone margin, so the code's modules reach the bitmap edges.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter()
                    .encode(url, BarcodeFormat.QR_CODE, 300, 300, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Unset cells keep the array default 0, which is transparent in ARGB_8888.
                    if (matrix.get(col, row)) {
                        pixels[row * width + col] = Color.BLACK;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Called on the UI thread with the rendered share layout bitmap, the goods description and the
     * style taken from goods.getType().
     */
    public interface OnImageReadyListener {
        abstract void onImageReady(Bitmap qrcode, String desc, int style);
    }
}
