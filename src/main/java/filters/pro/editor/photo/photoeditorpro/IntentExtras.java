/*
 * Shares one extra key as a constant between code that writes it and code that reads it.
 */
package filters.pro.editor.photo.photoeditorpro;

/**
 * Keys of the extras that start the edit screen.
 */
public class IntentExtras {
    public static final String extraKey = "position";
}
