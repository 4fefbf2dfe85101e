/*
 * Checks three image flows under Robolectric with external storage mounted: picking gallery images
 * for a goods item, capturing and cropping a photo for a shop logo, and saving an image from the
 * full-screen viewer. The nested Gallery provider is registered under MediaStore's authority, so
 * the picker lists exactly the rows the test inserts. Photos are real files written by writePhoto.
 * Each screen's result is read from its shadow's result intent and handed back with returnResult
 * before the calling screen is checked.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.leon.commons.imgutil.ImageViewerActivity;
import com.zaltatia.payment.ui.activity.AddGoodActivity;
import com.zaltatia.payment.ui.activity.CreateShopActivity;
import com.zaltatia.payment.ui.activity.GetImageFromPhoneActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.PhotoCutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs O1–O3: pick from the gallery, take a photo and crop it, view an image and save it. */

public class ImageJobsTest extends AppTest {

    /** The phone's MediaStore images: the rows a test inserts, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Newest first: insert adds at the front, so queries list rows in reverse insert order,
         * which maps grid positions to paths in the picker test.
         */
        private final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends with the new row count, so the first insert gets 1 and the
            // second gets 2; nothing deletes, so no number is reused.
            images.add(0, values);
            return Uri.withAppendedPath(uri, Integer.toString(images.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a cursor with only the requested columns and fills each cell from the row's
            // values, giving null for a column the row lacks; selection, args and sort order are
            // ignored, so every query returns every row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues image : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = image.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's storage is mounted. */
    @Before
    public void phoneAsOnAndroid() {
        // Runs before every test, since capture and save both write under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the goods' add tile, then the sheet's album entry: the picker, once it lists the gallery. */
    private static GetImageFromPhoneActivity openPicker(AddGoodActivity addGood, ViewGroup cells) throws Exception {
        // The last child is the add tile, because picked images go before it: with no image the
        // row has one cell, and with two images it has three.
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
        GetImageFromPhoneActivity picker = waitForNext(addGood, GetImageFromPhoneActivity.class);
        // The grid gets its adapter once the picker has queried the gallery; item clicks made
        // earlier would find nothing.
        waitFor(() -> ((GridView) picker.findViewById(R.id.gridview)).getAdapter() != null);
        return picker;
    }

    @Test
    public void pickTwoImagesFromTheGalleryForAGoodsItem() throws Exception {
        // Registers Gallery under MediaStore's authority, so the inserts below and the picker's
        // queries both reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        String[] paths = new String[3];
        for (int i = 0; i < paths.length; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".jpg");
            // Each file is written before its row is inserted, so every row's DATA path points at
            // an existing image.
            writePhoto(photo, 200, 200, 0xff3366cc);
            ContentValues values = new ContentValues();
            // paths keeps insert order while the provider lists newest first, so grid position 0
            // is paths[2] and position 2 is paths[0].
            values.put(MediaStore.Images.Media.DATA, paths[i] = photo.getAbsolutePath());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        MainActivity main = logIn();
        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        click(shop, R.id.add_good_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.self_good_ll).performClick();
        AddGoodActivity addGood = waitForNext(shop, AddGoodActivity.class);
        ViewGroup cells = (ViewGroup) ((ViewGroup) addGood.findViewById(R.id.viewgallery)).getChildAt(0);

        // Confirming with nothing picked closes the picker with an empty list: the goods keep no image.
        GetImageFromPhoneActivity none = openPicker(addGood, cells);
        click(none, R.id.head_img_right);
        // An empty list is expected, not a missing extra; calling isEmpty() on null would throw.
        assertTrue(shadowOf(none).getResultIntent().getStringArrayListExtra("data").isEmpty());
        returnResult(addGood, none);
        assertEquals(1, cells.getChildCount());

        GetImageFromPhoneActivity picker = openPicker(addGood, cells);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 0 is photo2 and position 2 is photo0, and the result lists them in tap order,
        // which is why it reads paths[2] then paths[0].
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        click(picker, R.id.head_img_right);
        assertEquals(Arrays.asList(paths[2], paths[0]), shadowOf(picker).getResultIntent().getStringArrayListExtra("data"));
        returnResult(addGood, picker);
        // Two images plus the add tile make three cells.
        assertEquals(3, cells.getChildCount());
    }

    @Test
    public void takeAPhotoAndCropItForTheShopLogo() throws Exception {
        MainActivity main = logIn("13900000901", "901901");
        click(main, R.id.main_rela_shop);
        CreateShopActivity createShop = waitForNext(main, CreateShopActivity.class);
        click(createShop, R.id.linear_gotoshop);
        ShadowDialog.getLatestDialog().findViewById(R.id.registertakephoto).performClick();
        Intent camera = shadowOf(createShop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT; the test writes a 400×300 photo
        // there itself, then reports RESULT_OK with no data, as a camera that saved to
        // EXTRA_OUTPUT would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), 400, 300, 0xff3366cc);
        shadowOf(createShop).receiveResult(camera, Activity.RESULT_OK, null);

        PhotoCutActivity cut = waitForNext(createShop, PhotoCutActivity.class);
        // The crop screen receives the captured file's path under "takephoto", not the URI.
        assertEquals(output.getPath(), cut.getIntent().getStringExtra("takephoto"));
        click(cut, R.id.right_tv);
        String cropped = shadowOf(cut).getResultIntent().getStringExtra("photocutpath");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the size; the crop must have a width above 0 and below
        // 400 and a height below the 300 of the source.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertTrue(size.outWidth > 0 && size.outWidth < 400 && size.outHeight < 300);
        returnResult(createShop, cut);
        click(createShop, R.id.right_tv);
        // Only the logo was given, so confirming the new shop is refused with this toast.
        assertEquals("请上传背景", toast());
    }

    @Test
    public void viewAnImageFullScreenAndSaveIt() throws Exception {
        String url = backend.baseUrl() + "Uploads/ad/ad1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class).putExtra("imageURL", url);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // The progress bar hides once the image has loaded; saving earlier would have nothing to
        // write.
        waitFor(() -> viewer.findViewById(R.id.imageviewer_progressbar).getVisibility() == android.view.View.GONE);
        click(viewer, R.id.imageviewer_linearlayout_save);
        // The file name comes from url.hashCode(), so the same URL always maps to the same file,
        // and the second save below is refused.
        File saved = new File(Environment.getExternalStorageDirectory(), "L_IMG/img-" + url.hashCode() + ".jpg");
        assertEquals("图片已保存到：" + saved, toast());
        assertEquals(640, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        click(viewer, R.id.imageviewer_linearlayout_save);
        // Only the start of the second toast is fixed, so startsWith is used.
        assertTrue(toast().startsWith("图片已经保存过了"));
    }
}
