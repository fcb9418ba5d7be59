/*
 * Pairs a drawable resource id with a category id. Both fields are public and can be changed after
 * construction.
 */
package filters.pro.editor.photo.photoeditorpro.model;

/**
 * One entry of the flare list: the drawable shown and added, and the category it belongs to.
 */
public class FlareItem {
    public int resourceId;
    public int categoryId;

    public FlareItem(int resourceId, int categoryId) {
        this.resourceId = resourceId;
        this.categoryId = categoryId;
    }
}
