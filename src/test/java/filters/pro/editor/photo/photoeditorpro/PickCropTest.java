/*
 * Tests the editor's photo-source dialog and the hand-off to a crop app. The @Before opens the
 * editor, which has already shown "Select Image". cropApp registers fake activities for the crop
 * action. pick taps an item of the newest dialog and returns the intent started for it, checking
 * its request code: 1 for camera, 3 for the gallery chooser and 2 for crop.
 */
package filters.pro.editor.photo.photoeditorpro;

import static android.app.Activity.RESULT_OK;
import static filters.pro.editor.photo.photoeditorpro.EditorStartTest.assertColor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Picking the photo from the camera or a gallery and cropping it in another app. */
@RunWith(RobolectricTestRunner.class)
public class PickCropTest {

    private AdjustActivity editor;

    @Before
    public void open() throws Exception {
        editor = Editor.open();
    }

    @Test
    public void cameraPhotoGoesThroughTheOnlyCropAppIntoTheEditor() throws Exception {
        // The source dialog is already showing right after opening, with camera first and gallery
        // second.
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Image", shadowOf(select).getTitle().toString());
        assertArrayEquals(new String[]{"Take from camera", "Select from gallery"}, shadowOf(select).getItems());
        cropApp("crop.a");
        // With one crop app registered, item 0 opens the camera under request code 1.
        Intent camera = pick(0, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri source = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(source.getPath());
        // The capture target is a plain file URI, which the test fills with the photo as a camera
        // would.
        assertEquals(Uri.fromFile(file), source);
        Files.copy(Editor.photo().toPath(), file.toPath());
        // The camera answers OK with no data, so the picture exists only in the file named by
        // EXTRA_OUTPUT.
        shadowOf(editor).receiveResult(camera, RESULT_OK, null);

        // With a single crop app the crop starts at once, with no chooser, on request code 2 and
        // with the captured file as data.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(new ComponentName("crop.a", "crop.a.Crop"), crop.intent.getComponent());
        assertEquals(source, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        // The crop app answers with a bitmap under the "data" extra, here 200x200 and green.
        shadowOf(editor).receiveResult(crop.intent, RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView photo = editor.findViewById(R.id.image_middle);
        assertTrue(cropped.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
        Bitmap shown = editor.captureView(editor.findViewById(R.id.mainFrame));
        // Green at both edges shows the cropped bitmap replaced the red and blue photo.
        assertColor(Color.GREEN, shown.getPixel(10, shown.getHeight() / 2));
        assertColor(Color.GREEN, shown.getPixel(shown.getWidth() - 10, shown.getHeight() / 2));
        // The capture file is gone once the crop result has been used.
        assertFalse(file.exists());
    }

    @Test
    public void galleryPickWithTwoCropAppsStartsTheOneTapped() {
        cropApp("crop.a");
        cropApp("crop.b");
        // Item 1 opens a chooser wrapping GET_CONTENT for images, under request code 3.
        Intent chooser = pick(1, 3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri picked = Uri.parse("content://gallery.app/photos/7");
        shadowOf(editor).receiveResult(chooser, RESULT_OK, new Intent().setData(picked));

        // Two crop apps produce a choice dialog whose rows carry cropApp's labels in the order
        // registered.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Crop App", shadowOf(choose).getTitle().toString());
        ListView rows = choose.getListView();
        for (int i = 0; i < 2; i++) {
            TextView row = (TextView) rows.getAdapter().getView(i, null, rows);
            assertEquals(i == 0 ? "crop.a app" : "crop.b app", row.getText().toString());
        }
        // Tapping the second row starts crop.b on request code 2 with the picked URI.
        Intent crop = pick(1, 2);
        assertEquals(new ComponentName("crop.b", "crop.b.Crop"), crop.getComponent());
        assertEquals(picked, crop.getData());
    }

    @Test
    public void cancellingTheCropChoiceDeletesTheSourceAndStartsNoCrop() {
        cropApp("crop.a");
        cropApp("crop.b");
        Intent camera = pick(0, 1);
        Uri source = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(editor).receiveResult(camera, RESULT_OK, null);
        // Cancelling the choice should delete the captured source through the content resolver and
        // start nothing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(List.of(source), shadowOf(editor.getContentResolver()).getDeletedUris());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // The same capture result arrives again. After crop.a is chosen, the crop's data is no
        // longer the deleted source.
        shadowOf(editor).receiveResult(camera, RESULT_OK, null);
        assertNotEquals(source, pick(0, 2).getData());
    }

    @Test
    public void withoutACropAppTheCaptureOnlyGivesTheToast() {
        Intent camera = pick(0, 1);
        shadowOf(editor).receiveResult(camera, RESULT_OK, null);
        // With no app for the crop action, the editor only shows a toast.
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    private Intent pick(int item, int requestCode) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static void cropApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Crop";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = pkg + " app";
        // Only intents that match this action and this type will find the registered app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), info);
    }

    private static void idle() {
        // Runs posted main-thread work, such as dialog item clicks, before the test checks what
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
