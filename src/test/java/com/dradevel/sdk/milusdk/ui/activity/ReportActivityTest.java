/*
 * Drives ReportActivity under Robolectric through its complaint form: required-field toasts, the
 * submit that reaches the ApiStandIn server, picking album pictures, camera captures with their
 * permission prompts, and deleting pictures. setUp launches the screen as a caller would, through
 * startAction on a plain host activity, then builds ReportActivity from the intent that host
 * started. The Media provider is registered under the MediaStore authority so the picker lists
 * files the test itself creates. Its static paths field is shared state, so a test must set it
 * before the picker queries it. The helpers type, click and choose find views by resource name
 * through ResourceUtil.getId.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPickerActivity;
import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private ApiStandIn server;
    private ReportActivity report;

    /** The device's images, as MediaStore lists them. */
    public static class Media extends ContentProvider {
        /**
         * Rows the next query returns, one per path. It is static so a test can fill it before
         * Robolectric creates the provider, and it is empty by default, so the picker sees no
         * images unless a test sets it.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow needs one value per projection column, so each row here fits a
            // query that asks for a single column, the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The remaining overrides exist because ContentProvider requires them; they report no
         * type, insert nothing and change no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        Activity host = Robolectric.setupActivity(Activity.class);
        // The game id given here, g9, is the value later checked as maiyou_gameid in the submitted
        // complaint.
        ReportActivity.startAction(host, "仙侠传", "g9");
        // The started intent is taken from the host's shadow, so the screen runs with exactly the
        // extras startAction put in.
        report = Robolectric.buildActivity(ReportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void type(String id, String text) {
        ((EditText) report.findViewById(ResourceUtil.getId(report, id))).setText(text);
    }

    private void click(String id) {
        report.findViewById(ResourceUtil.getId(report, id)).performClick();
    }

    /** Taps the add icon and chooses 0 the album or 1 the camera. */
    private Intent choose(int item) {
        click("photo_add_icon");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Returns null when the choice started no activity, as when a permission request shows
        // instead. Peeking first leaves the queue untouched in that case, while get consumes the
        // intent it returns.
        return shadowOf(report).peekNextStartedActivityForResult() == null ? null
                : shadowOf(report).getNextStartedActivityForResult().intent;
    }

    private GridView grid() {
        return report.findViewById(ResourceUtil.getId(report, "noScrollgridview"));
    }

    @Test
    public void requiredFieldsThenAComplaintWithoutPictures() throws Exception {
        // An empty submit stops at the platform check. With only the platform filled, it stops at
        // contact, so link and price are not required.
        click("bt_submit");
        assertEquals("折扣平台不能为空", ShadowToast.getTextOfLatestToast());
        type("tv_zk", "某折扣平台");
        click("bt_submit");
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        type("tv_lj", "http://example.invalid/dl");
        type("tv_jg", "0.1折");
        type("tv_lxfs", "qq10001");
        click("bt_submit");
        await(() -> "举报内容上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // server.complaints holds each received complaint as a JSON object, read field by field
        // with getAsString.
        assertEquals("某折扣平台", server.complaints.get(0).get("platform").getAsString());
        assertEquals("0.1折", server.complaints.get(0).get("discount").getAsString());
        assertEquals("qq10001", server.complaints.get(0).get("contact").getAsString());
        assertEquals("g9", server.complaints.get(0).get("maiyou_gameid").getAsString());
        // A successful submit finishes the screen.
        assertTrue(report.isFinishing());
    }

    @Test
    public void picturesChosenInThePickerUploadInOrder() throws Exception {
        // Empty files are enough, because only their paths are listed and uploaded.
        File first = new File(report.getCacheDir(), "first.png");
        File second = new File(report.getCacheDir(), "second.jpg");
        first.createNewFile();
        second.createNewFile();
        Media.paths = new String[]{first.getPath(), second.getPath()};
        // Registering under MediaStore.AUTHORITY sends MediaStore content queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        choose(0);
        // The album choice asks for storage permission with request code 2 instead of opening the
        // picker.
        assertEquals(2, shadowOf(report).getLastRequestedPermission().requestCode);
        // A denied result only shows the storage toast. Feeding the granted result through this
        // same callback is what launches the picker, with no second tap.
        report.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在应用管理中打开“存储”访问权限！", ShadowToast.getTextOfLatestToast());
        report.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        GridView photos = picker.findViewById(ResourceUtil.getId(picker, "gv_photos"));
        // Positions 0 and 1 are picked in that order, which is the order the uploads must follow.
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        picker.findViewById(ResourceUtil.getId(picker, "btn_done")).performClick();
        // Hands the picker's result intent back to the report screen for the same request.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two pictures plus the add tile make three grid items, and the grid height is set to 96
        // dp.
        assertEquals(3, grid().getAdapter().getCount());
        assertEquals(DisplayUtil.dip2px(report, 96), grid().getLayoutParams().height);

        type("tv_zk", "某折扣平台");
        type("tv_lxfs", "qq10001");
        click("bt_submit");
        await(() -> !server.complaints.isEmpty());
        // Each picked picture is uploaded once before the complaint is sent.
        assertEquals(2, server.uploads.size());
        // The images field joins the upload paths, each followed by a comma, in pick order:
        // uploads p1 and p2 give "p1,p2,".
        assertEquals(server.uploads.get(0) + "," + server.uploads.get(1) + ",",
                server.complaints.get(0).get("images").getAsString());
        assertTrue(server.uploads.get(0).endsWith("first.png"));
    }

    @Test
    public void cameraAsksForItsPermissionThenPhotosCanBeDeleted() throws Exception {
        // Without camera permission, the camera choice requests CAMERA instead of starting a
        // capture.
        choose(1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(report).getLastRequestedPermission().requestedPermissions[0]);
        report.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在应用管理中打开“相机”访问权限！", ShadowToast.getTextOfLatestToast());

        // With the permission granted on the shadow application, later camera choices go straight
        // to the capture intent.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each capture returns an empty result intent yet still adds a picture, so 2 captures plus
        // the add tile give 3 items.
        for (int i = 0; i < 2; i++) {
            Intent camera = choose(1);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent());
        }
        assertEquals(3, grid().getAdapter().getCount());

        // The screen is recreated while the camera app is in front.
        choose(1);
        Bundle state = new Bundle();
        // The saved state has to carry the pending capture, or the rebuilt screen could not attach
        // the photo delivered to it.
        report.onSaveInstanceState(state);
        ReportActivity again = Robolectric.buildActivity(ReportActivity.class, report.getIntent()).setup(state).get();
        again.onActivityResult(1, Activity.RESULT_OK, new Intent());
        // The rebuilt screen attaches the path the original screen's captureManager was waiting
        // on, at index 0 of its attachPaths.
        assertEquals(report.captureManager.getCurrentPhotoPath(), again.attachPaths.get(0));

        // Builds item 0's view and taps its delete icon, taking the grid from 3 items to 2.
        grid().getAdapter().getView(0, null, grid()).findViewById(ResourceUtil.getId(report, "iv_delete")).performClick();
        assertEquals(2, grid().getAdapter().getCount());

        // Tapping a picture, not the add tile, opens PhotoPreviewActivity for a result.
        grid().performItemClick(null, 0, 0);
        Intent preview = shadowOf(report).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        View delete = screen.findViewById(ResourceUtil.getId(screen, "btn_delete"));
        // Opened from this screen, the preview shows its delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(screen.isFinishing());
        // The preview's result tells the report screen to drop that picture, which leaves only the
        // add tile.
        shadowOf(report).receiveResult(preview, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(1, grid().getAdapter().getCount());
    }
}
