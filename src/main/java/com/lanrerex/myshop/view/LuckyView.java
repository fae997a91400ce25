/*
 * Draws a 3x3 prize grid and runs a lottery animation over its cells. init decodes nine default
 * bitmaps and names them "0" to "8". onSizeChanged splits the view into nine square cells, and
 * onDraw fills the highlighted cell and draws a scaled bitmap in each cell. startAnim drives a
 * ValueAnimator whose integer value, taken mod 9, becomes the highlighted index, redrawing on each
 * step. When the animation ends it hands the final index and that index's name to the listener.
 * The next run starts from the previous result.
 */
package com.lanrerex.myshop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrerex.myshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘
 */
public class LuckyView extends View {

    private Paint mPaint;
    private float mStrokeWidth = 10;
    /**
     * Filled by initNineRect in a fixed order: 0-2 is the top row left to right, 3 the right
     * middle, 4-6 the bottom row right to left, 7 the left middle and 8 the centre. Bitmaps and
     * names are matched to cells by this index.
     */
    private List<RectF> mRectFs;
    private int mRectSize;
    private int mRepeatCount = 5;//抽奖的圈数
    /**
     * Cleared on the first animation update and set again on end, so startAnim calls made mid-run
     * are ignored.
     */
    private boolean mShouldStartNextTurn = true;
    private int mStartLuckPosition = 0;
    /**
     * Starts at -1 so that no cell is highlighted before the first run.
     */
    private int mCurrentPosition = -1;
    private int mLuckNum = 0;

    private int[] mLuckyPrizes = {
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image,
            R.drawable.default_image
    };
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> luckyName = new ArrayList<>();

    public LuckyView(Context context) {
        this(context, null);
    }

    public LuckyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mRectFs = new ArrayList<>();
        for(int i = 0;i < 9;i++){
            bitmaps.add(BitmapFactory.decodeResource(getResources(), mLuckyPrizes[i]));
            luckyName.add(i+"");
        }


    }

    public interface OnLuckAnimationEndListener {

        void onLuckAnimationEnd(int position, String luckyName);
    }

    private OnLuckAnimationEndListener mLuckAnimationEndListener;

    public void setLuckAnimationEndListener(OnLuckAnimationEndListener mLuckAnimationEndListener) {
        this.mLuckAnimationEndListener = mLuckAnimationEndListener;
    }

    /**
     * Inputs 9 and 10 become cell 1; any other value is stored as given, for example 4 stays 4.
     */
    public void setLuckNum(int luckNum) {
        if (luckNum == 9 || luckNum == 10) {
            mLuckNum = 1;
        } else {
            mLuckNum = luckNum;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to match the width, so the view is square and onSizeChanged gets
        // equal sides to divide by three.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectSize = Math.min(w, h) / 3;
        mRectFs.clear();
        initNineRect();
    }

    private float left, top;

    /**
     * The right edge comes from getWidth() and each cell's left and top are inset by half the
     * stroke width.
     */
    private void initNineRect() {
        int bottom = getWidth();

        for (int i = 0; i < 3; i++) {
            RectF rectFTop = new RectF(mRectSize * i + mStrokeWidth / 2, mStrokeWidth / 2, mRectSize * (i + 1), mRectSize);
            mRectFs.add(rectFTop);
        }

        RectF rectFTopRight = new RectF(bottom - mRectSize + mStrokeWidth / 2, mRectSize + mStrokeWidth / 2, bottom, mRectSize * 2);
        mRectFs.add(rectFTopRight);

        // For i = 3, 2 and 1 the left edge is width minus one, two and three cells, so the bottom
        // row runs from right to left.
        for (int i = 3; i > 0; i--) {
            RectF rectFBottom = new RectF(bottom - mRectSize * (4 - i) + mStrokeWidth / 2, mRectSize * 2 + mStrokeWidth / 2, bottom - mRectSize * (3 - i), mRectSize * 3);
            mRectFs.add(rectFBottom);
        }

        RectF rectFMiddle = new RectF(mStrokeWidth / 2, mRectSize + mStrokeWidth / 2, mRectSize, mRectSize * 2);
        mRectFs.add(rectFMiddle);
        RectF rectFCenter = new RectF(mRectSize + mStrokeWidth / 2, mRectSize + mStrokeWidth / 2, mRectSize * 2, mRectSize * 2);
        mRectFs.add(rectFCenter);

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawNineRect(canvas);

        drawNineBitmaps(canvas);
    }

    private void drawNineBitmaps(Canvas canvas) {
        RectF rectF;
        for (int i = 0; i < mRectFs.size(); i++) {
            rectF = mRectFs.get(i);
            // With a 300px cell, the bitmap is scaled to 240px and offset by 30px, which leaves an
            // equal margin on every side; both values use integer division. Every index up to 8
            // must exist in bitmaps.
            left = rectF.left + mRectSize / 10;
            top = rectF.top + mRectSize / 10;

            Bitmap bitmap = bitmaps.get(i);
            bitmap = Bitmap.createScaledBitmap(bitmap, mRectSize / 5 * 4, mRectSize / 5 * 4, false);

            canvas.drawBitmap(bitmap, left, top, null);
        }
    }

    private void drawNineRect(Canvas canvas) {
        RectF rectF;
        for (int i = 0; i < mRectFs.size(); i++) {
            rectF = mRectFs.get(i);
            // Only the current cell gets the golden fill. The cell at mLuckNum is always painted
            // with the transparent colour, even when it is the current cell.
            if (mCurrentPosition == i) {
                mPaint.setColor(getResources().getColor(R.color.golden_text));
            } else {
                mPaint.setColor(getResources().getColor(R.color.transparent));
            }
            if (mLuckNum == i) {
                mPaint.setColor(getResources().getColor(R.color.transparent));
            }
            canvas.drawRect(rectF, mPaint);
        }


    }

    public void startAnim() {
        if (!mShouldStartNextTurn) return;

        // With mLuckNum 3 the value runs from mStartLuckPosition to 5*9+3 = 48 over 2000ms, and 48
        // % 9 = 3, so the grid passes through about five laps and stops on cell 3.
        ValueAnimator animator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 9 + mLuckNum).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentPosition(value % 9);
                mShouldStartNextTurn = false;
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            // The start position for the next run is saved as this result. The name is read at the
            // final index, so the names list must have an entry there.
            public void onAnimationEnd(Animator animation) {
                mShouldStartNextTurn = true;
                mStartLuckPosition = mLuckNum;
                if (mLuckAnimationEndListener != null) {
                    mLuckAnimationEndListener.onLuckAnimationEnd(mCurrentPosition, luckyName.get(mCurrentPosition));
                }
            }
        });

        animator.start();

    }

    private void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        invalidate();
    }

    /**
     * names supplies the name passed to the end listener for each cell index.
     */
    public void setBitmap1(List<Bitmap> bitmaps, List<String> names){
        // Replaces both lists without copying them, and each list is read by cell index.
        this.bitmaps = bitmaps;
        luckyName = names;
        invalidate();
    }

    public void setBitmap(List<Bitmap> bitmaps){
        this.bitmaps = bitmaps;
        invalidate();
    }
}
