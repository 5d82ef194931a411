/*
 * Draws a page indicator along the bottom of a horizontal RecyclerView: a centred row of short
 * rounded line segments, one per adapter item. It also adds a bottom margin under each item. Sizes
 * are pixels scaled by the system display density, which the static block reads once. Each draw
 * pass first paints every segment in dotColor. It then finds the first visible item through the
 * LinearLayoutManager and overlays it in selectedColor, sliding toward the next segment as that
 * item scrolls off the left edge. setColors changes the colours used from the next draw on.
 */
package com.valneto.tambolagenerator.Paperless;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DottedLineDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scale from system display metrics, used to turn the constants below into pixels, e.g. 16 at
     * density 2 gives a 32 px segment.
     */
    private static final float density;
    private final int bottomMargin;
    private final int bottomOffset;
    private final float dotGap;
    private final float dotLength;
    private final AccelerateDecelerateInterpolator interpolator;
    private final Paint paint;
    private int dotColor;
    private int selectedColor;
    private final float strokeWidth;

    public DottedLineDecoration() {
        this.bottomOffset = (int) (4 * density);
        this.bottomMargin = (int) (8 * density);
        this.strokeWidth = 2 * density;
        this.selectedColor = Color.WHITE;
        this.dotColor = 1728053247;
        this.dotLength = 16 * density;
        this.dotGap = 4 * density;
        this.interpolator = new AccelerateDecelerateInterpolator();
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        this.paint = paint;
    }

    public final void setColors(int selectedColor, int dotColor) {
        this.selectedColor = selectedColor;
        this.dotColor = dotColor;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A RecyclerView with no adapter, or no layout manager, makes this method throw instead of
        // drawing.
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // Segments plus the gaps between them: with dotLength 32, dotGap 8 and 5 items, 5*32 +
            // 4*8 = 192; max keeps the gap term at zero when there are no items.
            float rowWidth = (this.dotLength * itemCount) + (this.dotGap * Math.max(0, itemCount - 1));
            // Centres the row, e.g. width 1080 gives (1080 - 192) / 2 = 444.
            float startX = (parent.getWidth() - rowWidth) / 2.0f;
            // Half the bottom offset above the parent's bottom edge, one pixel lower: height 500
            // with bottomOffset 8 gives 500 - 4 + 1 = 497.
            float y = (parent.getHeight() - (this.bottomOffset / 2.0f)) + 1.0f;
            drawDots(c, startX, y, itemCount);
            // The cast requires a LinearLayoutManager or subclass; any other layout manager throws
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager != null) {
                // NO_POSITION means nothing is laid out, so only the plain row is drawn.
                int index = layoutManager.findFirstVisibleItemPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                View view = layoutManager.findViewByPosition(index);
                if (view != null) {
                    int left = view.getLeft();
                    int viewWidth = view.getWidth();
                    // As the item scrolls left its left edge goes negative: left -270 with width
                    // 1080 gives 0.25, which the ease-in-out curve maps to about 0.15.
                    drawSelectedDot(c, startX, y, index, this.interpolator.getInterpolation((float) (left * (-1)) / viewWidth), itemCount);
                    return;
                }
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    /**
     * Draws count segments left to right, one step apart; a count of zero draws nothing.
     */
    private final void drawDots(Canvas c, float startX, float y, int count) {
        this.paint.setColor(this.dotColor);
        float dotStep = this.dotLength + this.dotGap;
        float x = startX;
        for (int i = 0; i < count; i++) {
            c.drawLine(x, y, x + this.dotLength, y, this.paint);
            x += dotStep;
        }
    }

    // Draws the current page's line, split across it and the next one while scrolling.
    private final void drawSelectedDot(Canvas c, float startX, float y, int index, float fraction, int count) {
        this.paint.setColor(this.selectedColor);
        float dotStep = this.dotLength + this.dotGap;
        // Zero fraction means the page sits flush, so the whole segment is drawn at its slot.
        if (fraction == 0.0f) {
            float dotStart = startX + (dotStep * index);
            c.drawLine(dotStart, y, dotStart + this.dotLength, y, this.paint);
            return;
        }
        float dotStart = startX + (index * dotStep);
        // While scrolling, the line is split. With dotLength 32 and fraction 0.25, split is 8, so
        // index keeps 8..32 and the next slot gets 0..8, one line length in total.
        float split = this.dotLength * fraction;
        c.drawLine(dotStart + split, y, dotStart + this.dotLength, y, this.paint);
        // The last slot has no successor, so scrolling past it only shrinks its segment.
        if (index < count - 1) {
            float next = dotStart + dotStep;
            c.drawLine(next, y, next + split, y, this.paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom margin, whatever its position.
        outRect.bottom = this.bottomMargin;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        // Runs once at class load, so all instances share the density read here and later display
        // changes are not seen.
        new Companion();
        density = Resources.getSystem().getDisplayMetrics().density;
    }
}
