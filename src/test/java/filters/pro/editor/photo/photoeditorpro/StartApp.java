/*
 * Clicks HomeActivity's first content view, takes the pick intent it starts for a result, answers
 * it with a file Uri, then builds AdjustActivity from the intent HomeActivity starts next. The
 * editor's whole decor view is drawn into an ARGB bitmap the size of the window and saved as a
 * PNG.
 */
package filters.pro.editor.photo.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on the photo file given as -Dphoto (the README tells how): HomeActivity asks for a
 * photo, this answers as the gallery would, the editor opens on it, and what its screen shows is
 * written to -Dout (target/screen.png by default). Not a test: its name keeps it out of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dphoto, getProperty gives null and new File(null) throws NullPointerException.
        File photo = new File(System.getProperty("photo"));
        File out = new File(System.getProperty("out", "target/screen.png"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // A RESULT_OK reply carrying the data Uri is what HomeActivity must accept before it
        // starts the editor.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadowOf(home).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(AdjustActivity.class, edit).setup().get();
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // getAbsoluteFile gives a bare name such as screen.png a parent directory to create;
        // otherwise getParentFile would be null.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
