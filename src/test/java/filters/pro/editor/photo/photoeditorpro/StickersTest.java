/*
 * Robolectric tests that open the sticker or flare list from the editor's buttons and tap its
 * items. They then read colours from a fresh capture of mainFrame at offsets from point P, 16 px
 * right of the frame's centre. The static helpers do the shared steps: open checks which panels
 * hide, tap clicks an item and idles, drag sends a down, move and up from P, and loaded waits on
 * image-loading threads.
 */
package filters.pro.editor.photo.photoeditorpro;

import static filters.pro.editor.photo.photoeditorpro.EditorStartTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sticker and flare lists, the sticker layer, dragging stickers. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    static final int RED = 0xFFE53935, ORANGE = 0xFFFB8C00;

    @Test
    public void stickerListShowsAndTappedStickersStackOnTheLayer() throws Exception {
        AdjustActivity editor = Editor.open();
        View layer = editor.findViewById(R.id.sticker_view);
        assertEquals(View.GONE, layer.getVisibility());
        RecyclerView list = open(editor, R.id.buttonstickers, R.id.recycler_view_necklace);
        assertEquals(28, list.getAdapter().getItemCount());
        assertEquals(View.GONE, editor.findViewById(R.id.recycler_flares).getVisibility());
        tap(list, 4);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Item 2 goes onto the same layer as item 4, and the probes 16 px left and 8 px right of P
        // must then show red and orange.
        tap(list, 2);
        assertColor(RED, probe(editor, -16));
        assertColor(ORANGE, probe(editor, 8));
    }

    @Test
    public void flareListAddsTheFlareItShows() throws Exception {
        AdjustActivity editor = Editor.open();
        RecyclerView list = open(editor, R.id.flares, R.id.recycler_flares);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, editor.findViewById(R.id.recycler_view_necklace).getVisibility());
        ImageView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flares_custom);
        // Once loaded, the centre of the thumbnail must be the flare colour itself, including its
        // alpha 0xAA, used below as 170 of 255.
        assertEquals(0xAAFFA500, loaded(second));
        int photo = probe(editor, 0);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_view).getVisibility());
        int shown = probe(editor, 0);
        // Each channel (shift 16 red, 8 green, 0 blue) must match the flare blended over the photo
        // at 170/255, within 12. For a pure blue photo pixel, red expects 0 + 255*170/255 = 170
        // and blue expects 255 + (0-255)*170/255 = 85.
        for (int shift : new int[] {16, 8, 0}) {
            int c = (photo >> shift) & 255, f = (0xAAFFA500 >> shift) & 255;
            assertEquals(c + (f - c) * 170 / 255, (shown >> shift) & 255, 12);
        }
    }

    @Test
    public void draggedStickerMovesAndATouchBesideItIsLeftToThePhoto() throws Exception {
        AdjustActivity editor = Editor.open();
        RecyclerView list = open(editor, R.id.buttonstickers, R.id.recycler_view_necklace);
        tap(list, 4);
        tap(list, 0);
        View layer = editor.findViewById(R.id.sticker_view);
        // Each drag moves only the sticker under P: the first takes the red one to P+80 and leaves
        // orange at P, and the second moves the orange one to P-80 and uncovers the photo's blue.
        drag(layer, 80);
        assertColor(RED, probe(editor, 80));
        assertColor(ORANGE, probe(editor, 0));
        drag(layer, -80);
        assertColor(ORANGE, probe(editor, -80));
        assertColor(Color.BLUE, probe(editor, 0));
        // A touch near the top, off every sticker, returns false, so the layer leaves it to the
        // views beneath.
        assertFalse(layer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, layer.getWidth() / 2f, 20)));
    }

    static RecyclerView open(AdjustActivity editor, int button, int id) {
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The views root and gallery must both be hidden while a list shows.
        assertEquals(View.GONE, editor.findViewById(R.id.root).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.gallery).getVisibility());
        RecyclerView list = editor.findViewById(id);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** The middle pixel of an image that the image loader fills on other threads, once it shows. */
    static int loaded(ImageView image) throws InterruptedException {
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs up to 100 rounds: a 50 ms real sleep lets loader threads work, a second of looper
        // time delivers what they post, and then the image is redrawn. It stops at the first
        // non-zero centre pixel and returns 0 if none ever came.
        for (int wait = 0; wait < 100 && drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == 0; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            image.draw(new Canvas(drawn));
        }
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for an item that is not laid out, so only
        // visible positions can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pixel dx px right of P, 16 px right of the centre of mainFrame, where the photo is blue. */
    static int probe(AdjustActivity editor, int dx) {
        Bitmap shown = editor.captureView(editor.findViewById(R.id.mainFrame));
        return shown.getPixel(shown.getWidth() / 2 + 16 + dx, shown.getHeight() / 2);
    }

    static void drag(View layer, float dx) {
        float x = layer.getWidth() / 2f + 16, y = layer.getHeight() / 2f;
        // Every event must be consumed, so the down must land on a sticker.
        assertTrue(layer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y)));
        assertTrue(layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx, y)));
        assertTrue(layer.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y)));
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
