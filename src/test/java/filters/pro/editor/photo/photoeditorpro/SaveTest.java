/*
 * Robolectric tests that drive an editor from Editor.open() through the save button, the save menu
 * item, the wallpaper dialog and the back key. The Wallpaper shadow records the bitmap the editor
 * hands to WallpaperManager in a static field that open() clears before each test, so a test reads
 * null when nothing was set. Saved photos are read back from the Photo Editor Pro folder under
 * external storage and must match mainFrame in size and show the photo's red left and blue right.
 */
package filters.pro.editor.photo.photoeditorpro;

import static filters.pro.editor.photo.photoeditorpro.EditorStartTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Saving the edit, setting it as wallpaper, ViewActivity and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaveTest.Wallpaper.class)
public class SaveTest {

    /** Robolectric's own wallpaper shadow needs an Android 16 class that android-all 15 lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Last bitmap passed to setBitmap; static so the tests can read it without reaching the
         * shadow instance, and null until the editor sets a wallpaper.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            set = bitmap;
            return 1;
        }

        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    private AdjustActivity editor;

    @Before
    public void open() throws Exception {
        // Static state outlives a test, so it is cleared before each one.
        Wallpaper.set = null;
        editor = Editor.open();
    }

    @Test
    public void saveButtonWritesWhatTheFrameShowsAndGoesHome() {
        TextView text = editor.findViewById(R.id.text_pic_dis_id);
        text.setText("WWWW");
        idle();
        editor.findViewById(R.id.button_save).performClick();
        Bitmap saved = savedPhoto(1);
        // Scans the middle row for any pixel with all three channels above 200, which the test
        // takes as the preview text, white by default, written into the saved image.
        boolean white = false;
        for (int x = 0; x < saved.getWidth(); x++) {
            int c = saved.getPixel(x, saved.getHeight() / 2);
            white |= Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200;
        }
        assertTrue(white);
        assertWentHome();
    }

    @Test
    public void menuSaveDoesTheSame() {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        savedPhoto(1);
        assertWentHome();
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEditOpen() throws Exception {
        // A plain file with the save folder's name blocks the folder from being made; storage is
        // created first so createNewFile can succeed.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(folder().createNewFile());
        editor.findViewById(R.id.button_save).performClick();
        // Both paths must fail the same way: one toast each, no activity started, and the editor
        // left open.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void wallpaperYesWithNoCaptureSaysItFailed() {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setwallpaper));
        // Shrinks mainFrame to 0x0 after the dialog opens, so Yes finds nothing to capture.
        editor.findViewById(R.id.mainFrame).layout(0, 0, 0, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertNull(Wallpaper.set);
        assertEquals("Failed to set Wallpaper!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperYesSetsTheScaledCaptureSavesItAndViewActivityShowsTheNewest() throws Exception {
        // An older green photo named 1.jpeg goes in first, so after the save the folder holds two
        // files and the checks must pick the editor's file, not this one.
        folder().mkdirs();
        Bitmap older = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        older.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(folder(), "1.jpeg"))) {
            older.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answerWallpaperDialog(AlertDialog.BUTTON_POSITIVE);
        Bitmap wallpaper = Wallpaper.set;
        DisplayMetrics screen = editor.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertRedLeftBlueRight(wallpaper);
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        savedPhoto(2);

        // Yes also starts ViewActivity, which must show the new red and blue photo rather than the
        // green one.
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
        assertRedLeftBlueRight(((BitmapDrawable) viewed(view).getDrawable()).getBitmap());
    }

    @Test
    public void wallpaperNoSetsNothingAndViewActivityThenShowsNothing() {
        answerWallpaperDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(Wallpaper.set);
        assertFalse(folder().exists());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // ViewActivity started while the folder is missing shows no drawable.
        assertNull(viewed(new Intent(editor, ViewActivity.class)).getDrawable());
    }

    @Test
    public void backAsksBeforeLeavingAndOnlyYesFinishes() {
        // The first back answered No keeps the editor; the second checks the question, and Yes
        // finishes it.
        editor.onBackPressed();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertEquals("Do you want to stop editing?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    private void answerWallpaperDialog(int button) {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setwallpaper));
        assertEquals("Set Wallpaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(button);
    }

    private Bitmap savedPhoto(int count) {
        File[] files = folder().listFiles();
        assertEquals(count, files.length);
        // listFiles gives no fixed order, so the first and last entries are compared by name and
        // the greater wins; with count 1 both are the same file.
        File newest = files[0].getName().compareTo(files[count - 1].getName()) > 0 ? files[0] : files[count - 1];
        assertTrue(newest.getName().endsWith(".jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(newest.getPath());
        View frame = editor.findViewById(R.id.mainFrame);
        // The saved size equals mainFrame's, so the save writes the frame as shown, not the
        // photo's own size.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        assertRedLeftBlueRight(saved);
        return saved;
    }

    private void assertWentHome() {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once.
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Photo Editor Pro");
    }

    private static ImageView viewed(Intent intent) {
        // setup() creates, starts and resumes ViewActivity; the first child of its content root is
        // taken as the ImageView.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        return (ImageView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertRedLeftBlueRight(Bitmap bitmap) {
        assertColor(Color.RED, bitmap.getPixel(10, bitmap.getHeight() / 4));
        assertColor(Color.BLUE, bitmap.getPixel(bitmap.getWidth() - 10, bitmap.getHeight() / 4));
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
