package com.meltezo.chbrowser.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meltezo.base.application.BaseApplication;
import com.meltezo.chbrowser.service.MiniProgramService;
import com.meltezo.commonbusiness.service.InitConfigService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CApplicationTest {

    @Test
    public void tinkerHandsTheStartToCApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(BaseApplication.getIns() instanceof CApplication);
        assertSame(app, BaseApplication.getIns().getApplication());
        boolean configAsked = false;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            configAsked |= InitConfigService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(configAsked);
        // the route tables reached ARouter before the app's own lookups
        assertTrue(ARouter.getInstance().build("/function/MiniProgramService").navigation() instanceof MiniProgramService);
    }
}
