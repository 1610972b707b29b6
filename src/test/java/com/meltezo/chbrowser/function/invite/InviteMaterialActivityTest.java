package com.meltezo.chbrowser.function.invite;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.invite.activity.InviteMaterialActivity;
import com.meltezo.router.function.FunctionRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invite texts are listed and a tap copies one with the download link. */
@RunWith(RobolectricTestRunner.class)
public class InviteMaterialActivityTest {

    @Test
    public void copyingAMaterialPutsItsTextAndLinkOnTheClipboard() {
        FunctionRouter.goInviteMaterialActivity();
        InviteMaterialActivity activity = started(InviteMaterialActivity.class);
        String[] texts = activity.getResources().getStringArray(R.array.invite_material_desc);

        View item = (View) withText(activity.findViewById(R.id.recycler_view), texts[1]).getParent();
        item.findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(texts[1] + "http://a.app.qq.com/o/simple.jsp?pkgname=com.huoguo.browser",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(await(() -> toasted("已复制文字，图片已保存")));
    }
}
