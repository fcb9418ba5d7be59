/*
 * Edits one photo and saves what the screen shows. onCreate loads the image named by the intent's
 * "imageUri" extra into a StyleImageView and wires tool buttons that switch between a filter
 * panel, one Gallery strip shared by frames, overlays and borders, and RecyclerViews of stickers
 * and flares; touch handlers pan, pinch and rotate the photo and drag a text label. Saving and
 * setting the wallpaper both capture mainFrame through captureView, so every layer inside it is
 * stored. A picker shown at start routes camera or gallery images through an external crop app via
 * onActivityResult request codes 1 to 3.
 */
package filters.pro.editor.photo.photoeditorpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import filters.pro.editor.photo.photoeditorpro.custom.StickerBtn;
import filters.pro.editor.photo.photoeditorpro.custom.TouchImageView;
import filters.pro.editor.photo.photoeditorpro.dialog.ColorPickerDialog;
import filters.pro.editor.photo.photoeditorpro.edit.EditState;
import filters.pro.editor.photo.photoeditorpro.filter.FilterState;
import filters.pro.editor.photo.photoeditorpro.model.FlareItem;
import filters.pro.editor.photo.photoeditorpro.model.StickerItem;

import it.chengdazhi.styleimageview.StyleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdjustActivity extends Activity {

    StyleImageView mainImageView;
    FrameLayout mainFrame;
    /**
     * Filled by readScreenSize at the start of onCreate and 0 before that. The wallpaper handler
     * reads its own sizes from DisplayMetrics and does not use these.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    final int dragMode = 1;
    /**
     * Static, so all instances share one slot; each onCreate stores its own view here, and both
     * adapters add bitmaps to whichever view was stored last.
     */
    public static StickerBtn stickerView;
    FilterState filterState;
    /**
     * Both start false on a new instance, so the tail of onCreate takes the branches that build
     * the sticker and flare lists and then sets both to true.
     */
    public boolean stickersLoaded = false;
    public boolean flaresLoaded = false;
    EditState editState = new EditState();
    ImageView saveButton;
    LinearLayout rootLayout;
    EditText inputEditText;
    TextView textPreview;
    Button cancelButton;
    Button okButton;
    TextView text1Style;
    TextView text2Style;
    TextView text3Style;
    TextView text4Style;
    TextView text5Style;
    TextView text6Style;
    TextView text7Style;
    TextView text8Style;
    TextView text9Style;
    TextView text10Style;
    TextView text11Style;
    TextView text12Style;
    TextView text13Style;
    TextView text14Style;
    TextView text15Style;
    TextView fontSize1Option;
    TextView fontSize2Option;
    TextView fontSize3Option;
    TextView fontSize4Option;
    TextView fontSize5Option;
    TextView fontSize6Option;
    TextView fontSize7Option;
    TextView fontSize8Option;
    TextView fontSize9Option;
    TextView fontSize10Option;
    TextView fontSize11Option;
    TextView fontSize12Option;
    TextView fontSize13Option;
    TextView fontSize14Option;
    TextView fontSize15Option;

    TextView text1_3dStyle;
    TextView text2_3dStyle;
    TextView text3_3dStyle;
    TextView text4_3dStyle;
    TextView text5_3dStyle;
    TextView text6_3dStyle;
    TextView text7_3dStyle;
    TextView text8_3dStyle;
    TextView text9_3dStyle;
    TextView text10_3dStyle;

    TextView fontSize16Option;
    TextView fontSize17Option;
    TextView fontSize18Option;
    TextView fontSize19Option;
    TextView fontSize20Option;
    ImageView textButton;
    Button fontSizeButton;
    Button fontColorButton;
    String enteredText;
    /**
     * Decoded from imageUri in onCreate; it stays null when loading throws IOException, and the
     * main view is then given a null bitmap.
     */
    Bitmap originalBitmap;
    /**
     * Holds the last bitmap decoded by either the sticker or the flare adapter; each tap replaces
     * it with a fresh decode of the tapped resource.
     */
    Bitmap flareBitmap;
    private ImageView greenButton;
    private ImageView blueButton;
    private ImageView boostButton;
    /**
     * One Gallery serves frames, overlays and borders; each of those buttons gives it a new
     * adapter and click listener, so only the tool tapped last responds to item clicks.
     */
    Gallery gallery;
    ImageView framesImageView;
    ImageView framesButton;
    ImageView overlayButton;
    ImageView rotateButton;
    ImageView filtersButton;
    LinearLayout adjust2Layout;
    ImageView bordersButton;
    ImageView rotButton;
    float rotationStep = 90f; // Define an increment (90 degrees)
    private ImageView overlayImageView;
    private ImageView bordersImageView;
    ImageView flaresButton;
    ImageView stickersButton;
    private RecyclerView stickersRecycler;
    private RecyclerView flaresRecycler;
    private StickerAdapter stickerAdapter;
    private FlareAdapter flareAdapter;
    private Uri imageUri;
    /**
     * Set just before the camera capture, or to the picked URI after a gallery pick; it is the
     * data sent to the crop app and the file removed after cropping or when the crop chooser is
     * cancelled.
     */
    private Uri cameraImageUri;

    private TouchImageView zoomImageView;
    /**
     * Difference between the text label's position and the raw touch point, taken at ACTION_DOWN
     * so the label keeps its grab point under the finger instead of jumping to it.
     */
    float touchOffsetX;
    float touchOffsetY;
    private ImageView brightnessButton;
    private ImageView color4Button;
    private ImageView color1Button;
    private ImageView color2Button;
    private ImageView color3Button;
    private ImageView color6Button;
    private final int[] colorPalette = {0xFF0000FF, 0xFF00FF00, 0xFFFF0000, 0xFFCCCCCC, 0xFFFF00FF, 0xFF00FFFF, 0xFFFFFF00, 0xFFFFFFFF};

    /**
     * imageMatrix is what the main view draws with once it is in MATRIX mode; savedMatrix is a
     * snapshot taken when a gesture starts, and every MOVE rebuilds imageMatrix from that snapshot
     * so changes do not pile up from event to event.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int touchMode = 0;
    /**
     * First finger's position at ACTION_DOWN, the origin every drag offset is measured from.
     */
    private PointF startPoint = new PointF();
    /**
     * Centre between the two fingers when a pinch starts; used as the scale pivot for the whole
     * pinch.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch started, the denominator of the scale ratio; it starts at 1 so
     * it is never zero before the first pinch.
     */
    private float oldDist = 1f;
    /**
     * Angle in degrees of the line between the two fingers when the second one went down; rotation
     * is measured against it.
     */
    private float startAngle = 0f;
    private float currentAngle = 0f;
    /**
     * Null until the first second-finger press; the MOVE case applies rotation only after it has
     * been set.
     */
    private float[] pointerCoords = null;
    Typeface arialFont;
    Typeface brookeFont;
    Typeface cfSpaceshipFont;
    Typeface csFont;
    Typeface droidSansFont;
    Typeface droidSerifBoldItalicFont;
    Typeface droidSerifFont;
    Typeface liberationMonoBoldItalicFont;
    Typeface monospaceBoldFont;
    Typeface monospaceObliqueFont;
    Typeface palermoBoldFont;
    Typeface slabThingFont;
    Typeface texGyreCursorBoldFont;
    Typeface slabThingAltFont;
    Typeface timeburnerFont;

    Typeface agentOrangeFont;
    Typeface boyzGrossShadowFont;
    Typeface cantateBeveledFont;
    Typeface funkyMuskratFont;
    Typeface holidayFont;
    Typeface komikaFont;
    Typeface mingInBlingFont;
    Typeface orangeJuiceFont;
    Typeface reliantBeveledFont;
    Typeface fontThreeDimRightwardsRound;

    /**
     * Hold the input text read by the font-style handlers; each handler uses its copy only to
     * check that the input is not empty.
     */
    String styledText1,styledText2, styledText3,styledText4,styledText5,styledText6,styledText7,styledText8,styledText9,styledText10,styledText11,styledText12,styledText13,styledText14,styledText15;

    /**
     * Stores the default display's size in pixels in screenWidth and screenHeight and prints both
     * to standard output. Display.getSize reports the area available to the app, which can be
     * smaller than the full panel when system bars take space.
     */
    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        System.out.println("widthX : " + screenWidth);
        System.out.println("heightY : " + screenHeight);

    }

    /**
     * Feeds border thumbnails to the Gallery strip. Each getView call builds a fresh 200 by 200
     * pixel ImageView, ignoring convertView, and stretches the drawable with FIT_XY to fill it.
     * getItem and getItemId both return the position, so callers work by index into the two
     * arrays.
     */
    private class BorderAdapter extends BaseAdapter {
        private Context context;

        public BorderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return borderIds.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(borderIds[i]);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /**
         * Read by the borders click listener to pick the drawable to apply, while borderIds is
         * what the strip shows; both list the same entries in the same order, so tapping item i
         * applies the drawable seen at i. Slot 0 is the none entry, which the listener handles by
         * clearing the image.
         */
        public Integer[] borderThumbs = {
                R.drawable.none,
                R.drawable.border1,
                R.drawable.border2,
                R.drawable.border3,
                R.drawable.border4,
                R.drawable.border5,
                R.drawable.border6,
                R.drawable.border7,
                R.drawable.border8,
                R.drawable.border9,
                R.drawable.border10
        };

        public Integer[] borderIds = {
                R.drawable.none,
                R.drawable.border1,
                R.drawable.border2,
                R.drawable.border3,
                R.drawable.border4,
                R.drawable.border5,
                R.drawable.border6,
                R.drawable.border7,
                R.drawable.border8,
                R.drawable.border9,
                R.drawable.border10
        };
    }

    /**
     * Same structure as BorderAdapter over ten overlay entries; the strip shows overlayIds and the
     * click listener applies overlayThumbs at the same position, and both arrays hold the same
     * entries in the same order.
     */
    private class OverlayAdapter extends BaseAdapter {
        private Context context;

        public OverlayAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return overlayIds.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(overlayIds[i]);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        public Integer[] overlayThumbs = {
                R.drawable.none,
                R.drawable.over1,
                R.drawable.over2,
                R.drawable.over3,
                R.drawable.over4,
                R.drawable.over5,
                R.drawable.over7,
                R.drawable.over8,
                R.drawable.over9,
                R.drawable.over10
        };

        public Integer[] overlayIds = {
                R.drawable.none,
                R.drawable.over1,
                R.drawable.over2,
                R.drawable.over3,
                R.drawable.over4,
                R.drawable.over5,
                R.drawable.over7,
                R.drawable.over8,
                R.drawable.over9,
                R.drawable.over10
        };
    }

    /**
     * Same structure as BorderAdapter over eleven frame entries; frameIds drives the strip and
     * frameThumbs is read on click, with slot 0 as the none entry.
     */
    private class FrameAdapter extends BaseAdapter {
        private Context context;

        public FrameAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return frameIds.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(frameIds[i]);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        public Integer[] frameThumbs = {
                R.drawable.none,
                R.drawable.frame1,
                R.drawable.frame2,
                R.drawable.frame3,
                R.drawable.frame4,
                R.drawable.frame5,
                R.drawable.frame6,
                R.drawable.frame7,
                R.drawable.frame8,
                R.drawable.frame9,
                R.drawable.frame10
        };

        public Integer[] frameIds = {
                R.drawable.none,
                R.drawable.frame1,
                R.drawable.frame2,
                R.drawable.frame3,
                R.drawable.frame4,
                R.drawable.frame5,
                R.drawable.frame6,
                R.drawable.frame7,
                R.drawable.frame8,
                R.drawable.frame9,
                R.drawable.frame10
        };
    }

    /**
     * Writes the bitmap as a JPEG at quality 40 into "Photo Editor Pro" under external storage,
     * named by the current time in milliseconds. Any failure, including a null bitmap, shows
     * "Failed to save" and returns false, so the caller can keep the edit open.
     */
    private boolean saveBitmap(Bitmap bmp) {
        try {
            // Compressing into memory first means a compression failure, such as a null bitmap,
            // throws before any folder or file is touched.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            String folder_main = "Photo Editor Pro";
            // The folder sits directly under the external storage root; writing there needs
            // storage access, and a refused write ends in the outer catch.
            String path = Environment.getExternalStorageDirectory() + "/" + folder_main + "/";
            File f = new File(path);

            try {
                // A failure to create the folder is swallowed here; if the folder is still
                // missing, creating the file below throws and the outer catch reports it.
                if (!f.exists()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
            }

            // The name is the current time in milliseconds, so two saves in the same millisecond
            // map to the same file; the existing one is then deleted and replaced.
            String fName = path + System.currentTimeMillis() + ".jpeg";
            File file = new File(fName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
            // Reached only after the whole byte array has been written and the stream closed.
            return true;
        } catch (Exception e) {
            Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Finds every activity that answers the crop action for images and sends cameraImageUri to one
     * of them with request code 2. The extras ask for a 200 by 200 square result returned inline
     * as a bitmap, which onActivityResult reads from the "data" extra. With one matching app it is
     * started directly; with several they are listed in a chooser dialog.
     */
    private void startCropIntent() {
        ArrayList<CropAppInfo> cropAppsList = new ArrayList<CropAppInfo>();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        List<ResolveInfo> cropApps = getPackageManager().queryIntentActivities(cropIntent, 0);
        int size = cropApps.size();

        // With no crop handler installed, the method only shows a toast. cameraImageUri is left as
        // it was.
        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Data and extras go on the template before any copy is made, because new
            // Intent(cropIntent) copies them at that moment; anything added later would not reach
            // the launched app.
            cropIntent.setData(cameraImageUri);
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 200);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", true);

            if (size == 1) {
                // The copy is pinned to the single resolved activity by package and class name, so
                // the system shows no chooser of its own.
                Intent i = new Intent(cropIntent);
                ResolveInfo res = cropApps.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));
                startActivityForResult(i, 2);
            } else {
                // Each entry keeps the app's label and icon for the list plus its own explicit
                // copy of the template intent.
                for (ResolveInfo res : cropApps) {
                    CropAppInfo info = new CropAppInfo();
                    info.label = getPackageManager().getApplicationLabel(
                            res.activityInfo.applicationInfo);
                    info.icon = getPackageManager().getApplicationIcon(
                            res.activityInfo.applicationInfo);
                    info.intent = new Intent(cropIntent);
                    info.intent.setComponent(new ComponentName(
                            res.activityInfo.packageName,
                            res.activityInfo.name));
                    cropAppsList.add(info);
                }

                CropAppAdapter adapter = new CropAppAdapter(
                        getApplicationContext(), cropAppsList);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int item) {
                                // The list position passed to onClick indexes cropAppsList
                                // directly, so the adapter has to show the apps in list order.
                                startActivityForResult(
                                        cropAppsList.get(item).intent, 2);
                            }
                        });

                builder.setOnCancelListener(
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                                // Cancelling the chooser deletes the captured image through the
                                // content resolver and clears cameraImageUri.
                                if (cameraImageUri != null) {
                                    getContentResolver().delete(
                                            cameraImageUri, null, null);
                                    cameraImageUri = null;
                                }
                            }
                        });

                AlertDialog alert = builder.create();

                alert.show();
            }
        }
    }

    /**
     * Opens the colour picker starting at white; every chosen colour is applied to both the
     * dialog's input field and the on-photo text label so the two stay in step. The listener is
     * the picker's only output.
     */
    private void showColorPicker() {
        new ColorPickerDialog(this, Color.WHITE,
                new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color) {
                        textPreview.setTextColor(color);
                        inputEditText.setTextColor(color);
                    }
                }
        ).show();
    }

    /**
     * Copies what the view currently draws into a new bitmap through the drawing cache, or returns
     * null when the cache cannot be enabled or both copy attempts run out of memory. createBitmap
     * makes a separate copy, so the result stays valid after the cache is turned off at the end.
     */
    public Bitmap captureView(View view) {
        Bitmap screenshot = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        } catch (Exception e) {
            return screenshot;
        }
        try {
            view.buildDrawingCache();
            try {
                // One retry after System.gc gives the collector a chance to free memory; a second
                // OutOfMemoryError gives up and leaves the result null.
                screenshot = Bitmap.createBitmap(view.getDrawingCache());
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                System.gc();
                try {
                    screenshot = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e5) {
                    e5.printStackTrace();
                    screenshot = null;
                }
            }
        } catch (Throwable th) {
            // Exceptions return what was captured so far; errors are rethrown
            try {
                view.setDrawingCacheEnabled(false);
                throw th;
            } catch (Exception e7) {
                return screenshot;
            }
        }
        try {
            // Releases the cache; a failure here is ignored because the bitmap has already been
            // copied.
            view.setDrawingCacheEnabled(false);
        } catch (Exception e8) {
        }
        return screenshot;
    }

    /**
     * Binds the flare list to flaresRecycler. Thumbnails are loaded by Glide from each item's
     * resource id, while a tap decodes the full resource on the main thread, hands it to
     * stickerView.addBitmap and makes the sticker layer visible.
     */
    public class FlareAdapter extends RecyclerView.Adapter<FlareAdapter.FlareHolder> {
        private List<FlareItem> flareItems;

        public FlareAdapter(List<FlareItem> data) {
            this.flareItems = data;
        }

        @Override
        public int getItemCount() {
            return flareItems.size();
        }

        @Override
        public FlareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFlareHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FlareHolder holder, int position) {
            bindFlare(holder, position);
        }

        /**
         * position is captured per bind; flareItems is only set in the constructor, so the
         * captured index still points at the same item when the tap arrives.
         */
        public void bindFlare(FlareHolder holder, final int position) {
            FlareItem item = flareItems.get(position);
            Glide.with(AdjustActivity.this).load(item.resourceId).into(holder.flareImage);
            holder.flareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flareBitmap = BitmapFactory.decodeResource(getResources(), flareItems.get(position).resourceId);
                    stickerView.addBitmap(flareBitmap, null);
                    stickerView.setVisibility(View.VISIBLE);
                    flaresRecycler.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Inflates flares_category_item_view without attaching it to the parent, as RecyclerView
         * requires for item views.
         */
        public FlareHolder createFlareHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flares_category_item_view, parent, false);
            return new FlareHolder(view);
        }

        /**
         * Keeps the item's image view, looked up once when the holder is created so binding does
         * not search the layout again.
         */
        public class FlareHolder extends RecyclerView.ViewHolder {
            public ImageView flareImage;

            public FlareHolder(View itemView) {
                super(itemView);
                flareImage = itemView.findViewById(R.id.flares_custom);
            }
        }
    }

    /**
     * Binds the sticker list to stickersRecycler the same way FlareAdapter does: Glide thumbnails
     * from sticker_category_item_view, and a tap decodes the resource into the shared flareBitmap
     * field and hands it to stickerView.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        private List<StickerItem> stickerItems;

        public StickerAdapter(List<StickerItem> data) {
            this.stickerItems = data;
        }

        @Override
        public int getItemCount() {
            return stickerItems.size();
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStickerHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            bindSticker(holder, position);
        }

        public void bindSticker(StickerHolder holder, final int position) {
            StickerItem item = stickerItems.get(position);
            Glide.with(AdjustActivity.this).load(item.resourceId).into(holder.stickerImage);
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sticker layer is made visible before the bitmap is added, the reverse of
                    // the flare handler; both end with the layer shown.
                    stickerView.setVisibility(View.VISIBLE);
                    flareBitmap = BitmapFactory.decodeResource(getResources(), stickerItems.get(position).resourceId);
                    stickerView.addBitmap(flareBitmap, null);
                    stickersRecycler.setVisibility(View.VISIBLE);
                }
            });
        }

        public StickerHolder createStickerHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_category_item_view, parent, false);
            return new StickerHolder(view);
        }

        /**
         * Keeps the item's image view, found once by R.id.imgSticker when the holder is built.
         */
        public class StickerHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;

            public StickerHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.imgSticker);
            }
        }
    }

    /**
     * Continues the image-picking chain started by the dialog in onCreate. Code 1 is the camera
     * capture, whose output went to cameraImageUri; code 3 is a gallery pick, whose URI replaces
     * cameraImageUri; both then start the crop. Code 2 is the crop result, shown in the main view.
     * Results other than RESULT_OK, such as a cancelled camera, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startCropIntent();
                    break;
                case 2:
                    // The cropped image comes back inline because the crop request set
                    // return-data; with no extras the main view keeps its current bitmap.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap selectedBitmap = extras.getParcelable("data");
                        mainImageView.setImageBitmap(selectedBitmap);
                    }
                    // Deletion happens only when the path of cameraImageUri names an existing
                    // local file, as with the camera capture target.
                    File f = new File(cameraImageUri.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    break;
                case 3:
                    // The picked URI becomes the crop input, so the crop step reads the same field
                    // for both camera and gallery sources.
                    cameraImageUri = data.getData();
                    startCropIntent();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back never closes the editor directly: it asks for confirmation, YES finishes the activity
     * and drops every edit not yet saved, NO just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder adb = new AlertDialog.Builder(
                AdjustActivity.this);
        adb.setTitle("Edtiting");
        adb.setMessage("Do you want to stop editing?");
        adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        adb.setNegativeButton("NO", null);
        adb.create().show();
    }

    /**
     * Builds the whole editor: looks up views, registers a listener per tool, loads fonts, wires
     * the touch gestures and fills the sticker and flare lists. The image picker dialog is created
     * early, but show() does not block, so the rest of onCreate still runs and the dialog appears
     * over the finished editor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);

        readScreenSize();
        final ActionBar actionBar = getActionBar();

        overlayImageView = findViewById(R.id.overlay_imageView);
        // Requires a theme with an action bar, since getActionBar returns null otherwise.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007b79")));
        filterState = new FilterState();

        bordersImageView = findViewById(R.id.borders_imageView);

        // Item 0 starts the camera and item 1 the gallery; the index passed to onClick selects the
        // branch.
        final String[] items = new String[]{"Take from camera",
                "Select from gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target is a new file in the external storage root named by the
                    // current millisecond; it later serves as crop input and is deleted after
                    // cropping.
                    cameraImageUri = Uri.fromFile(new File(
                            Environment.getExternalStorageDirectory(),
                            "tmp_avatar_"
                                    + System.currentTimeMillis() + ".jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            cameraImageUri);
                    try {

                        intent.putExtra("return-data", true);
                        // Request code 1 sends the result to the camera branch of
                        // onActivityResult; if no camera app exists the exception is only logged.
                        startActivityForResult(intent, 1);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 3 routes the picked image's URI to the crop step.
                    startActivityForResult(Intent.createChooser(intent,
                            "Complete action using"), 3);
                }
            }
        });
        builder.create().show();

        rotateButton = findViewById(R.id.button_rotatee);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rotButton = findViewById(R.id.button_rot);
        rotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation accumulates on the view without wrapping: four taps give 360 and a
                // fifth gives 450, which draws like 90. This turns the ImageView itself, apart
                // from the touch matrix that turns the bitmap inside it.
                float currentRotation = mainImageView.getRotation();
                mainImageView.setRotation(currentRotation + 90f); // Rotate the ImageView by 90 degrees

            }
        });


        framesImageView = findViewById(R.id.frames_imageView);
        framesButton = findViewById(R.id.frames);
        framesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                framesButton.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                // Shows the Gallery panel and hides the filter panel and both recyclers, so only
                // one tool strip is on screen.
                adjust2Layout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
                framesImageView.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                gallery.setSpacing(10);
                // A new adapter and listener replace whatever the overlay or borders button
                // installed, so later taps on the strip apply frames.
                final FrameAdapter frameAdapter = new FrameAdapter(AdjustActivity.this);
                gallery.setAdapter(frameAdapter);
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int position, long id) {
                        // Position 0 is the none entry and removes any frame; other positions show
                        // the frame at that index. Both branches keep the strip and its panel
                        // visible so the user can keep trying frames.
                        if (position == 0) {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            framesImageView.setImageBitmap(null);
                        } else {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            framesImageView.setImageResource(frameAdapter.frameThumbs[position]);
                        }
                    }
                });
            }
        });

        flaresButton = findViewById(R.id.flares);
        flaresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Gallery tools, this leaves adjust2Layout as it was and only swaps
                // which strip is showing.
                flaresRecycler.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
                stickersRecycler.setVisibility(View.GONE);
            }
        });

        overlayButton = findViewById(R.id.button_overlay);
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same panel switching as the frames button; the chosen overlay goes to
                // overlayImageView, and slot 0 clears it.
                adjust2Layout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
                framesImageView.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                gallery.setSpacing(10);
                final OverlayAdapter overlayAdapter = new OverlayAdapter(AdjustActivity.this);
                gallery.setAdapter(overlayAdapter);
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int position, long id) {
                        if (position == 0) {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            overlayImageView.setImageBitmap(null);
                        } else {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(overlayAdapter.overlayThumbs[position]);
                        }
                    }
                });
            }
        });

        // Both recyclers start hidden; the stickers and flares buttons, and taps inside each list,
        // make them visible.
        stickersRecycler = findViewById(R.id.recycler_view_necklace);
        flaresRecycler = findViewById(R.id.recycler_flares);

        flaresRecycler.setVisibility(View.GONE);
        stickersRecycler.setVisibility(View.GONE);

        zoomImageView = findViewById(R.id.imgSize);
        zoomImageView.setMinZoom(0.5f);
        zoomImageView.setMaxZoom(1.0f);

        // The sticker layer stays hidden until a sticker or flare is chosen, since both adapters
        // set it visible when adding a bitmap.
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setVisibility(View.GONE);
        stickersButton = findViewById(R.id.buttonstickers);
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersRecycler.setVisibility(View.VISIBLE);
                flaresRecycler.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
            }
        });

        bordersButton = findViewById(R.id.button_shape);
        // gallery, adjust2Layout and rootLayout are assigned after the listeners above that use
        // them; this works because those listeners only run on a click, after onCreate has
        // returned.
        gallery = findViewById(R.id.gallery);
        framesImageView = findViewById(R.id.frames_imageView);
        framesImageView.setVisibility(View.GONE);
        adjust2Layout = findViewById(R.id.linear_adjust2);

        bordersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same panel switching as the frames button; slot 0 clears bordersImageView and
                // other slots show the border at that index.
                adjust2Layout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
                framesImageView.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                gallery.setSpacing(10);
                final BorderAdapter borderAdapter = new BorderAdapter(AdjustActivity.this);
                gallery.setAdapter(borderAdapter);
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view,
                                            int position, long id) {
                        if (position == 0) {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            bordersImageView.setImageBitmap(null);
                        } else {
                            gallery.setVisibility(View.VISIBLE);
                            adjust2Layout.setVisibility(View.VISIBLE);
                            bordersImageView.setImageResource(borderAdapter.borderThumbs[position]);
                        }
                    }
                });
            }
        });

        mainImageView = findViewById(R.id.image_middle);

        // Requires the launching intent to carry a string extra "imageUri"; without extras
        // getExtras returns null and this line throws.
        imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        try {
            // MediaStore decodes the whole image at full size in one call; an IOException only
            // shows a toast and leaves originalBitmap null.
            originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            Toast.makeText(this, "Error 404", Toast.LENGTH_SHORT).show();
        }
        mainImageView.setImageBitmap(originalBitmap);
        // FIT_XY stretches the photo to the view bounds until the first touch, when the touch
        // listener switches the view to MATRIX.
        mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mainFrame = findViewById(R.id.mainFrame);
        saveButton = findViewById(R.id.button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved image is whatever mainFrame draws at this moment. Once it is saved,
                // the activity hands over to HomeActivity and finishes.
                mainFrame.setDrawingCacheEnabled(true);
                Bitmap bmp = captureView(mainFrame);
                if (!saveBitmap(bmp)) return;
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
        });

        textButton = findViewById(R.id.button_text);
        textPreview = findViewById(R.id.text_pic_dis_id);
        // Drags the text label with one finger. At DOWN the gap between the view and the raw touch
        // point is stored; each MOVE places the view at the raw point plus that gap. Example: view
        // x 50 touched at raw x 120 gives an offset of -70, and a move to raw x 200 puts the view
        // at 130. Raw screen coordinates are used because coordinates relative to the moving view
        // would shift as it moves.
        textPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = view.getX() - event.getRawX();
                        touchOffsetY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero duration makes the new x and y take effect at once instead of
                        // animating.
                        view.animate()
                                .x(event.getRawX() + touchOffsetX)
                                .y(event.getRawY() + touchOffsetY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        // Other actions, such as UP, return false so they are not consumed.
                        return false;
                }
                return true;
            }
        });
        // Fonts are loaded once here and shared by every font dialog opened later; createFromAsset
        // throws when a listed asset is missing, which stops onCreate.
        arialFont = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        brookeFont = Typeface.createFromAsset(getAssets(), "fonts/BrookeS8.ttf");
        cfSpaceshipFont = Typeface.createFromAsset(getAssets(), "fonts/CFSpaceship-Regular.ttf");
        csFont = Typeface.createFromAsset(getAssets(), "fonts/CS__.TTF");
        droidSansFont = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
        droidSerifBoldItalicFont = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-BoldItalic.ttf");
        droidSerifFont = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Regular.ttf");
        liberationMonoBoldItalicFont = Typeface.createFromAsset(getAssets(), "fonts/LiberationMono-BoldItalic.ttf");
        monospaceBoldFont = Typeface.createFromAsset(getAssets(), "fonts/MonospaceBold.ttf");
        monospaceObliqueFont = Typeface.createFromAsset(getAssets(), "fonts/MonospaceOblique.ttf");
        palermoBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Palermo-Bold.ttf");
        slabThingFont = Typeface.createFromAsset(getAssets(), "fonts/SlabThing.ttf");
        texGyreCursorBoldFont = Typeface.createFromAsset(getAssets(), "fonts/texgyrecursor-bold.otf");
        slabThingAltFont = Typeface.createFromAsset(getAssets(), "fonts/SlabThing.ttf");
        timeburnerFont = Typeface.createFromAsset(getAssets(), "fonts/timeburner_regular.ttf");

        agentOrangeFont = Typeface.createFromAsset(getAssets(), "fonts/AgentOrange.ttf");
        boyzGrossShadowFont = Typeface.createFromAsset(getAssets(), "fonts/BoyzRGrossShadowNF.ttf");
        cantateBeveledFont = Typeface.createFromAsset(getAssets(), "fonts/Cantate Beveled.ttf");
        funkyMuskratFont = Typeface.createFromAsset(getAssets(), "fonts/funkymuskrat.ttf");
        holidayFont = Typeface.createFromAsset(getAssets(), "fonts/Holiday.ttf");
        komikaFont = Typeface.createFromAsset(getAssets(), "fonts/KOMIKAGL.ttf");
        mingInBlingFont = Typeface.createFromAsset(getAssets(), "fonts/Ming in Bling.ttf");
        orangeJuiceFont = Typeface.createFromAsset(getAssets(), "fonts/orange juice 2.0.ttf");
        reliantBeveledFont = Typeface.createFromAsset(getAssets(), "fonts/Reliant Beveled.ttf");
        fontThreeDimRightwardsRound = Typeface.createFromAsset(getAssets(), "fonts/ThreeDimRightwardsRound.ttf");

        // Opens a new text dialog on each tap. Its input field becomes inputEditText, which the
        // font dialog, colour picker and OK handlers all read; OK copies the text to the on-photo
        // label only when the input is not empty, otherwise the dialog stays open.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog textDialog = new Dialog(AdjustActivity.this);
                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                textDialog.setContentView(R.layout.text_page_picss);
                // cancelButton and okButton are shared fields that the font dialog later reassigns
                // to its own buttons; each dialog attaches its listeners right after its own
                // lookups, so the reassignment never moves a listener between dialogs.
                cancelButton = textDialog.findViewById(R.id.cancel_btn_id);
                okButton = textDialog.findViewById(R.id.ok_btn_id);
                fontColorButton = textDialog.findViewById(R.id.font_color_id);
                fontSizeButton = textDialog.findViewById(R.id.fontsze);
                fontSizeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The font dialog opens over the text dialog; its style and size choices
                        // act on inputEditText and textPreview directly, so they stay applied even
                        // if it is cancelled.
                        final Dialog font = new Dialog(AdjustActivity.this);
                        font.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        font.setContentView(R.layout.font_page_pics);
                        cancelButton = font.findViewById(R.id.cancel_btn_id);
                        okButton = font.findViewById(R.id.ok_btn_id);
                        // Looks up the on-photo label again from the activity layout, which yields
                        // the same view textPreview already holds.
                        textPreview = findViewById(R.id.text_pic_dis_id);
                        text1Style = font.findViewById(R.id.text1_style_id);
                        text2Style = font.findViewById(R.id.text2_style_id);
                        text3Style = font.findViewById(R.id.text3_style_id);
                        text4Style = font.findViewById(R.id.text4_style_id);
                        text5Style = font.findViewById(R.id.text5_style_id);
                        text6Style = font.findViewById(R.id.text6_style_id);
                        text7Style = font.findViewById(R.id.text7_style_id);
                        text8Style = font.findViewById(R.id.text8_style_id);
                        text9Style = font.findViewById(R.id.text9_style_id);
                        text10Style = font.findViewById(R.id.text10_style_id);

                        text11Style = font.findViewById(R.id.text11_style_id);
                        text12Style = font.findViewById(R.id.text12_style_id);
                        text13Style = font.findViewById(R.id.text13_style_id);
                        text14Style = font.findViewById(R.id.text14_style_id);
                        text15Style = font.findViewById(R.id.text15_style_id);

                        text1_3dStyle = font.findViewById(R.id.text1_3d_style_id);
                        text2_3dStyle = font.findViewById(R.id.text2_3d_style_id);
                        text3_3dStyle = font.findViewById(R.id.text3_3d_style_id);
                        text4_3dStyle = font.findViewById(R.id.text4_3d_style_id);
                        text5_3dStyle = font.findViewById(R.id.text5_3d_style_id);
                        text6_3dStyle = font.findViewById(R.id.text6_3d_style_id);
                        text7_3dStyle = font.findViewById(R.id.text7_3d_style_id);
                        text8_3dStyle = font.findViewById(R.id.text8_3d_style_id);
                        text9_3dStyle = font.findViewById(R.id.text9_3d_style_id);
                        text10_3dStyle = font.findViewById(R.id.text10_3d_style_id);

                        // Each sample label is drawn in the font it selects, so the list previews
                        // its fonts.
                        text1Style.setTypeface(arialFont);
                        text2Style.setTypeface(brookeFont);
                        text3Style.setTypeface(cfSpaceshipFont);
                        text4Style.setTypeface(csFont);
                        text5Style.setTypeface(droidSansFont);
                        text6Style.setTypeface(droidSerifBoldItalicFont);
                        text7Style.setTypeface(droidSerifFont);
                        text8Style.setTypeface(liberationMonoBoldItalicFont);
                        text9Style.setTypeface(monospaceBoldFont);
                        text10Style.setTypeface(monospaceObliqueFont);

                        text11Style.setTypeface(palermoBoldFont);
                        text12Style.setTypeface(slabThingFont);
                        text13Style.setTypeface(texGyreCursorBoldFont);
                        text14Style.setTypeface(slabThingAltFont);
                        text15Style.setTypeface(timeburnerFont);

                        text1_3dStyle.setTypeface(agentOrangeFont);
                        text2_3dStyle.setTypeface(boyzGrossShadowFont);
                        text3_3dStyle.setTypeface(cantateBeveledFont);
                        text4_3dStyle.setTypeface(funkyMuskratFont);
                        text5_3dStyle.setTypeface(holidayFont);
                        text6_3dStyle.setTypeface(komikaFont);
                        text7_3dStyle.setTypeface(mingInBlingFont);
                        text8_3dStyle.setTypeface(orangeJuiceFont);
                        text9_3dStyle.setTypeface(reliantBeveledFont);
                        text10_3dStyle.setTypeface(fontThreeDimRightwardsRound);

                        fontSize1Option = font.findViewById(R.id.fontsize1_id);
                        fontSize2Option = font.findViewById(R.id.fontsize2_id);
                        fontSize3Option = font.findViewById(R.id.fontsize3_id);
                        fontSize4Option = font.findViewById(R.id.fontsize4_id);
                        fontSize5Option = font.findViewById(R.id.fontsize5_id);
                        fontSize6Option = font.findViewById(R.id.fontsize6_id);
                        fontSize7Option = font.findViewById(R.id.fontsize7_id);
                        fontSize8Option = font.findViewById(R.id.fontsize8_id);
                        fontSize9Option = font.findViewById(R.id.fontsize9_id);
                        fontSize10Option = font.findViewById(R.id.fontsize10_id);
                        fontSize11Option = font.findViewById(R.id.fontsize11_id);
                        fontSize12Option = font.findViewById(R.id.fontsize12_id);
                        fontSize13Option = font.findViewById(R.id.fontsize13_id);
                        fontSize14Option = font.findViewById(R.id.fontsize14_id);
                        fontSize15Option = font.findViewById(R.id.fontsize15_id);
                        fontSize16Option = font.findViewById(R.id.fontsize16_id);
                        fontSize17Option = font.findViewById(R.id.fontsize17_id);
                        fontSize18Option = font.findViewById(R.id.fontsize18_id);
                        fontSize19Option = font.findViewById(R.id.fontsize19_id);
                        fontSize20Option = font.findViewById(R.id.fontsize20_id);


                        // Each 3D option reads the current input and, when it is not empty, puts
                        // the same font on the input and the preview; with empty input the tap
                        // does nothing.
                        text1_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(agentOrangeFont);
                                    textPreview.setTypeface(agentOrangeFont);
                                }
                            }
                        });

                        text2_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(boyzGrossShadowFont);
                                    textPreview.setTypeface(boyzGrossShadowFont);
                                }
                            }
                        });

                        text3_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(cantateBeveledFont);
                                    textPreview.setTypeface(cantateBeveledFont);
                                }
                            }
                        });

                        text4_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(funkyMuskratFont);
                                    textPreview.setTypeface(funkyMuskratFont);
                                }
                            }
                        });

                        text5_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(holidayFont);
                                    textPreview.setTypeface(holidayFont);
                                }
                            }
                        });

                        text6_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(komikaFont);
                                    textPreview.setTypeface(komikaFont);
                                }
                            }
                        });

                        text7_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(mingInBlingFont);
                                    textPreview.setTypeface(mingInBlingFont);
                                }
                            }
                        });

                        text8_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(orangeJuiceFont);
                                    textPreview.setTypeface(orangeJuiceFont);
                                }
                            }
                        });

                        text9_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(reliantBeveledFont);
                                    textPreview.setTypeface(reliantBeveledFont);
                                }
                            }
                        });

                        text10_3dStyle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(fontThreeDimRightwardsRound);
                                    textPreview.setTypeface(fontThreeDimRightwardsRound);
                                }
                            }
                        });

                        // The plain options work the same way, each storing the input in its own
                        // styledText field before the emptiness check.
                        text1Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText1 = inputEditText.getText().toString();
                                if (!styledText1.isEmpty()) {
                                    inputEditText.setTypeface(arialFont);
                                    textPreview.setTypeface(arialFont);
                                }
                            }
                        });

                        text2Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText2 = inputEditText.getText().toString();
                                if (!styledText2.isEmpty()) {
                                    inputEditText.setTypeface(brookeFont);
                                    textPreview.setTypeface(brookeFont);
                                }
                            }
                        });

                        text3Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText3 = inputEditText.getText().toString();
                                if (!styledText3.isEmpty()) {
                                    inputEditText.setTypeface(cfSpaceshipFont);
                                    textPreview.setTypeface(cfSpaceshipFont);
                                }
                            }
                        });

                        text4Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText4 = inputEditText.getText().toString();
                                if (!styledText4.isEmpty()) {
                                    inputEditText.setTypeface(csFont);
                                    textPreview.setTypeface(csFont);
                                }
                            }
                        });

                        text5Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText5 = inputEditText.getText().toString();
                                if (!styledText5.isEmpty()) {
                                    inputEditText.setTypeface(droidSansFont);
                                    textPreview.setTypeface(droidSansFont);
                                }
                            }
                        });

                        text6Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText6 = inputEditText.getText().toString();
                                if (!styledText6.isEmpty()) {
                                    inputEditText.setTypeface(droidSerifBoldItalicFont);
                                    textPreview.setTypeface(droidSerifBoldItalicFont);
                                }
                            }
                        });

                        text7Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText7 = inputEditText.getText().toString();
                                if (!styledText7.isEmpty()) {
                                    inputEditText.setTypeface(droidSerifFont);
                                    textPreview.setTypeface(droidSerifFont);
                                }
                            }
                        });

                        text8Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText8 = inputEditText.getText().toString();
                                if (!styledText8.isEmpty()) {
                                    inputEditText.setTypeface(liberationMonoBoldItalicFont);
                                    textPreview.setTypeface(liberationMonoBoldItalicFont);
                                }
                            }
                        });

                        text9Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText9 = inputEditText.getText().toString();
                                if (!styledText9.isEmpty()) {
                                    inputEditText.setTypeface(monospaceBoldFont);
                                    textPreview.setTypeface(monospaceBoldFont);
                                }
                            }
                        });

                        text10Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText10 = inputEditText.getText().toString();
                                if (!styledText10.isEmpty()) {
                                    inputEditText.setTypeface(monospaceObliqueFont);
                                    textPreview.setTypeface(monospaceObliqueFont);
                                }
                            }
                        });

                        text11Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText11 = inputEditText.getText().toString();
                                if (!styledText11.isEmpty()) {
                                    inputEditText.setTypeface(palermoBoldFont);
                                    textPreview.setTypeface(palermoBoldFont);
                                }
                            }
                        });

                        text12Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText12 = inputEditText.getText().toString();
                                if (!styledText12.isEmpty()) {
                                    inputEditText.setTypeface(slabThingFont);
                                    textPreview.setTypeface(slabThingFont);
                                }
                            }
                        });

                        text13Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText13 = inputEditText.getText().toString();
                                if (!styledText13.isEmpty()) {
                                    inputEditText.setTypeface(texGyreCursorBoldFont);
                                    textPreview.setTypeface(texGyreCursorBoldFont);
                                }
                            }
                        });

                        text14Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText14 = inputEditText.getText().toString();
                                if (!styledText14.isEmpty()) {
                                    inputEditText.setTypeface(slabThingAltFont);
                                    textPreview.setTypeface(slabThingAltFont);
                                }
                            }
                        });

                        text15Style.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styledText15 = inputEditText.getText().toString();
                                if (!styledText15.isEmpty()) {
                                    inputEditText.setTypeface(timeburnerFont);
                                    textPreview.setTypeface(timeburnerFont);
                                }
                            }
                        });


                        // Each size option sets one size on both views. TextView.setTextSize takes
                        // scaled pixels, so option 1's 18 becomes 36 pixels on a device whose
                        // scaled density is 2. The options run from 18 up to 128 in uneven steps.
                        fontSize1Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(18);
                                textPreview.setTextSize(18);
                            }
                        });

                        fontSize2Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(22);
                                textPreview.setTextSize(22);
                            }
                        });

                        fontSize3Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(26);
                                textPreview.setTextSize(26);
                            }
                        });

                        fontSize4Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(30);
                                textPreview.setTextSize(30);
                            }
                        });

                        fontSize5Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(34);
                                textPreview.setTextSize(34);
                            }
                        });

                        fontSize6Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(38);
                                textPreview.setTextSize(38);
                            }
                        });

                        fontSize7Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(44);
                                textPreview.setTextSize(44);
                            }
                        });

                        fontSize8Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(48);
                                textPreview.setTextSize(48);
                            }
                        });

                        fontSize9Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(54);
                                textPreview.setTextSize(54);
                            }
                        });

                        fontSize10Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(58);
                                textPreview.setTextSize(58);
                            }
                        });

                        fontSize11Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(62);
                                textPreview.setTextSize(62);
                            }
                        });


                        fontSize12Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(68);
                                textPreview.setTextSize(68);
                            }
                        });


                        fontSize13Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(72);
                                textPreview.setTextSize(72);
                            }
                        });


                        fontSize14Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(78);
                                textPreview.setTextSize(78);
                            }
                        });


                        fontSize15Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(82);
                                textPreview.setTextSize(82);
                            }
                        });


                        fontSize16Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(88);
                                textPreview.setTextSize(88);
                            }
                        });


                        fontSize17Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(92);
                                textPreview.setTextSize(92);
                            }
                        });


                        fontSize18Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(110);
                                textPreview.setTextSize(110);
                            }
                        });


                        fontSize19Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(120);
                                textPreview.setTextSize(120);
                            }
                        });

                        fontSize20Option.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                inputEditText.setTextSize(128);
                                textPreview.setTextSize(128);
                            }
                        });

                        // The font dialog's OK also copies the input onto the label but closes
                        // only the font dialog; the text dialog behind it stays open. Empty input
                        // leaves both open.
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enteredText = inputEditText.getText().toString();
                                if (!enteredText.isEmpty()) {

                                    font.dismiss();
                                    textPreview.setText(enteredText); // Set the entered text to the textPreview text view
                                }
                            }
                        });

                        // Cancel only closes the font dialog; any font or size already tapped
                        // stays applied.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                font.dismiss();
                            }
                        });
                        font.show();
                    }
                });

                // Assigned after the font button listener is registered but before any tap can run
                // it, so the font handlers always see this dialog's field.
                inputEditText = textDialog.findViewById(R.id.editText1_id_text);
                fontColorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showColorPicker(); // Show the color picker dialog
                    }
                });


                // Dismisses the text dialog only when there is text; the label's font, size and
                // colour were already set on it directly by the other dialogs.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enteredText = inputEditText.getText().toString();
                        if (!enteredText.isEmpty()) {

                            textDialog.dismiss();
                            textPreview.setText(enteredText); // Set the entered text to the textPreview text view
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textDialog.dismiss();
                    }
                });
                textDialog.show();
            }
        });

        int pos = getIntent().getIntExtra(IntentExtras.extraKey, 0);

        // Moves, scales and rotates the photo inside its view by editing imageMatrix from touch
        // events. The first touch switches the view from FIT_XY to MATRIX, after which the bitmap
        // is drawn only through imageMatrix, which starts as the identity. Returning true keeps
        // every event of the gesture coming to this listener.
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainImageView.setScaleType(ImageView.ScaleType.MATRIX);
                logEvent(event);

                // The action is masked so the pointer-index bits in the upper byte don't stop
                // POINTER_DOWN and POINTER_UP from matching their cases. Touch modes are 0 for
                // idle, dragMode (1) for a one-finger drag and 2 for a two-finger pinch and rotate.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // The snapshot and start point anchor the drag: each MOVE restarts from
                        // savedMatrix and applies the whole offset since DOWN. Example: DOWN at
                        // (100, 200) and a MOVE at (130, 180) translate by (30, -20), whatever
                        // moves came between.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = dragMode;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Pinch mode only starts when the fingers are more than 10 pixels apart,
                        // which keeps the later scale ratio away from a near-zero divisor; closer
                        // fingers leave the current mode in place.
                        oldDist = spacing(event);

                        if (oldDist > 10f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, event);
                            touchMode = 2;
                        }

                        // The angle baseline is recorded even when pinch mode was not entered; the
                        // coordinate array is later only checked for null.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        startAngle = angleOf(event);

                        break;

                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends the gesture: after a pinch, the finger still down
                    // does nothing until a new DOWN restarts a drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == dragMode) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(event.getX() - startPoint.x,
                                    event.getY() - startPoint.y);

                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            // Scale and rotation are both rebuilt from savedMatrix on each MOVE.
                            // Scale is the current spacing over the start spacing, about the start
                            // midpoint: fingers 100 pixels apart at the start and 150 apart now
                            // give 1.5.
                            float newDist = spacing(event);

                            imageMatrix.set(savedMatrix);

                            // A spacing of 10 pixels or less skips scaling for this event but
                            // still applies rotation.
                            if (newDist > 10f) {
                                float scale = newDist / oldDist;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                            if (pointerCoords != null) {
                                currentAngle = angleOf(event);
                                // Rotation is the change in finger angle since the second finger
                                // went down. Example: fingers at (200, 100) and (100, 100) give 0
                                // degrees; moving the first to (100, 200) gives 90, turning the
                                // image 90 degrees clockwise on screen, since y grows downwards.
                                float angleDiff = currentAngle - startAngle;
                                // The pivot is the view centre; measured sizes are ints, so an odd
                                // size drops the remainder, e.g. a width of 301 gives a pivot x of
                                // 150.
                                imageMatrix.postRotate(angleDiff, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);
                            }

                        }
                        break;

                }
                // The matrix is pushed to the view after every event, including DOWN and UP, which
                // leave it unchanged.
                mainImageView.setImageMatrix(imageMatrix);
                return true;
            }

            // Straight-line distance between pointers 0 and 1, e.g. (0, 0) and (30, 40) give 50;
            // callers use it only while two pointers are down.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Writes the centre of pointers 0 and 1 into the given point, e.g. (0, 0) and (30, 40)
            // give (15, 20).
            private void midpoint(PointF pointf, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                pointf.set(x / 2, y / 2);
            }

            // Direction in degrees from pointer 1 to pointer 0, in the range -180 to 180 as atan2
            // returns it; the value jumps by 360 where that direction crosses the negative x axis.
            private float angleOf(MotionEvent event) {
                double deltaX = event.getX(0) - event.getX(1);
                double deltaY = event.getY(0) - event.getY(1);
                double radian = Math.atan2(deltaY, deltaX);
                return (float) Math.toDegrees(radian);
            }

            // Builds a description of the event; the result is not used
            private void logEvent(MotionEvent event) {
                // names is indexed by the masked action code, so it covers codes 0 to 9.
                String names[] = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};

                StringBuilder stringBuilder = new StringBuilder();
                int action = event.getAction();
                int actionCode = action & MotionEvent.ACTION_MASK;
                stringBuilder.append("event ACTION_").append(names[actionCode]);

                if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
                    // For pointer actions the bits above the mask hold the index of the pointer
                    // that went down or up: action 0x0105 masks to 5, POINTER_DOWN, and shifts
                    // down to 1.
                    stringBuilder.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                    stringBuilder.append(")");
                }

                stringBuilder.append("[");
                // Lists each pointer as its index, id and integer coordinates, separated by
                // semicolons.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    stringBuilder.append("#").append(i);
                    stringBuilder.append("(pid ").append(event.getPointerId(i));
                    stringBuilder.append(")=").append((int) event.getX(i));
                    stringBuilder.append(",").append((int) event.getY(i));
                    if (i + 1 < event.getPointerCount()) {
                        stringBuilder.append(";");
                    }
                }
                stringBuilder.append("]");
            }
        });

        rootLayout = findViewById(R.id.root);
        filtersButton = findViewById(R.id.button_filters);
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the filter panel and hides the other three strips; adjust2Layout is left
                // as it was.
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.GONE);
            }
        });

        boostButton = findViewById(R.id.effect_boost_3);
        brightnessButton = findViewById(R.id.effect_brightness);
        blueButton = findViewById(R.id.effect_color_blue);
        greenButton = findViewById(R.id.effect_color_green);
        color1Button = findViewById(R.id.color1);
        color4Button = findViewById(R.id.color4);
        color2Button = findViewById(R.id.color2);
        color3Button = findViewById(R.id.color3);
        color6Button = findViewById(R.id.color6);
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each colour button chains a mode number with the same brightness 50 and contrast
                // 0.8 and ends with updateStyle; only the mode number differs between buttons, and
                // a later tap sets a new mode on the same view.
                mainImageView.setMode(2).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(5).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(1).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(6).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        color1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(7).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        color4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(3).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        color2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(9).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        color3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(8).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });

        color6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageView.setMode(4).setBrightness(50).setContrast(0.8f).updateStyle();
            }
        });


        // stickersLoaded starts false, so a fresh instance takes the else branch, which sets both
        // flags and builds the lists and adapters.
        if (stickersLoaded) {
            stickersLoaded = false;
            stickersRecycler.setVisibility(View.GONE);
            flaresRecycler.setVisibility(View.GONE);
        } else {
            stickersLoaded = true;
            stickersRecycler.setVisibility(View.GONE);
            flaresRecycler.setVisibility(View.GONE);
            List<StickerItem> stickerItems = new ArrayList<>();
            // The second constructor argument is 0 for every sticker; the adapter reads only
            // resourceId.
            stickerItems.add(new StickerItem(R.drawable.sticker_1,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_2,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_3,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_4,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_5,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_6,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_7,0));

            stickerItems.add(new StickerItem(R.drawable.sticker_8,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_9,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_10,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_11,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_12,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_13,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_14,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_15,0));

            stickerItems.add(new StickerItem(R.drawable.sticker_16,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_17,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_18,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_19,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_20,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_21,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_22,0));

            stickerItems.add(new StickerItem(R.drawable.sticker_23,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_24,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_25,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_26,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_27,0));
            stickerItems.add(new StickerItem(R.drawable.sticker_28,0));



            if (flaresLoaded) {
                flaresLoaded = false;
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
            } else {
                flaresLoaded = true;
                stickersRecycler.setVisibility(View.GONE);
                flaresRecycler.setVisibility(View.GONE);
                List<FlareItem> flareItems = new ArrayList<>();
                flareItems.add(new FlareItem(R.drawable.flare1,0));
                flareItems.add(new FlareItem(R.drawable.flare2,0));
                flareItems.add(new FlareItem(R.drawable.flare3,0));
                flareItems.add(new FlareItem(R.drawable.flare4,0));
                flareItems.add(new FlareItem(R.drawable.flare5,0));
                flareItems.add(new FlareItem(R.drawable.flare6,0));
                flareItems.add(new FlareItem(R.drawable.flare7,0));
                flareItems.add(new FlareItem(R.drawable.flare8,0));
                flareItems.add(new FlareItem(R.drawable.flare9,0));
                flareItems.add(new FlareItem(R.drawable.flare10,0));



                // The adapters are attached only here, inside both else branches, so the recyclers
                // have content only after this block has run.
                stickerAdapter = new StickerAdapter(stickerItems);
                flareAdapter = new FlareAdapter(flareItems);

                // Each RecyclerView needs its own LayoutManager, since one manager cannot serve
                // two views; both lists scroll horizontally.
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                stickersRecycler.setLayoutManager(layoutManager1);
                stickersRecycler.setAdapter(stickerAdapter);

                flaresRecycler.setLayoutManager(layoutManager2);
                flaresRecycler.setAdapter(flareAdapter);

                flaresRecycler.setVisibility(View.GONE);
                stickersRecycler.setVisibility(View.GONE);
            }
        }


    }



    /**
     * Adds the save and wallpaper items from save_menu to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);

        return true;
    }

    /**
     * Handles the save and wallpaper items, then in every case returns what the base class returns
     * for the item.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save: {
                // Same as the save button: capture mainFrame, write the JPEG, then open
                // HomeActivity and finish; a failed save breaks out and keeps the editor open.
                this.mainFrame.setDrawingCacheEnabled(true);
                Bitmap bmp = captureView(this.mainFrame);
                if (!saveBitmap(bmp)) break;
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
            break;

            case R.id.menu_setwallpaper: {
                final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Asks before replacing the wallpaper; nothing is captured until YES is
                    // chosen.
                    AlertDialog.Builder wallpaper = new AlertDialog.Builder(AdjustActivity.this);
                    wallpaper.setTitle("Set Wallpaper");
                    wallpaper.setMessage("Do you wan't to set this Image as Wallpaper ");
                    wallpaper.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            // These locals shadow the fields and read the display metrics afresh;
                            // they set the size of the wallpaper bitmap.
                            int screenWidth = displaymetrics.widthPixels;
                            int screenHeight = displaymetrics.heightPixels;

                            mainFrame.setDrawingCacheEnabled(true);
                            Bitmap bitmap = captureView(mainFrame);
                            if (bitmap == null) {
                                Toast.makeText(AdjustActivity.this, "Failed to set Wallpaper!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Scaling to the screen's pixel size with filtering stretches the
                            // capture to fill it, e.g. a 1080 by 1500 capture on a 1080 by 1920
                            // screen is stretched vertically.
                            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            WallpaperManager curWPManager = WallpaperManager.getInstance(AdjustActivity.this);
                            curWPManager.setWallpaperOffsetSteps(1, 1);
                            curWPManager.suggestDesiredDimensions(screenWidth, screenHeight);

                            try {
                                // Setting the wallpaper can fail with IOException, reported with a
                                // toast; the steps below run either way.
                                myWallpaperManager.setBitmap(bitmap);
                                Toast.makeText(AdjustActivity.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                Toast.makeText(AdjustActivity.this, "Failed to set Wallpaper!", Toast.LENGTH_SHORT).show();
                            }

                            try {
                                // After the wallpaper attempt the editor opens ViewActivity and
                                // also saves a fresh capture as a JPEG; any exception here is
                                // swallowed, while a failure inside saveBitmap still shows its own
                                // toast.
                                Intent intent = new Intent(getApplicationContext(), ViewActivity.class);
                                startActivity(intent);
                                mainFrame.setDrawingCacheEnabled(true);
                                Bitmap bmp = captureView(mainFrame);
                                saveBitmap(bmp);
                            } catch (Exception e) {
                            }
                        }
                    });
                    wallpaper.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    wallpaper.create().show();
                } catch (Exception e) {
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
