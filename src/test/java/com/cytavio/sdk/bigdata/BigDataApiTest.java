package com.cytavio.sdk.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltezo.base.application.BaseApplication;
import com.meltezo.model.TestWait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start sets up the device-fingerprint SDK, whose device info then names this app. */
@RunWith(RobolectricTestRunner.class)
public class BigDataApiTest {

    @Test
    public void startSetsUpTheSdkAndItReportsThisDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(TestWait.until(() -> !BigDataApi.getDeviceInfo(app).isEmpty()));

        JSONObject info = new JSONObject(BigDataApi.getDeviceInfo(app));
        assertEquals(BaseApplication.XD_APP_ID, info.getString("partner"));
        assertEquals(app.getPackageName(), info.getString("pkg"));
    }
}
