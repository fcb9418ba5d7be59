/*
 * Checks the route into the editor. HomeActivity's button starts an image pick, and the picked URI
 * opens AdjustActivity, whose frame shows the photo unturned. A URI that cannot be read gives a
 * toast and an empty image.
 */
package filters.pro.editor.photo.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the home screen's only button should have started the image pick for a result.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        Uri photo = Uri.fromFile(Editor.photo());
        // Feeds the pick back as an OK result carrying the photo's file URI, as a picker app
        // would.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), edit.getComponent().getClassName());

        // Builds the editor from the exact intent HomeActivity started, so it gets the same
        // extras.
        AdjustActivity editor = Robolectric.buildActivity(AdjustActivity.class, edit).setup().get();
        Bitmap shown = editor.captureView(editor.findViewById(R.id.mainFrame));
        // Red 10 px from the left edge and blue 10 px from the right edge show the photo is drawn
        // across the frame, neither mirrored nor rotated.
        assertColor(Color.RED, shown.getPixel(10, shown.getHeight() / 2));
        assertColor(Color.BLUE, shown.getPixel(shown.getWidth() - 10, shown.getHeight() / 2));
    }

    @Test
    public void unreadablePhotoGivesTheErrorToastAndNoImage() {
        AdjustActivity editor = Editor.open("file:///no/such/photo.jpg");
        // The editor reports the failed read with this toast text.
        assertEquals("Error 404", ShadowToast.getTextOfLatestToast());
        ImageView photo = editor.findViewById(R.id.image_middle);
        // The image view holds a BitmapDrawable whose bitmap is null, not a picture.
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 40, which absorbs JPEG and scaling error.
        assertEquals(Color.red(expected), Color.red(actual), 40);
        assertEquals(Color.green(expected), Color.green(actual), 40);
        assertEquals(Color.blue(expected), Color.blue(actual), 40);
    }
}
