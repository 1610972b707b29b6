package com.meltezo.chbrowser.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.commonbusiness.share.ShareManager;
import com.meltezo.model.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** Sharing as a QR code prints the server's poster with the invite link and opens it on the QR page. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Test
    public void qrShareOpensThePrintedPoster() throws Exception {
        TestAccount.signIn(0);
        ShareManager.getInstance().share2QRCode();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        assertTrue(TestWait.until(() -> started[0] != null || (started[0] = app.getNextStartedActivity()) != null));

        assertEquals(QrCodeActivity.class.getName(), started[0].getComponent().getClassName());
        String path = started[0].getBundleExtra("bundleParams").getString("qrCodePath");
        assertTrue(new File(path).length() > 0);
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, started[0]).setup().get();
        assertFalse(activity.isFinishing());
    }
}
