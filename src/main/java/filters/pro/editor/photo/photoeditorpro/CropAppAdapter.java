/*
 * Builds each row of a crop-app chooser from a CropAppInfo. The base ArrayAdapter inflates the
 * platform dialog row, and getView then replaces the row's text with the app's label and puts the
 * app's icon at its start.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the "Choose Crop App" dialog: each app's icon followed by its label.
 */
public class CropAppAdapter extends ArrayAdapter<CropAppInfo> {

    public CropAppAdapter(Context context, List<CropAppInfo> apps) {
        super(context, android.R.layout.select_dialog_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform select_dialog_item row is a single TextView, which is why this cast holds.
        TextView row = (TextView) super.getView(position, convertView, parent);
        CropAppInfo app = getItem(position);
        row.setText(app.label);
        row.setCompoundDrawablesWithIntrinsicBounds(app.icon, null, null, null);
        return row;
    }
}
