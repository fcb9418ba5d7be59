/*
 * Turns pinch gestures into a scale matrix on the image. Each onScale step multiplies the running
 * zoom by the detector's factor, clamps it, and posts only the ratio to the matrix around the
 * fingers' focus. This keeps the matrix's scale equal to zoom.
 */
package filters.pro.editor.photo.photoeditorpro.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image a two-finger pinch zooms. The zoom never leaves the range that
 * setMinZoom and setMaxZoom give; it starts at 1.
 */
public class TouchImageView extends ImageView {

    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
        // image.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, zoom 1 with factor 0.4 and minZoom 0.5 gives next 0.5, so the
                // matrix is scaled by 0.5. If minZoom exceeds maxZoom, the outer max wins and zoom
                // becomes minZoom.
                float next = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                zoomMatrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /**
     * Changing a limit does not move the current zoom; the new limit applies from the next pinch
     * step.
     */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always returns true so the view keeps receiving every event the detector needs.
        return true;
    }
}
