/*
 * Plain holder read by CropAppAdapter for each row's label and icon, with the intent kept
 * alongside.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app that can crop the picked image: its name and icon for the chooser, and the intent that
 * starts it.
 */
public class CropAppInfo {
    public CharSequence label;
    public Drawable icon;
    public Intent intent;
}
