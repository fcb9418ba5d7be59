/*
 * Stand-in for the styled photo view that AdjustActivity calls as
 * view.setMode(mode).setBrightness(brightness).setContrast(contrast).updateStyle(). It is not the
 * library itself: only these calls exist, and updateStyle() draws the view through one colour
 * matrix built from the mode, brightness and contrast.
 */
package it.chengdazhi.styleimageview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StyleImageView extends ImageView {

    // One 4x5 colour matrix a mode, for modes 1 to 9: plain, blue, grey, sepia, boost (set from
    // the saturation in updateStyle()), green, negative, warm and violet.
    private static final float[][] MODES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {0.5f, 0, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0},
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            null,
            {0.6f, 0, 0, 0, 0, 0, 1, 0, 0, 50, 0, 0, 0.6f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 60, 0, 0.9f, 0, 0, 20, 0, 0, 0.6f, 0, 0, 0, 0, 0, 1, 0},
            {0.9f, 0, 0, 0, 40, 0, 0.5f, 0, 0, 0, 0, 0, 0.9f, 0, 60, 0, 0, 0, 1, 0}
    };

    private int mode = 1;
    private int brightness = 0;
    private float contrast = 1f;

    public StyleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the style mode, 1 to 9. */
    public StyleImageView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Sets the brightness, added to each colour channel (0 to 255 scale). */
    public StyleImageView setBrightness(int brightness) {
        this.brightness = brightness;
        return this;
    }

    /** Sets the contrast, a factor around mid grey: 1 keeps it. */
    public StyleImageView setContrast(float contrast) {
        this.contrast = contrast;
        return this;
    }

    /** Applies mode, brightness and contrast to what the view draws, as one colour matrix. */
    public StyleImageView updateStyle() {
        ColorMatrix matrix = new ColorMatrix();
        if (mode == 5) {
            matrix.setSaturation(2f);
        } else {
            matrix.set(MODES[mode - 1]);
        }
        float shift = brightness + 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
        setColorFilter(new ColorMatrixColorFilter(matrix));
        return this;
    }
}
