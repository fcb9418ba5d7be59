/*
 * Test helper. photo() writes a two-colour JPEG to a temp file, and open() starts AdjustActivity
 * through Robolectric with that file's URI.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test fixture: a photo file, and the editor opened on a URI as HomeActivity opens it. */
final class Editor {

    /** A 200x150 JPEG, red on its left half and blue on its right half. */
    static File photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 100 to 199 turn blue, so pixels with x below 100 stay red.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // createTempFile gives a fresh name on each call, so every test gets its own file.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colours close but not exact, which is why the tests compare
            // channels with a tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static AdjustActivity open(String imageUri) {
        // setup() drives the activity through create, start, resume and becoming visible before
        // returning it.
        return Robolectric.buildActivity(AdjustActivity.class,
                new Intent().putExtra("imageUri", imageUri)).setup().get();
    }

    static AdjustActivity open() throws IOException {
        return open(Uri.fromFile(photo()).toString());
    }
}
