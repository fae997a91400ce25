package com.lanrerex.myshop.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrerex.myshop.view.CornerTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Shared helpers of the screens: digests and request signing, number and size formatting,
 * permissions, app info, dialog styling, image transforms, QR codes and sharing.
 */
public class MyUtil {

    /**
     * MD5 of the UTF-8 text as 32 upper-case hex digits. Used for the payment password and the
     * JD open API sign.
     */
    public static String md5Hex(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a request: the "name=value" strings of the sent parameters are sorted ascending,
     * joined with "&" and digested with md5Hex. For example ["s=a", "intime=1"] signs
     * "intime=1&s=a". The list itself is left unsorted.
     */
    public static String getSignString(List<String> params) {
        List<String> sorted = new ArrayList<>(params);
        Collections.sort(sorted);
        return md5Hex(TextUtils.join("&", sorted));
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The number rounded half-up to the given decimals, e.g. ("4.955", 2) gives "4.96" and
     * ("12", 0) gives "12". Text that is not a number is returned as it is.
     */
    public static String formatNumberStr(String number, int decimals) {
        if (TextUtils.isEmpty(number)) {
            return new BigDecimal(0).setScale(decimals).toPlainString();
        }
        try {
            return new BigDecimal(number.trim()).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** The number without trailing zeros, e.g. 20.0 gives "20" and 2.50 gives "2.5". */
    public static String formatNumberDouble(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /** Counts of ten thousand and more in 万 with one decimal, e.g. "12345" gives "1.2万". */
    public static String formatBigNum(String number) {
        try {
            long value = Long.parseLong(number.trim());
            if (value < 10000) {
                return String.valueOf(value);
            }
            return new BigDecimal(value).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).toPlainString() + "万";
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** Seconds as a countdown, "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String cal(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int secs = s % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Half-width characters to full-width ones (a space to the ideographic space), so that a
     * line of mixed text isn't broken early.
     */
    public static String DBCToSBC(String input) {
        if (input == null) {
            return "";
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > 32 && chars[i] < 127) {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Restyles a shown dialog: 14sp buttons, the positive one red and the negative one black,
     * a 16sp red title and a 14sp message. Views that don't exist yet (dialog not shown) are
     * skipped.
     */
    public static void setDialogStyle(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextSize(14);
            positive.setTextColor(Color.RED);
        }
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextSize(14);
            negative.setTextColor(Color.BLACK);
        }
        int titleId = dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        TextView title = titleId > 0 ? (TextView) dialog.findViewById(titleId) : null;
        if (title != null) {
            title.setTextSize(16);
            title.setTextColor(Color.RED);
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(14);
        }
    }

    /** Draws the view and its children in greys (used on mourning days). */
    public static void setViewGray(View view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when every permission is granted. */
    public static boolean permissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when every result of a permission request is granted (and there is at least one). */
    public static boolean permissionAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the app with this package name is installed. */
    public static boolean hasApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in an app store; marketPackage picks the store, "" lets the user
     * choose.
     */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.manager.show("未找到应用商店");
        }
    }

    /** True when the activity is gone or going: null, finishing or destroyed. */
    public static boolean isDestory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when the app's process is the one the user is looking at. */
    public static boolean isForeground(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(activity.getApplicationInfo().processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Round corners of 5dp on all four corners. */
    public static CornerTransform getTransFormFour(Context context) {
        return corners(context, 5, false, false, false, false);
    }

    /** Round corners of 10dp on all four corners. */
    public static CornerTransform getTransFormFour10(Context context) {
        return corners(context, 10, false, false, false, false);
    }

    /** Round top corners of 10dp, for an image on top of a card. */
    public static CornerTransform getTransFormTop(Context context) {
        return corners(context, 10, false, false, true, true);
    }

    /** Round bottom corners of 10dp, for an image at the bottom of a card. */
    public static CornerTransform getTransFormBottom(Context context) {
        return corners(context, 10, true, true, false, false);
    }

    /** Round left corners of 10dp, for an image at the left of a card. */
    public static CornerTransform getTransFormLeft(Context context) {
        return corners(context, 10, false, true, false, true);
    }

    private static CornerTransform corners(Context context, float dp, boolean leftTop, boolean rightTop,
                                           boolean leftBottom, boolean rightBottom) {
        CornerTransform transform = new CornerTransform(context, dip2px(context, dp));
        transform.setExceptCorner(leftTop, rightTop, leftBottom, rightBottom);
        return transform;
    }

    /** A black-on-white QR code of the text, width x height pixels; null if it can't be made. */
    public static Bitmap genQrCode(Context context, String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("MyUtil", "genQrCode: " + e);
            return null;
        }
    }

    /** The signature image that SignLandActivity saved under the given name, or null. */
    public static Bitmap getBitmapByImageName(String imageName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "jiujin"), imageName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** The bitmap as PNG bytes (a WeChat message thumbnail); null for a null bitmap. */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The bitmap as JPEG bytes of at most maxKb kilobytes: the quality is lowered step by step,
     * and then the picture is scaled down, until it fits. Null for a null bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        long maxBytes = maxKb * 1024L;
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (out.size() <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                return out.toByteArray();
            }
            current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
        }
    }

    /** A unique transaction id for a WeChat request, e.g. "miniProgram1700000000000". */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** Puts the image in the gallery and offers it to the share targets the user picks. */
    public static void shareImg(Bitmap bitmap, Activity activity) {
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        if (uri == null) {
            ToastUtil.manager.show("分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
