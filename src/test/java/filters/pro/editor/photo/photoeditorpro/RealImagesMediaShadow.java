/*
 * Intercepts only getBitmap and forwards it to Android's code through the reflector interface
 * declared below. The editor tests depend on this both when reading the photo and when a URI
 * fails.
 */
package filters.pro.editor.photo.photoeditorpro;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;

/**
 * Robolectric's own shadow answers MediaStore.Images.Media.getBitmap with a blank bitmap. This one
 * runs Android's code instead, so the editor reads the real photo, and an unreadable URI throws.
 */
@Implements(MediaStore.Images.Media.class)
public class RealImagesMediaShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The reflector reaches the real static method directly, skipping any shadow, so this call
        // does not loop back into itself.
        return reflector(MediaReflector.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
    }
}
