package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of the 6-digit payment password, drawn as six boxes with a dot for each digit typed.
 * The listener hears the whole text after each change; callers act once its length reaches
 * getTextLength().
 */
public class PwdEditText extends AppCompatEditText {

    private static final int PWD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.rgb(204, 204, 204));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.rgb(51, 51, 51));

        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    /** The number of digits of the password. */
    public int getTextLength() {
        return PWD_LENGTH;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the super constructor, before the listener can be set.
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed digits themselves are never drawn.
        float half = borderPaint.getStrokeWidth() / 2;
        float boxWidth = (getWidth() - half * 2) / PWD_LENGTH;
        float height = getHeight();
        for (int i = 0; i < PWD_LENGTH; i++) {
            box.set(half + i * boxWidth, half, half + (i + 1) * boxWidth, height - half);
            canvas.drawRect(box, borderPaint);
        }
        int typed = getText() == null ? 0 : getText().length();
        float dotRadius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(half + (i + 0.5f) * boxWidth, height / 2, dotRadius, dotPaint);
        }
    }
}
