/*
 * Keeps an ordered list of bitmaps with centres and draws them in list order, so later ones cover
 * earlier ones. A sticker's centre may be null until the view has a size; centerOf fills it in on
 * the first draw or hit test, and only stickers with a centre are drawn or can be grabbed. The
 * fields dragged, lastX and lastY carry one drag from ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
 */
package filters.pro.editor.photo.photoeditorpro.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer over the photo. Every added bitmap is drawn, the newest on top. A finger that
 * goes down on a sticker drags it; a touch beside every sticker is left to the views below.
 */
public class StickerBtn extends View {

    private static class Sticker {
        final Bitmap bitmap;
        /**
         * Null until the view has a size; after that, drags move it in place.
         */
        PointF center;

        Sticker(Bitmap bitmap, PointF center) {
            this.bitmap = bitmap;
            this.center = center;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The sticker under the current finger, or null when the gesture started beside every sticker.
     */
    private Sticker dragged;
    /**
     * The last finger position, so that each move shifts the sticker only by the step since the
     * previous event.
     */
    private float lastX;
    private float lastY;

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one more sticker centred on the given point, or on the middle of this view when the
     * point is null.
     */
    public void addBitmap(Bitmap bitmap, PointF center) {
        // The point is copied, so dragging this sticker never moves the caller's PointF.
        stickers.add(new Sticker(bitmap, center == null ? null : new PointF(center.x, center.y)));
        invalidate();
    }

    // A sticker added before this view had its size is placed once the size is known.
    private PointF centerOf(Sticker sticker) {
        // getWidth() is 0 before layout, so the centre stays null and the sticker is skipped until
        // then.
        if (sticker.center == null && getWidth() > 0) {
            sticker.center = new PointF(getWidth() / 2f, getHeight() / 2f);
        }
        return sticker.center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            PointF center = centerOf(sticker);
            if (center != null) {
                // The bitmap is shifted by half its size so the centre lands in its middle; a
                // 100x60 bitmap centred at (200,150) is drawn from (150,120).
                canvas.drawBitmap(sticker.bitmap, center.x - sticker.bitmap.getWidth() / 2f,
                        center.y - sticker.bitmap.getHeight() / 2f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = stickerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Returning false on a miss means this view gets no more events of the gesture, so
                // the views below handle it.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                // center is non-null here because stickerAt only returns stickers that have one.
                dragged.center.offset(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragged != null;
                dragged = null;
                return wasDragging;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is under
                // way.
                return dragged != null;
        }
    }

    private Sticker stickerAt(float x, float y) {
        // The list is searched from its end, the reverse of drawing order, so the sticker drawn on
        // top wins where several overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            PointF center = centerOf(sticker);
            // This is an inclusive box test; for the 100x60 bitmap at (200,150), x from 150 to 250
            // and y from 120 to 180 count as hits.
            if (center != null && Math.abs(x - center.x) <= sticker.bitmap.getWidth() / 2f
                    && Math.abs(y - center.y) <= sticker.bitmap.getHeight() / 2f) {
                return sticker;
            }
        }
        return null;
    }
}
