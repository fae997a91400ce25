/*
 * Reads the text of a QR code from an image file. decodeFile loads the picture at a reduced sample
 * size, and syncDecodeQRCode(Bitmap) copies its pixels into a ZXing luminance source. That source
 * is decoded first with HybridBinarizer and, if no code is found, with GlobalHistogramBinarizer.
 * Each call builds its own reader, and all calls share the read-only HINTS map, which limits
 * decoding to QR codes.
 */
package com.lanrerex.myshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file. Slow: call it off the main thread.
 */
public class QRCodeDecoder {

    /** Longest side the picture is scaled down to before decoding. */
    private static final int MAX_SIDE = 800;

    /**
     * Filled once in the static block and passed to every new reader: QR_CODE only, TRY_HARDER on,
     * and UTF-8 as the character set.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /** The text of the QR code in the picture at path, or null when none is found. */
    public static String syncDecodeQRCode(String path) {
        // decodeFile returns null when BitmapFactory cannot decode the file, and the overload then
        // returns null.
        return syncDecodeQRCode(decodeFile(path));
    }

    private static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Since decodeFile keeps the longest side near MAX_SIDE, this array stays small, e.g. 800
        // x 600 gives 480,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(HINTS);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // The reader is cleared before the second attempt so the failed pass leaves no state
            // behind.
            reader.reset();
            try {
                // The fallback reuses the same luminance source with a global threshold, which can
                // succeed where the local one failed.
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e2) {
                return null;
            }
        } finally {
            // Runs on every path, including the early return null.
            reader.reset();
        }
        return result.getText();
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles until the longest side fits, e.g. 3000 px gives 3000, 1500, then 750,
        // so the sample is 4.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
