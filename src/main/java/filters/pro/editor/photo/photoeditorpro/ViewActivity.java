/*
 * Lists the saved-photos folder on external storage, keeps the file whose name sorts last, and
 * decodes that file into a full-screen ImageView.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the newest image in the "Photo Editor Pro" folder that AdjustActivity saves to, or
 * nothing when there is none. Saved files are named by their time in milliseconds, so the newest
 * has the greatest name.
 */
public class ViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor Pro").listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and the view then
        // stays empty.
        if (saved == null) {
            return;
        }
        File newest = null;
        for (File file : saved) {
            // This is plain string order, so digit names of equal length sort like their numbers;
            // for example "1200.jpg" comes after "1100.jpg".
            if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        if (newest != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(newest.getPath()));
        }
    }
}
