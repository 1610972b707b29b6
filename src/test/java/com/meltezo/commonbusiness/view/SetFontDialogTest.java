package com.meltezo.commonbusiness.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.meltezo.commonbusiness.R;
import com.meltezo.model.data.common.pref.CommonCPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The font dialog snaps a released bar to the nearest of four sizes and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SetFontDialogTest {

    @Test
    public void aReleasedBarSnapsToTheNearestSizeWhichIsSavedAndShownNextTime() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SetFontDialog(page).show();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);

        release(bar, 14);
        assertEquals(10, bar.getProgress());
        assertEquals(FontSelectBar.FONT_NORMAL, CommonCPref.getInstance().getNewsFontSize());
        release(bar, 25);
        assertEquals(FontSelectBar.FONT_MOST, CommonCPref.getInstance().getNewsFontSize());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        new SetFontDialog(page).show();
        assertEquals(30, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar)).getProgress());
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
