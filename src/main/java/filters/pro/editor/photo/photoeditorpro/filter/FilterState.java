package filters.pro.editor.photo.photoeditorpro.filter;

/**
 * State of the filter tool. AdjustActivity creates one and keeps it; it holds nothing yet.
 */
public class FilterState {
}
