/** Stand-in for the live SDK's dialog helpers (no registry serves the SDK): plain AlertDialogs. */
package com.aliyun.aliinteraction.uikit.uibase.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

public class DialogUtil {

    public static void confirm(Context context, String content, final Runnable onConfirm, final Runnable onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", (dialog, which) -> onCancel.run())
                .show();
    }

    /**
     * The first action becomes the positive button, the second the negative one and a third the
     * neutral one.
     */
    @SafeVarargs
    public static void showCustomDialog(Context context, String content, final Pair<CharSequence, Runnable>... actions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(false);
        for (int i = 0; i < actions.length && i < 3; i++) {
            final Runnable action = actions[i].second;
            CharSequence text = actions[i].first;
            if (i == 0) {
                builder.setPositiveButton(text, (dialog, which) -> action.run());
            } else if (i == 1) {
                builder.setNegativeButton(text, (dialog, which) -> action.run());
            } else {
                builder.setNeutralButton(text, (dialog, which) -> action.run());
            }
        }
        builder.show();
    }
}
