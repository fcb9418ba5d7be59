/*
 * Shows a single button that asks any app for an image with ACTION_GET_CONTENT, then hands the
 * returned URI to AdjustActivity as a string extra. A result with another request code, a cancel,
 * or no data starts nothing.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen. Its one button asks for a photo, and the picked photo opens in AdjustActivity.
 * Saving an edit comes back here.
 */
public class HomeActivity extends Activity {

    /**
     * Request code that onActivityResult matches to tell this pick apart from other results.
     */
    static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pickButton = new Button(this);
        pickButton.setText("Pick a photo");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
        setContentView(pickButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, AdjustActivity.class);
            // Passed as a string under "imageUri", so the receiving screen has to read that same
            // key.
            edit.putExtra("imageUri", data.getData().toString());
            startActivity(edit);
        }
    }
}
