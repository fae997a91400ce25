package com.lanrerex.myshop.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * Colour helpers.
 */
public class ColorUtil {

    private static final Random random = new Random();

    /** A random, bright and saturated colour that reads well on the dark live screen. */
    public static int randomColor() {
        float hue = random.nextInt(360);
        return Color.HSVToColor(new float[]{hue, 0.6f, 1f});
    }
}
