package com.lanrerex.myshop.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lanrerex.myshop.app.MyApplication;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it. Safe to call from any thread.
 */
public class ToastUtil {

    public static final ToastUtil manager = new ToastUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastUtil() {
    }

    public void show(CharSequence text) {
        show(text, false);
    }

    /** Shows the text in the middle of the screen. */
    public void showCenter(CharSequence text) {
        show(text, true);
    }

    private void show(final CharSequence text, final boolean center) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, center);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
