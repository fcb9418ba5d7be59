package filters.pro.editor.photo.photoeditorpro.edit;

/**
 * State of the edit screen. AdjustActivity creates one and keeps it; it holds nothing yet.
 */
public class EditState {
}
