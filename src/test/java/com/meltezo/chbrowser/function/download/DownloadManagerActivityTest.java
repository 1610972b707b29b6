package com.meltezo.chbrowser.function.download;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.FunctionTestSupport;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.download.activity.DownloadManagerActivity;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Files from stubs/server downloaded through DownloadManager and handled in the download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private String mName;
    private String mUrl;

    @Before
    public void setUp() {
        mName = "file" + System.nanoTime() + ".txt";
        mUrl = TestDelegateApplication.SERVER.url() + "/download/" + mName;
    }

    /** With the list open, starts a download as a web page does, then opens the list again through the toast's route. */
    private DownloadManagerActivity startAndOpen(String query) {
        FunctionRouter.goDownloadActivity();
        started(DownloadManagerActivity.class);
        mUrl += query;
        DownloadManager.getInstance().startDownloadWithManager(mUrl, mName, 0);
        FunctionRouter.goDownloadActivity();
        return started(DownloadManagerActivity.class);
    }

    private View row(DownloadManagerActivity activity) {
        RecyclerView list = ((CRecyclerView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), mName) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private boolean status(DownloadManagerActivity activity, String text) {
        View row = row(activity);
        return row != null && text.contentEquals(((TextView) row.findViewById(R.id.btn_status)).getText());
    }

    private File file() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), mName);
    }

    private byte[] served() throws Exception {
        try (InputStream in = new URL(mUrl.replaceAll("rate=\\d+", "rate=0")).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadRunsToItsEndAndOpens() throws Exception {
        DownloadManagerActivity activity = startAndOpen("?size=20000");

        assertTrue(await(() -> status(activity, "打开")));
        assertArrayEquals(served(), Files.readAllBytes(file().toPath()));
        assertNotNull(withText(row(activity), "文件大小：" + Formatter.formatFileSize(activity, 20000)));

        row(activity).findViewById(R.id.btn_status).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file()), open.getData());

        // the page gave no size: the list shows the downloaded one
        FunctionRouter.goDownloadActivity();
        DownloadManagerActivity again = started(DownloadManagerActivity.class);
        assertNotNull(withText(row(again), "文件大小：" + Formatter.formatFileSize(again, 20000)));
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        DownloadManagerActivity activity = startAndOpen("?size=100000&rate=8000");
        assertTrue(await(() -> status(activity, "暂停")));

        row(activity).findViewById(R.id.btn_status).performClick();
        assertTrue(await(() -> status(activity, "继续")));
        assertFalse(file().exists());

        row(activity).findViewById(R.id.btn_status).performClick();
        assertTrue(await(() -> status(activity, "打开")));
        assertArrayEquals(served(), Files.readAllBytes(file().toPath()));
    }

    @Test
    public void deletingARunningDownloadDropsItsRowAndFile() {
        DownloadManagerActivity activity = startAndOpen("?size=100000&rate=5000");
        assertTrue(await(() -> status(activity, "暂停")));

        withText(activity.findViewById(R.id.toolbar), "编辑").performClick();
        assertTrue(await(() -> row(activity).findViewById(R.id.cb_download).isShown()));
        row(activity).performClick();
        activity.findViewById(R.id.tv_delete).performClick();

        assertTrue(await(() -> row(activity) == null));
        assertNotNull(withText(activity.findViewById(R.id.toolbar), "编辑"));
        for (DownloadTaskModel task : DownloadManager.getInstance().getAllDownloadTasks()) {
            assertFalse(mUrl.equals(task.getUrl()));
        }
        assertFalse(file().exists() || new File(file().getPath() + ".temp").exists());
    }
}
