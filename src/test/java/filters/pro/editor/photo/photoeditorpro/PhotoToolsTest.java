/*
 * Drives AdjustActivity's tool buttons and touch handling through Robolectric. Results are read
 * back from view state, image matrices and captures of the main frame. touch builds multi-pointer
 * MotionEvents with rising times and returns the target's image matrix. scale and angle read a
 * rotation-and-scale matrix, and click idles the main looper so posted work finishes before any
 * assertion.
 */
package filters.pro.editor.photo.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filters, frames, overlays, borders, rotation and touch gestures of the editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {

    private AdjustActivity editor;
    /**
     * Event time moves forward 20 ms for each synthetic event, so gesture detectors see time
     * passing.
     */
    private long time;

    @Test
    public void filtersButtonShowsTheFilterPanelAndHidesTheOthers() throws Exception {
        editor = Editor.open();
        // Each pair is a tool button and the panel it opens. After filters is pressed, all three
        // panels are checked to be hidden.
        int[][] others = {{R.id.frames, R.id.gallery}, {R.id.flares, R.id.recycler_flares},
                {R.id.buttonstickers, R.id.recycler_view_necklace}};
        for (int[] other : others) {
            click(other[0]);
            assertEquals(View.VISIBLE, view(other[1]).getVisibility());
            // Opening another tool's panel hides the filter panel, root.
            assertEquals(View.GONE, view(R.id.root).getVisibility());
            click(R.id.button_filters);
            assertEquals(View.VISIBLE, view(R.id.root).getVisibility());
            for (int id : new int[]{R.id.gallery, R.id.recycler_flares, R.id.recycler_view_necklace}) {
                assertEquals(View.GONE, view(id).getVisibility());
            }
        }
    }

    @Test
    public void effectButtonsApplyTheirModeToThePhoto() throws Exception {
        editor = Editor.open();
        ImageView photo = view(R.id.image_middle);
        assertNull(photo.getColorFilter());
        // Before any effect, pixel (10, 100) of the frame shows the photo's red half.
        EditorStartTest.assertColor(Color.RED, shot().getPixel(10, 100));
        click(R.id.effect_color_blue);
        float[] blue = colorMatrix(photo);
        click(R.id.color4);
        // Pressing color4 must replace the blue effect's matrix rather than leave it in place.
        assertFalse(Arrays.equals(blue, colorMatrix(photo)));
        int grey = shot().getPixel(10, 100);
        // Grey here means the three channels agree within 10 and the level sits between 80 and
        // 200.
        assertEquals(Color.red(grey), Color.green(grey), 10);
        assertEquals(Color.green(grey), Color.blue(grey), 10);
        assertTrue(Color.red(grey) > 80 && Color.red(grey) < 200);
        click(R.id.color1);
        int negative = shot().getPixel(10, 100);
        // The negative turns red into a colour with low red and high green and blue, close to
        // cyan.
        assertTrue(Color.red(negative) < 80 && Color.green(negative) > 150 && Color.blue(negative) > 150);
    }

    @Test
    public void framesOverlaysAndBordersPutTheTappedPictureOnTheirLayer() throws Exception {
        editor = Editor.open();
        // Each row gives the tool button, the layer image it fills, and how many gallery items the
        // tool offers (11, 10 and 11).
        int[][] tools = {{R.id.frames, R.id.frames_imageView, 11},
                {R.id.button_overlay, R.id.overlay_imageView, 10},
                {R.id.button_shape, R.id.borders_imageView, 11}};
        for (int[] tool : tools) {
            click(tool[0]);
            // Captured before any pick, for comparison once the layer is cleared again.
            Bitmap plain = shot();
            Gallery gallery = view(R.id.gallery);
            assertEquals(View.VISIBLE, gallery.getVisibility());
            assertEquals(tool[2], gallery.getAdapter().getCount());
            ImageView layer = view(tool[1]);
            // Items are tapped from last to first so the loop ends on item 0, which clears the
            // layer.
            for (int i = tool[2] - 1; i >= 0; i--) {
                View item = gallery.getAdapter().getView(i, null, gallery);
                gallery.performItemClick(item, i, i);
                if (i > 0) {
                    // Every other item puts its own bitmap on the layer and changes the composed
                    // frame.
                    assertTrue(bitmap((ImageView) item).sameAs(bitmap(layer)));
                    assertFalse(shot().sameAs(plain));
                }
            }
            // After item 0, the layer has no bitmap and the frame matches the earlier capture
            // again.
            assertNull(bitmap(layer));
            assertTrue(shot().sameAs(plain));
        }
    }

    @Test
    public void rotateButtonTurnsThePhotoByAQuarterEachTap() throws Exception {
        editor = Editor.open();
        View photo = view(R.id.image_middle);
        assertEquals(0f, photo.getRotation(), 0f);
        click(R.id.button_rot);
        // Each tap adds 90 to the view's rotation: 0, then 90, then 180.
        assertEquals(90f, photo.getRotation(), 0f);
        click(R.id.button_rot);
        assertEquals(180f, photo.getRotation(), 0f);
    }

    @Test
    public void oneFingerDragMovesThePhotoByTheFingersTravel() throws Exception {
        editor = Editor.open();
        // Down at (50,60), then moves to (70,65) and (80,50). The steps (20,5) and (10,-15) add up
        // to a translation of (30,-10), while the scale stays 1.
        touch(R.id.image_middle, MotionEvent.ACTION_DOWN, 50, 60);
        touch(R.id.image_middle, MotionEvent.ACTION_MOVE, 70, 65);
        float[] m = touch(R.id.image_middle, MotionEvent.ACTION_MOVE, 80, 50);
        assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(-10f, m[Matrix.MTRANS_Y], 0.01f);
        assertEquals(1f, m[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void twoFingersScaleAndTurnThePhoto() throws Exception {
        editor = Editor.open();
        // Fingers 100 px apart on a horizontal line spread to 200 px, still horizontal, giving
        // scale 2 and angle 0.
        float[] m = twoFingers(100, 100, 200, 100, 50, 100, 250, 100);
        assertEquals(2f, scale(m), 0.001f);
        assertEquals(0f, angle(m), 0.1f);
        // A fresh editor, so the second gesture starts from an untouched matrix.
        editor = Editor.open();
        // The gap stays 100 px, but the pair turns from horizontal to vertical around (150,100),
        // giving scale 1 and angle 90.
        m = twoFingers(100, 100, 200, 100, 150, 50, 150, 150);
        assertEquals(1f, scale(m), 0.001f);
        assertEquals(90f, angle(m), 0.1f);
    }

    @Test
    public void fingersStartingTenPixelsApartOrLessDoNotScale() throws Exception {
        editor = Editor.open();
        // A starting gap of 10 px spread to 200 px leaves the scale at 1.
        float[] m = twoFingers(100, 100, 110, 100, 100, 100, 300, 100);
        assertEquals(1f, scale(m), 0.001f);
    }

    @Test
    public void zoomViewPinchesStayWithinHalfToFullSize() throws Exception {
        editor = Editor.open();
        ImageView zoom = view(R.id.imgSize);
        zoom.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // min starts at 9 and max at 0, so the first measured scale replaces both.
        float min = 9, max = 0, s = 0;
        touch(R.id.imgSize, MotionEvent.ACTION_DOWN, 0, 0);
        // The second finger goes down 1000 px from the first.
        touch(R.id.imgSize, pointerDown(), 0, 0, 1000, 0);
        for (int step = 1; step <= 40; step++) {
            // The gap shrinks by 40 each step down to 200 at step 20, then grows back to 1000 at
            // step 40. Squeezing to 200 would reach 0.2 but stops at 0.5. Spreading 5-fold from
            // there would reach 2.5 but stops at 1.
            int span = step <= 20 ? 1000 - 40 * step : 200 + 40 * (step - 20);
            touch(R.id.imgSize, MotionEvent.ACTION_MOVE, 0, 0, span, 0);
            s = scale(values(zoom.getImageMatrix()));
            min = Math.min(min, s);
            max = Math.max(max, s);
        }
        assertEquals(0.5f, min, 0.001f);
        assertEquals(1f, max, 0.001f);
        assertEquals(1f, s, 0.001f);
    }

    /**
     * p holds the first finger's start, then the pair's start, then both fingers' end positions.
     * The method returns the photo's matrix after the single move.
     */
    private float[] twoFingers(float... p) {
        touch(R.id.image_middle, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(R.id.image_middle, pointerDown(), p[0], p[1], p[2], p[3]);
        return touch(R.id.image_middle, MotionEvent.ACTION_MOVE, p[4], p[5], p[6], p[7]);
    }

    private static int pointerDown() {
        // This is ACTION_POINTER_DOWN for pointer index 1: 5 | (1 << 8) = 261.
        return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private float[] touch(int id, int action, float... xy) {
        // xy holds one x,y pair per pointer, and each pointer's id equals its index.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        ImageView v = view(id);
        // Dispatched rather than handed to onTouchEvent, so touch listeners set on the view also
        // see the event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        return values(v.getImageMatrix());
    }

    private static float[] values(Matrix matrix) {
        float[] m = new float[9];
        matrix.getValues(m);
        return m;
    }

    private static float scale(float[] m) {
        // For a matrix that scales by s and turns by θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ,
        // so their hypotenuse is s.
        return (float) Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]);
    }

    private static float angle(float[] m) {
        // atan2 of the same two entries gives θ, converted here to degrees.
        return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }

    private static float[] colorMatrix(ImageView photo) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private Bitmap shot() {
        return editor.captureView(view(R.id.mainFrame));
    }
}
