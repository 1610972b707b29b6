package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.router.landing.LandingRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An API app ad's landing downloads the app from stubs/server and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class BrowserAppAdLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    @Test
    public void theDownloadButtonFetchesTheAppAndOpensTheInstaller() {
        LandingTestSupport.visitor();
        String name = "app" + System.nanoTime() + ".apk";
        AdInfoBean ad = new Gson().fromJson("{\"id\":904,\"type\":6,\"ext\":{\"appPkgName\":\"com.example.app904\","
                + "\"downloadUrl\":\"" + SERVER.url() + "/download/" + name + "?size=20000\"}}", AdInfoBean.class);
        ApiAdItem item = new ApiAdItem(ad, 1, 1, false);
        // the API ad the feed's ad source filled in
        item.setAdEntity(ad);
        LandingRouter.goBrowserAppLanding(SERVER.url() + "/web/app904.html", item, "feed");
        BrowserAppAdLandingActivity page = PageTestSupport.open(BrowserAppAdLandingActivity.class);
        TextView action = page.findViewById(R.id.btn_action);
        assertEquals("立即下载", action.getText().toString());

        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent[] install = new Intent[1];
        LandingTestSupport.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        File apk = new File(BrowserConfig.getInstance().getDownloadPath(), name);
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(20000, apk.length());
        assertEquals("安装", action.getText().toString());
    }
}
