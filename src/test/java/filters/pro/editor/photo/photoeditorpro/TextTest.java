/*
 * Robolectric tests of the text dialog opened by button_text: its OK and Cancel buttons, the font
 * dialog and colour picker it opens, and dragging the preview text on mainFrame. The click helper
 * idles the main looper and returns the latest dialog shown. That is the dialog the click opened,
 * or an earlier one when the click opens none. The preview and the dialog's field must end up with
 * the same typeface, size and colour.
 */
package filters.pro.editor.photo.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text dialog, its font and colour pickers, and dragging the text. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void okPutsTypedTextOnThePreviewAndCancelDoesNot() throws Exception {
        AdjustActivity editor = Editor.open();
        TextView preview = editor.findViewById(R.id.text_pic_dis_id);
        Dialog dialog = click(editor.findViewById(R.id.button_text));
        assertTrue(dialog.isShowing());
        // OK with an empty field leaves the dialog open and the preview empty.
        click(dialog.findViewById(R.id.ok_btn_id));
        assertTrue(dialog.isShowing());
        assertEquals("", preview.getText().toString());
        type(dialog, "Hello");
        click(dialog.findViewById(R.id.ok_btn_id));
        assertFalse(dialog.isShowing());
        assertEquals("Hello", preview.getText().toString());

        dialog = click(editor.findViewById(R.id.button_text));
        type(dialog, "Bye");
        // Cancel closes the dialog without copying the typed text.
        click(dialog.findViewById(R.id.cancel_btn_id));
        assertFalse(dialog.isShowing());
        assertEquals("Hello", preview.getText().toString());
    }

    @Test
    public void fontChoicesStyleFieldAndPreviewOnlyOnceTextIsTyped() throws Exception {
        AdjustActivity editor = Editor.open();
        TextView preview = editor.findViewById(R.id.text_pic_dis_id);
        Dialog dialog = click(editor.findViewById(R.id.button_text));
        EditText field = dialog.findViewById(R.id.editText1_id_text);
        Typeface before = preview.getTypeface();
        Dialog font = click(dialog.findViewById(R.id.fontsze));
        assertNotSame(dialog, font);
        TextView style = font.findViewById(R.id.text2_style_id);
        // A style tapped before any text is typed changes neither typeface.
        click(style);
        assertSame(before, preview.getTypeface());
        assertSame(before, field.getTypeface());

        type(dialog, "Hi");
        click(style);
        // Once text is typed, the style's own Typeface object goes to both the field and the
        // preview, as assertSame shows.
        assertNotSame(before, style.getTypeface());
        assertSame(style.getTypeface(), field.getTypeface());
        assertSame(style.getTypeface(), preview.getTypeface());
        click(font.findViewById(R.id.fontsize1_id));
        // getTextSize reports pixels, and the size button must give 18 on both.
        assertEquals(18f, field.getTextSize(), 0.01f);
        assertEquals(18f, preview.getTextSize(), 0.01f);
        // The font choices leave the preview text empty; only the font dialog's OK copies Hi onto
        // it.
        assertEquals("", preview.getText().toString());
        click(font.findViewById(R.id.ok_btn_id));
        assertFalse(font.isShowing());
        assertEquals("Hi", preview.getText().toString());
    }

    @Test
    public void pickedColourGoesToFieldAndPreview() throws Exception {
        AdjustActivity editor = Editor.open();
        TextView preview = editor.findViewById(R.id.text_pic_dis_id);
        Dialog dialog = click(editor.findViewById(R.id.button_text));
        Dialog picker = click(dialog.findViewById(R.id.font_color_id));
        // The picker's content holds one group of swatches. Index 0 is a Current label in the
        // current colour, white before any pick, and index 2 is a group whose first view is green.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        TextView current = (TextView) swatches.getChildAt(0);
        assertEquals("Current", current.getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) current.getBackground()).getColor());
        View green = ((ViewGroup) swatches.getChildAt(2)).getChildAt(0);
        assertEquals(Color.GREEN, ((ColorDrawable) green.getBackground()).getColor());
        click(green);
        // A swatch tap closes the picker and colours both the field and the preview.
        assertFalse(picker.isShowing());
        assertEquals(Color.GREEN, preview.getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) dialog.findViewById(R.id.editText1_id_text)).getCurrentTextColor());
    }

    @Test
    public void previewFollowsTheFinger() throws Exception {
        AdjustActivity editor = Editor.open();
        TextView preview = editor.findViewById(R.id.text_pic_dis_id);
        Dialog dialog = click(editor.findViewById(R.id.button_text));
        type(dialog, "Drag me");
        click(dialog.findViewById(R.id.ok_btn_id));
        ViewGroup frame = editor.findViewById(R.id.mainFrame);
        // The down lands 10 px right of and below the preview's x and y, and a move of +40, -30
        // must shift the preview by the same amount, within half a pixel.
        float x = preview.getX(), y = preview.getY(), downX = x + 10, downY = y + 10;
        assertTrue(frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, downX, downY)));
        assertTrue(frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, downX + 40, downY - 30)));
        // Runs what the move posted before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 40, preview.getX(), 0.5f);
        assertEquals(y - 30, preview.getY(), 0.5f);
    }

    static Dialog click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.editText1_id_text)).setText(text);
    }

    static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
