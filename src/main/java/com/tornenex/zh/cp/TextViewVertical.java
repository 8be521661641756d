/*
 * Lays out and paints text as vertical columns with one routine, drawCols, serving both passes.
 * onMeasure calls it with a null canvas only to count columns and derive the width, and onDraw
 * calls it with the real canvas to paint. Both passes take the characters per column from a height
 * through getRows, so anything that changes the text or its size must request a new layout, or the
 * painted columns and the measured width disagree. The measured width is kept in i_tw for
 * getTextWidth.
 */
package com.tornenex.zh.cp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its text top to bottom in columns that run from right to left. Each line of the text
 * starts a new column, and a line taller than the view wraps into the next column to the left, so
 * a blank line leaves an empty column. The width follows the column count, so a
 * HorizontalScrollView can scroll it; once a width is laid out, message 1 goes to the handler.
 */
public class TextViewVertical extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must never be null, because drawCols calls split on it.
     */
    private String s_txt = "";
    private Handler handler;
    /**
     * Width from the last onMeasure, in pixels, and 0 before the first measure.
     */
    private int i_tw = 0;

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes the x that drawCols computes the middle of a column rather than
        // its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String s) {
        s_txt = s;
        // The column count, and so the width, depends on the text, so a new layout is needed as
        // well as a repaint.
        requestLayout();
        invalidate();
    }

    /**
     * The size is in pixels. Each column is 1.5 sizes wide and each character one size tall.
     */
    public void setTextSize(float f_px) {
        paint.setTextSize(f_px);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int i_c) {
        paint.setColor(i_c);
        // Colour changes no size, so only a repaint is needed.
        invalidate();
    }

    public void setHandler(Handler h) {
        handler = h;
    }

    /**
     * The measured width: every column plus the left and right padding.
     */
    public int getTextWidth() {
        return i_tw;
    }

    /**
     * Characters a column holds at height i_h, at least one.
     */
    private int getRows(int i_h) {
        // Example: height 240, no padding, size 20 gives 12 rows. A view shorter than one
        // character gives 0, which is raised to 1 and so also keeps drawCols from dividing by
        // zero.
        return Math.max(1, (int) ((i_h - getPaddingTop() - getPaddingBottom()) / paint.getTextSize()));
    }

    /**
     * Counts the columns for i_rows characters each and, with a canvas, draws them from the right
     * edge leftwards.
     */
    private int drawCols(Canvas canvas, int i_rows) {
        float f_sz = paint.getTextSize();
        float f_right = getWidth() - getPaddingRight();
        int i_col = 0;
        // A limit of -1 keeps trailing empty strings, so "ab\n\n" gives "ab", "", "", and each
        // empty line takes a column.
        for (String s_line : s_txt.split("\n", -1)) {
            // The null check skips all drawing during measuring, so only the column count below
            // runs.
            for (int i = 0; canvas != null && i < s_line.length(); i++) {
                // Character i of a line goes to column i_col + i / i_rows and row i % i_rows.
                // Example: 12 rows, size 20, i = 13 gives x = right - (i_col + 1.5) * 30 and y =
                // top + 40 - descent, so the baseline sits above the bottom of its cell.
                canvas.drawText(s_line, i, i + 1, f_right - (i_col + i / i_rows + 0.5f) * f_sz * 1.5f,
                        getPaddingTop() + (i % i_rows + 1) * f_sz - paint.descent(), paint);
            }
            // Ceiling division with a minimum of 1. Example: 25 characters in 12 rows take 3
            // columns, and an empty line takes 1.
            i_col += Math.max(1, (s_line.length() + i_rows - 1) / i_rows);
        }
        return i_col;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as the height whatever its mode, and it is also returned as the
        // measured height.
        int i_h = MeasureSpec.getSize(heightMeasureSpec);
        // Example: 5 columns at size 20 give ceil(150) plus the left and right padding.
        i_tw = (int) Math.ceil(drawCols(null, getRows(i_h)) * paint.getTextSize() * 1.5f)
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(i_tw, i_h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (handler != null) {
            // Sent on every size change, including the first layout. The message carries no width,
            // so the receiver reads it from the view.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the laid-out height, which equals the measured height, so the columns land where
        // onMeasure counted them.
        drawCols(canvas, getRows(getHeight()));
    }
}
