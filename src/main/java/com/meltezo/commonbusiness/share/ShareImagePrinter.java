/*
 * Builds a share poster bitmap: the background image URL's query string carries the layout, Glide
 * loads the background, and the QR code, the current user's income, id, nickname and avatar are
 * drawn onto a mutable copy of it. getShareImage runs the steps in order. parseUrl fills the
 * instance fields that each print step reads, and recycle resets them to -1 or empty after a
 * successful run or a failed parse or load. The text and avatar overlays are skipped when any of
 * their layout values is unset. Images are fetched with Glide's blocking get(), so a call blocks
 * until they load.
 */
package com.meltezo.commonbusiness.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.utils.ImageUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * All layout values live in instance fields of the single shared object, so they describe only the
 * call in progress and hold meaning only between parseUrl and recycle.
 */
public class ShareImagePrinter {
    /**
     * Set lazily by getInstance.
     */
    private static ShareImagePrinter mInstance;
    private String mBackgroundUrl = "";
    /**
     * -1 means the value was absent from the URL. These are passed unchanged to Glide as the
     * target size of the background.
     */
    private int mPW = -1;//打印尺寸.w
    private int mPH = -1;//打印尺寸.h

    private int mQrX = -1;//二维码位置
    private int mQrY = -1;
    private int mQrSize = -1;

    /**
     * W only feeds the X correction in parseUrl, and H is only checked for presence before
     * drawing. Neither limits the drawn text.
     */
    private int mHisiIncomeX = -1;//历史收益位置
    private int mHisiIncomeY = -1;
    private int mHisiIncomeW = -1;
    private int mHisiIncomeH = -1;
    private int mHisiIncomeSize = -1;//字体大小
    private String mHisiIncomeColor = "";//字体颜色

    private int mUserIdX = -1;//userId位置
    private int mUserIdY = -1;
    private int mUserIdW = -1;
    private int mUserIdH = -1;
    private int mUserIdSize = -1;//字体大小
    private String mUserIdColor = "";//字体颜色

    private int mNickNameX = -1;//nickName位置
    private int mNickNameY = -1;
    private int mNickNameW = -1;
    private int mNickNameH = -1;
    private int mNickNameSize = -1;//字体大小
    private String mNickNameColor = "";//字体颜色

    private int mAvatarX = -1;//avatar位置
    private int mAvatarY = -1;
    private int mAvatarSize = -1;

    /**
     * Holds the loaded background, then the mutable copy that overlays are drawn on. It is set to
     * null by recycle.
     */
    private Bitmap mBg;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the null
     * check is repeated inside it.
     */
    public static ShareImagePrinter getInstance() {
        if (mInstance == null) {
            synchronized (ShareImagePrinter.class) {
                if (mInstance == null) mInstance = new ShareImagePrinter();
            }
        }

        return mInstance;
    }

    /**
     * Returns null when either argument is empty, parsing or background loading fails, or any step
     * throws while drawing. Only the first two failure paths call recycle.
     */
    public Bitmap getShareImage(String url, String qrCodeUrl) {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(qrCodeUrl)) return null;

        try {
            Canvas canvas;
            if (!parseUrl(url)) {
                recycle();
                return null;
            }
            if (!prepareBackground()) {
                recycle();
                return null;
            }

            // A Canvas needs a mutable bitmap, and the loaded one may not be, so an ARGB_8888
            // mutable copy replaces it before drawing.
            mBg = mBg.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(mBg);
            // Later steps paint over earlier ones where they overlap. printQRCode's boolean is not
            // checked, so a missing QR code does not stop the poster.
            printQRCode(canvas, qrCodeUrl);
            printHistoryIncome(canvas);
            printUserId(canvas);
            printNickName(canvas);
            printAvatar(canvas);

            // The result is copied before recycle nulls mBg, so the caller gets its own bitmap
            // rather than the field's.
            Bitmap bmp = mBg.copy(Bitmap.Config.ARGB_8888, true);
            recycle();
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean parseUrl(String url) {
        try {
            // Everything before the first '?' is the background address. For example,
            // "a/bg.png?pW=750&pH=1334" loads "a/bg.png" with mPW 750 and mPH 1334.
            mBackgroundUrl = url.split("\\?")[0];

            Uri uri = Uri.parse(url);
            String pw = uri.getQueryParameter("pW");
            String ph = uri.getQueryParameter("pH");
            String qrX = uri.getQueryParameter("qrX");
            String qrY = uri.getQueryParameter("qrY");
            String qrSize = uri.getQueryParameter("qrSize");
            String hisiIncomeX = uri.getQueryParameter("hisiIncomeX");
            String hisiIncomeY = uri.getQueryParameter("hisiIncomeY");
            String hisiIncomeW = uri.getQueryParameter("hisiIncomeW");
            String hisiIncomeH = uri.getQueryParameter("hisiIncomeH");
            String hisiIncomeSize = uri.getQueryParameter("hisiIncomeSize");
            // Colors are kept as given, without a leading '#', and may be null when the parameter
            // is absent. The print methods add the '#'.
            mHisiIncomeColor = uri.getQueryParameter("hisiIncomeColor");
            String userIdX = uri.getQueryParameter("userIdX");
            String userIdY = uri.getQueryParameter("userIdY");
            String userIdW = uri.getQueryParameter("userIdW");
            String userIdH = uri.getQueryParameter("userIdH");
            String userIdSize = uri.getQueryParameter("userIdSize");
            mUserIdColor = uri.getQueryParameter("userIdColor");
            String nickNameX = uri.getQueryParameter("nickNameX");
            String nickNameY = uri.getQueryParameter("nickNameY");
            String nickNameW = uri.getQueryParameter("nickNameW");
            String nickNameH = uri.getQueryParameter("nickNameH");
            String nickNameSize = uri.getQueryParameter("nickNameSize");
            mNickNameColor = uri.getQueryParameter("nickNameColor");
            String avatarX = uri.getQueryParameter("avatarX");
            String avatarY = uri.getQueryParameter("avatarY");
            String avatarSize = uri.getQueryParameter("avatarSize");

            // Missing or empty values become -1. A non-numeric value throws NumberFormatException,
            // which is caught below and makes this method return false.
            mPW = StringUtil.isEmpty(pw) ? -1 : Integer.parseInt(pw);
            mPH = StringUtil.isEmpty(ph) ? -1 : Integer.parseInt(ph);

            mQrX = StringUtil.isEmpty(qrX) ? -1 : Integer.parseInt(qrX);
            mQrY = StringUtil.isEmpty(qrY) ? -1 : Integer.parseInt(qrY);
            mQrSize = StringUtil.isEmpty(qrSize) ? -1 : Integer.parseInt(qrSize);

            mHisiIncomeX = StringUtil.isEmpty(hisiIncomeX) ? -1 : Integer.parseInt(hisiIncomeX);
            mHisiIncomeY = StringUtil.isEmpty(hisiIncomeY) ? -1 : Integer.parseInt(hisiIncomeY);
            mHisiIncomeW = StringUtil.isEmpty(hisiIncomeW) ? -1 : Integer.parseInt(hisiIncomeW);
            mHisiIncomeH = StringUtil.isEmpty(hisiIncomeH) ? -1 : Integer.parseInt(hisiIncomeH);
            mHisiIncomeSize = StringUtil.isEmpty(hisiIncomeSize) ? -1 : Integer.parseInt(hisiIncomeSize);
            // The text origin shifts right by a quarter of the box width: X 100 and W 200 give
            // 150. If W is -1, integer division gives -1/4 = 0, so X is unchanged.
            if (mHisiIncomeX != -1) mHisiIncomeX += mHisiIncomeW / 4;//手动矫正位置

            mUserIdX = StringUtil.isEmpty(userIdX) ? -1 : Integer.parseInt(userIdX);
            mUserIdY = StringUtil.isEmpty(userIdY) ? -1 : Integer.parseInt(userIdY);
            mUserIdW = StringUtil.isEmpty(userIdW) ? -1 : Integer.parseInt(userIdW);
            mUserIdH = StringUtil.isEmpty(userIdH) ? -1 : Integer.parseInt(userIdH);
            mUserIdSize = StringUtil.isEmpty(userIdSize) ? -1 : Integer.parseInt(userIdSize);
            if (mUserIdX != -1) mUserIdX += mUserIdW / 4;//手动矫正位置

            mNickNameX = StringUtil.isEmpty(nickNameX) ? -1 : Integer.parseInt(nickNameX);
            mNickNameY = StringUtil.isEmpty(nickNameY) ? -1 : Integer.parseInt(nickNameY);
            mNickNameW = StringUtil.isEmpty(nickNameW) ? -1 : Integer.parseInt(nickNameW);
            mNickNameH = StringUtil.isEmpty(nickNameH) ? -1 : Integer.parseInt(nickNameH);
            mNickNameSize = StringUtil.isEmpty(nickNameSize) ? -1 : Integer.parseInt(nickNameSize);
            if (mNickNameX != -1) mNickNameX += mNickNameW / 4;//手动矫正位置

            mAvatarX = StringUtil.isEmpty(avatarX) ? -1 : Integer.parseInt(avatarX);
            mAvatarY = StringUtil.isEmpty(avatarY) ? -1 : Integer.parseInt(avatarY);
            mAvatarSize = StringUtil.isEmpty(avatarSize) ? -1 : Integer.parseInt(avatarSize);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean prepareBackground() {
        boolean ret = false;
        try {
            // submit(mPW, mPH) asks Glide for that size, and get() blocks the calling thread until
            // the load finishes. Any failure, including an empty URL, is printed and reported as
            // false.
            mBg = Glide.with(ContextUtil.getContext())
                    .asBitmap()
                    .load(mBackgroundUrl)
                    .submit(mPW, mPH)
                    .get();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    private boolean printQRCode(Canvas canvas, String qrCodeUrl) {
        // Encodes the URL into a square of mQrSize pixels per side with no margin, so the code's
        // top-left corner lands exactly at (mQrX, mQrY).
        Bitmap qr = createQRCode(qrCodeUrl, mQrSize);
        // Returns false when createQRCode yielded no bitmap, for example after a swallowed
        // encoding error.
        if (ObjUtils.isEmpty(qr)) return false;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(qr, mQrX, mQrY, paint);
        // The pixels are already on the canvas, so the temporary QR bitmap is freed at once.
        if (qr != null) qr.recycle();
        return true;
    }

    private void printHistoryIncome(Canvas canvas) {
        // All six values must be set. W and H only gate drawing here and are not passed on.
        if (mHisiIncomeX == -1 ||
                mHisiIncomeY == -1 ||
                mHisiIncomeW == -1 ||
                mHisiIncomeH == -1 ||
                mHisiIncomeSize == -1 ||
                StringUtil.isEmpty(mHisiIncomeColor)) return;

        // The income is divided by 100 and shown with two decimals plus "元": 12345 becomes
        // "123.45元".
        String text = StringUtil.format("%.2f", (UserSessionManager.getInstance().getCurrentUser().getIncome() / 100.0f)) + "元";
        ImageUtils.paintTextOnCanvas(canvas, text, "#" + mHisiIncomeColor, mHisiIncomeSize, true, mHisiIncomeX, mHisiIncomeY);
    }

    private void printUserId(Canvas canvas) {
        if (mUserIdX == -1 ||
                mUserIdY == -1 ||
                mUserIdW == -1 ||
                mUserIdH == -1 ||
                mUserIdSize == -1 ||
                StringUtil.isEmpty(mUserIdColor)) return;

        // Concatenating with "" turns the id into its string form.
        String text = UserSessionManager.getInstance().getCurrentUserId() + "";
        ImageUtils.paintTextOnCanvas(canvas, text, "#" + mUserIdColor, mUserIdSize, true, mUserIdX, mUserIdY);
    }

    private void printNickName(Canvas canvas) {
        if (mNickNameX == -1 ||
                mNickNameY == -1 ||
                mNickNameW == -1 ||
                mNickNameH == -1 ||
                mNickNameSize == -1 ||
                StringUtil.isEmpty(mNickNameColor)) return;

        String text = UserSessionManager.getInstance().getCurrentUser().getNickName();
        // An empty nickname draws nothing, even when the layout is complete.
        if (StringUtil.isEmpty(text)) return;

        ImageUtils.paintTextOnCanvas(canvas, text, "#" + mNickNameColor, mNickNameSize, true, mNickNameX, mNickNameY);
    }

    private void printAvatar(Canvas canvas) {
        if (mAvatarX == -1 ||
                mAvatarY == -1 ||
                mAvatarSize == -1) return;

        // Size, X and Y are required, but no color is needed because the avatar is an image.
        String url = UserSessionManager.getInstance().getCurrentUser().getAvatarUrl();
        try {
            Bitmap avatar;
            FutureTarget<Bitmap> target;
            // Without an avatar URL, the launcher icon is loaded instead. Otherwise the URL is
            // loaded, and that same icon is used on error or a null model. Both paths are
            // circle-cropped to mAvatarSize on each side.
            if (StringUtil.isEmpty(url)) {
                target = Glide.with(ContextUtil.getContext())
                        .asBitmap()
                        .apply(new RequestOptions().circleCrop())
                        .load(R.drawable.ic_launcher)
                        .submit(mAvatarSize, mAvatarSize);
            } else {
                target = Glide.with(ContextUtil.getContext())
                        .asBitmap()
                        .apply(new RequestOptions()
                                .circleCrop()
                                .error(R.drawable.ic_launcher)
                                .fallback(R.drawable.ic_launcher))
                        .load(url)
                        .submit(mAvatarSize, mAvatarSize);
            }
            // Blocks until Glide delivers the bitmap or throws.
            avatar = target.get();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(avatar, mAvatarX, mAvatarY, paint);
            // Clearing the target hands the bitmap back to Glide once it has been drawn. Any
            // exception is printed, and the poster is finished without an avatar.
            Glide.with(ContextUtil.getContext()).clear(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores every field to its unset value so the next parse starts clean. mBg is only
     * dereferenced, not recycled.
     */
    private void recycle() {
        mBackgroundUrl = "";
        mPW = -1;
        mPH = -1;
        mQrX = -1;
        mQrY = -1;
        mQrSize = -1;
        mHisiIncomeX = -1;
        mHisiIncomeY = -1;
        mHisiIncomeW = -1;
        mHisiIncomeH = -1;
        mHisiIncomeSize = -1;
        mHisiIncomeColor = "";
        mUserIdX = -1;
        mUserIdY = -1;
        mUserIdW = -1;
        mUserIdH = -1;
        mUserIdSize = -1;
        mUserIdColor = "";
        mNickNameX = -1;
        mNickNameY = -1;
        mNickNameW = -1;
        mNickNameH = -1;
        mNickNameSize = -1;
        mNickNameColor = "";
        mAvatarX = -1;
        mAvatarY = -1;
        mAvatarSize = -1;
        mBg = null;
    }

    /**
     * 二维码生成
     * qr size 是生成的二维码宽高(方正)
     * qr margin 是padding
     *
     * @param content 二维码的内容字符串
     * @param qrSize  是生成的二维码宽高
     * @return 能够展示的二维码Bitmap
     */
    private static Bitmap createQRCode(String content, int qrSize) {
        // Stays null when encoding fails, and printQRCode treats that as nothing to draw.
        Bitmap qr = null;

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A margin of 0 drops ZXing's quiet zone, so the bitmap edges are the code's edges.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            BarcodeEncoder encoder = new BarcodeEncoder();
            qr = encoder.createBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

        }
        return qr;
    }
}
