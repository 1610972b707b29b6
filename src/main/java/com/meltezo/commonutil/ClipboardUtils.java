package com.meltezo.commonutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具
 */
public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The first item of the primary clip as text; null when the clipboard is empty.
     */
    public static CharSequence getText() {
        ClipData clip = manager().getPrimaryClip();
        return clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(ContextUtil.getContext()) : null;
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) ContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
