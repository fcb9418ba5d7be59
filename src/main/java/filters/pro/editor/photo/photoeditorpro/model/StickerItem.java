/*
 * Pairs a drawable resource id with a category id. Both fields stay public and writable once the
 * item is built.
 */
package filters.pro.editor.photo.photoeditorpro.model;

/**
 * One entry of the sticker list: the drawable shown and added, and the category it belongs to.
 */
public class StickerItem {
    public int resourceId;
    public int categoryId;

    public StickerItem(int resourceId, int categoryId) {
        this.resourceId = resourceId;
        this.categoryId = categoryId;
    }
}
