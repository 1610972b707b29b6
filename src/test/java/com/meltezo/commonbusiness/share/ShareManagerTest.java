package com.meltezo.commonbusiness.share;

import static com.meltezo.commonbusiness.webview.js.CommonJsHandlerTest.pageCalls;
import static com.meltezo.commonbusiness.webview.js.CommonJsHandlerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.mall.activity.MallActivity;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.InviteShareDialog;
import com.meltezo.commonbusiness.view.ShareDialog;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandlerTest;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.router.mall.MallRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A page's share buttons, through the share dialogs, the server's materials and the WeChat and QQ apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private int mUser;
    private ActivityController<MallActivity> mPage;
    private CommonWebView mWeb;

    @Before
    public void openThePage() {
        mUser = LandingTestSupport.visitor();
        MallRouter.goMallActivity(com.meltezo.chbrowser.application.TestDelegateApplication.SERVER.url() + "/mall/h5/index.html");
        mPage = CommonJsHandlerTest.open(MallActivity.class);
        mWeb = mPage.get().findViewById(com.meltezo.chbrowser.mall.R.id.browser_webview);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    private Intent shared() {
        Intent[] started = new Intent[1];
        LandingTestSupport.await(() -> (started[0] = shadowOf(mApp).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aRedPacketShareGoesToWeChatAndThePageHearsWhenTheUserComesBack() throws Exception {
        pageCalls(mWeb, "{\"func\":\"openRedShare\",\"params\":{\"materialId\":\"android_red_share\",\"materialId_qq\":\"android_red_share_qq\"}}");

        Intent share = shared();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/static/card/red.html?ch=12&cid=" + mUser));
        mPage.pause().stop();
        mPage.start();
        assertTrue(shadowOf(mWeb.getWebView()).getLastLoadedUrl().contains("openRedShareSuc"));
    }

    @Test
    public void withQqOnThePhoneTheQqMaterialGoesToQq() throws Exception {
        install("com.tencent.mobileqq");
        pageCalls(mWeb, "{\"func\":\"openRedShare\",\"params\":{\"materialId\":\"android_red_share\",\"materialId_qq\":\"android_red_share_qq\"}}");

        Intent share = shared();
        assertEquals("com.tencent.mobileqq", share.getComponent().getPackageName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("红包分你一半"));
    }

    @Test
    public void theInviteDialogCopiesTheCodeAndMakesTheQrPoster() throws Exception {
        pageCalls(mWeb, "{\"func\":\"inviteApprentice\"}");
        InviteShareDialog dialog = (InviteShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("邀请码 " + mUser, ((TextView) dialog.findViewById(R.id.tv_user_id)).getText().toString());

        dialog.findViewById(R.id.tv_copy).performClick();
        assertEquals("HG" + mUser, ClipboardUtils.getText().toString());
        dialog.findViewById(R.id.item_qr).performClick();

        Intent poster = shared();
        assertEquals("com.meltezo.chbrowser.user.activity.QrCodeActivity", poster.getComponent().getClassName());
        String path = poster.getBundleExtra("bundleParams").getString("qrCodePath");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void theTreasureBoxDialogOffersWeChatOnlyAndNeedsWeChat() throws Exception {
        pageCalls(mWeb, "{\"func\":\"inviteOpenTreasure\"}");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享宝箱找好友拆开 即可获得金币", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.item_wechat_timeline).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.item_qq).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        dialog.findViewById(R.id.item_wechat_timeline).performClick();
        LandingTestSupport.settle();
        assertEquals("您还没有安装微信，请先安装微信", toast());
        assertNull(shadowOf(mApp).getNextStartedActivity());

        install("com.tencent.mm");
        pageCalls(mWeb, "{\"func\":\"inviteOpenTreasure\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.item_wechat_timeline).performClick();
        Intent share = shared();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("宝箱等你来拆", share.getStringExtra("Kdescription"));
    }
}
