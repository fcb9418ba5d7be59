/*
 * Builds its layout in code: a full-width strip filled with the starting colour, followed by the
 * fixed swatch array split into rows of PER_ROW squares. Clicking a swatch passes that swatch's
 * colour to the listener and then dismisses the dialog.
 */
package filters.pro.editor.photo.photoeditorpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the current colour above rows of swatches. Tapping a swatch hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Twelve colours, so with PER_ROW at 6 they make exactly two full rows.
     */
    private static final int[] SWATCHES = {
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548
    };
    private static final int PER_ROW = 6;

    /**
     * Used only as the strip's background; it never goes back through the listener.
     */
    private final int initialColor;
    private final OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        // Converts 40 dp to pixels, giving 40 at density 1 and 120 at density 3. The result sets
        // the strip's height and the side of each swatch.
        int size = Math.round(40 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView current = new TextView(getContext());
        current.setText("Current");
        current.setTextColor(Color.GRAY);
        current.setBackgroundColor(initialColor);
        layout.addView(current, LinearLayout.LayoutParams.MATCH_PARENT, size);

        LinearLayout row = null;
        for (int i = 0; i < SWATCHES.length; i++) {
            // A new row starts at index 0 and index 6. Index 0 always starts one, so row is never
            // null at addView.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                layout.addView(row);
            }
            // Copied into a final local so each click listener keeps its own swatch's colour.
            final int color = SWATCHES[i];
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is delivered to the listener before the dialog closes.
                    listener.colorChanged(color);
                    dismiss();
                }
            });
            row.addView(swatch, size, size);
        }
        setContentView(layout);
    }
}
