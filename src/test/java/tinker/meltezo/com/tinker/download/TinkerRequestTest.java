package tinker.meltezo.com.tinker.download;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.model.TestWait;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start installs Tinker; a published patch is fetched, and its MD5 decides what is reported. */
@RunWith(RobolectricTestRunner.class)
public class TinkerRequestTest {

    private final StubServer server = TestDelegateApplication.SERVER;

    @After
    public void unpublish() {
        server.settings.remove("patchId");
        server.settings.remove("patchMd5");
    }

    @Test
    public void patchWithAWrongMd5IsReportedFailedAndARightOneDone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Tinker.isTinkerInstalled());

        server.settings.put("patchId", "71");
        server.settings.put("patchMd5", "0123");
        TinkerRequest.request(app, 3, "10001");
        assertTrue(TestWait.until(() -> server.patchReports.contains("71:0:1")));

        server.settings.put("patchId", "72");
        server.settings.put("patchMd5", md5("patch"));
        TinkerRequest.request(app, 3, "10001");
        assertTrue(TestWait.until(() -> server.patchReports.contains("72:1:1")));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
