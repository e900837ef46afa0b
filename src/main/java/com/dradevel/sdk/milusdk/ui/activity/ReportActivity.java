/*
 * Collects a discount report for one game (platform, link, price, contact and up to nine pictures)
 * and sends it through DataRequestUtil. startAction passes the game name and id as extras, and
 * initView reads them and wires the views. Pictures come from the album picker (request 1311), the
 * camera (1) or the preview screen (1312). Each of these replaces or extends attachPaths, which
 * the grid adapter then shows. On submit, getsubmit uploads the pictures one at a time, chaining
 * through its success callback, and sends the complaint once every picture has a server path; with
 * no pictures the complaint is sent at once.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.PictureAdapter;
import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.interfaces.IntCallBack;
import com.dradevel.sdk.milusdk.interfaces.ObjectCallBack;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DialogUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.widget.photopicker.ImageCaptureManager;
import com.dradevel.sdk.milusdk.widget.photopicker.ImageConfig;
import com.dradevel.sdk.milusdk.widget.photopicker.SelectModel;
import com.dradevel.sdk.milusdk.widget.photopicker.intent.PhotoPickerIntent;
import com.dradevel.sdk.milusdk.widget.photopicker.intent.PhotoPreviewIntent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    String gameName;
    String maiyou_gameid;
    TextView back_img;
    TextView tv_gameName, tv_userName;
    EditText  tv_zk, tv_lj, tv_jg, tv_lxfs;
    Button bt_submit;
    LinearLayout select_pic_parent;
    ImageView photo_add_icon;
    GridView noScrollgridview;


    PictureAdapter pictureAdapter;
    ImageCaptureManager captureManager;
    /**
     * Local paths of the chosen pictures, in grid order; album and preview results replace this
     * list object outright, while a camera result appends to it.
     */
    ArrayList<String> attachPaths = new ArrayList<>();
    ArrayList<String> temAttachPaths = new ArrayList<>();
    ArrayList<String> lbPicPahts = new ArrayList<>();
    /**
     * Server paths joined for the complaint request, each followed by a comma, e.g. "p1,p2,"; it
     * is null when the report has no pictures.
     */
    StringBuilder uploadedPathBuilder;
    /**
     * The same server paths as a JSON array; its length counts finished uploads and decides when
     * the upload chain stops.
     */
    JSONArray uploadedArray = new JSONArray();
    private ProgressDialog mProgressDialog;
    /**
     * Position in attachPaths of the picture being uploaded; it is reset to 0 on every submit.
     */
    int uploadIndex = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task, clearing the activities
     * above it.
     */
    public static void startAction(Context mCont, String gameName,String maiyou_gameid) {
        Intent mIntent = new Intent(mCont, ReportActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("gameName", gameName);
        mIntent.putExtra("maiyou_gameid", maiyou_gameid);
        mCont.startActivity(mIntent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "actvivty_report"));
    }

    @Override
    public void initView() {
        // Installs a VM policy built from an empty builder, which drops the file Uri exposure
        // check so a file path can be handed to the camera app; the detect call below changes only
        // the builder, not the installed policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        gameName = getIntent().getStringExtra("gameName");
        maiyou_gameid = getIntent().getStringExtra("maiyou_gameid");

        back_img = findViewById(ResourceUtil.getId(this, "back_img"));
        tv_gameName = findViewById(ResourceUtil.getId(this, "tv_gameName"));
        tv_userName = findViewById(ResourceUtil.getId(this, "tv_userName"));
        tv_zk = findViewById(ResourceUtil.getId(this, "tv_zk"));
        tv_lj = findViewById(ResourceUtil.getId(this, "tv_lj"));
        tv_jg = findViewById(ResourceUtil.getId(this, "tv_jg"));
        tv_lxfs = findViewById(ResourceUtil.getId(this, "tv_lxfs"));
        bt_submit = findViewById(ResourceUtil.getId(this, "bt_submit"));
        select_pic_parent = findViewById(ResourceUtil.getId(this, "select_pic_parent"));
        photo_add_icon = findViewById(ResourceUtil.getId(this, "photo_add_icon"));
        noScrollgridview = findViewById(ResourceUtil.getId(this, "noScrollgridview"));


        bt_submit.setOnClickListener(this);
        photo_add_icon.setOnClickListener(this);
        back_img.setOnClickListener(this);
        // The adapter is built in delete mode and capped at nine pictures, the same limit
        // openAlbum gives the picker.
        pictureAdapter = new PictureAdapter(mContext, true);
        pictureAdapter.setMaxPics(9);
        noScrollgridview.setAdapter(pictureAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell right after the last picture is the add cell, e.g. with three pictures,
                // position 3 opens the source dialog; any other position previews that picture
                // with deletion enabled, and the result returns under 1312.
                if (position == attachPaths.size()) {
                    showPictureView();
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(attachPaths);
                    intent.setDelete(true);
                    startActivityForResult(intent, 1312);
                }
            }
        });

        tv_gameName.setText(gameName);
        tv_userName.setText(DataUtil.getUserName(mContext));


        // The adapter reports a cell index; remove(int) drops that entry, and the size check keeps
        // it from running on an empty list.
        pictureAdapter.setDelete(new IntCallBack() {
            @Override
            public void getCallBack(int data) {
                if (attachPaths != null && attachPaths.size() > 0) {
                    attachPaths.remove(data);
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids, so each listened view needs a distinct id.
        if (v.getId() == back_img.getId()) {
            //返回
            finish();
        } else if (v.getId() == photo_add_icon.getId()) {
            //图片展示
            showPictureView();
        } else if (v.getId() == bt_submit.getId()) {
            // Only the platform and contact fields are required; the link and price may be sent
            // empty.
            String zk = tv_zk.getText().toString().trim(); // 折扣平台
            if (TextUtils.isEmpty(zk)) {
                Toast.makeText(mContext, "折扣平台不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String lianjie = tv_lj.getText().toString().trim(); // 链接
            String zkje = tv_jg.getText().toString().trim(); // 折扣金额
            String lxfs = tv_lxfs.getText().toString().trim(); // 联系方式
            if (TextUtils.isEmpty(lxfs)) {
                Toast.makeText(mContext, "联系方式不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // With no pictures the complaint is sent straight away with no image paths, also
            // after an earlier upload chain failed part way.
            if (attachPaths.size() == 0) { //图片为空
                uploadedPathBuilder = null;
                DataRequestUtil.getInstance(mContext).discountComplaintSubmit(zk, lianjie, zkje, uploadedPathBuilder, lxfs,maiyou_gameid,new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        hideLoadingDialog();
                        Toast.makeText(mContext, "举报内容上传成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            } else {
                // A fresh builder, array and index on each submit mean a retry after a failed
                // chain starts again from the first picture with no leftover paths.
                uploadedPathBuilder = new StringBuilder();//存储图片地址进入数据工具
                uploadedArray = new JSONArray();
                uploadIndex = 0;
                showLoadingDialog("请稍后,正在上传。。。");
                getsubmit(zk,lianjie,zkje,lxfs);
            }
        }

    }

    /**
     * Uploads attachPaths[uploadIndex], and its success callback stores the returned path. While
     * fewer paths than pictures are stored, it advances the index and calls itself, so uploads run
     * strictly one after another. With three pictures, the third callback brings the count to 3,
     * which equals the size, so the complaint is sent. The failure callback only hides the dialog
     * and leaves the chain stopped.
     */
    private void getsubmit(String zk, String lianjie, String zkje, String lxfs) {
        String currentPath = attachPaths.get(uploadIndex);
        Log.e("adasdasdas", "get(aa)=====" + currentPath);
        DataRequestUtil.getInstance(mContext).uploadImage(attachPaths.get(uploadIndex), new ObjectCallBack() {
            @Override
            public void getCallBack(Object data) {
                DealLisInfo dealLisInfo = (DealLisInfo) data;
                uploadedArray.put(dealLisInfo.getPath());
                int size = attachPaths.size();
                Log.e("adasdasdas", "size=====" + size);
                Log.e("adasdasdas", "length=====" + uploadedArray.length());
                Log.e("dasdasdasd", "onClick: "  + dealLisInfo.getPath());
                uploadedPathBuilder.append(dealLisInfo.getPath()).append(",");
                // The list size is read when each callback runs, so the comparison uses the list
                // as it stands at that moment.
                if (uploadedArray.length() != size) {
                    uploadIndex++;
                    getsubmit(zk,lianjie,zkje,lxfs);
                } else {
                    DataRequestUtil.getInstance(mContext).discountComplaintSubmit(zk, lianjie, zkje, uploadedPathBuilder, lxfs,maiyou_gameid, new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            hideLoadingDialog();
                            Toast.makeText(mContext, "举报内容上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }, new CeateAltCallBack() {
            @Override
            public void getCallBack() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker, preview or camera leaves the pictures as
        // they were.
        switch (resultCode){
            case Activity.RESULT_OK:
                ArrayList<String> selectPaths = null;
                String imagePath = "";
                switch (requestCode){
                    case 1312:
                        // The preview screen returns the list left after any deletions, and that
                        // list replaces attachPaths as a whole.
                        selectPaths = data.getStringArrayListExtra("preview_result");
                        attachPaths = selectPaths;
                        pictureAdapter.setSelectPaths(selectPaths);
                        // The grid's height is recomputed from the adapter's cell count after
                        // every change to the pictures.
                        StringUtil.setGridViewHeightBasedOnChildren(noScrollgridview, pictureAdapter.getCount());
                        break;
                    case 1311:
                        selectPaths = data.getStringArrayListExtra("select_result");
                        // An empty or missing album result is ignored, so earlier pictures are
                        // kept and the add placeholder stays hidden or shown as before.
                        if(selectPaths!=null&&selectPaths.size()>0){
                            select_pic_parent.setVisibility(View.GONE);
                            noScrollgridview.setVisibility(View.VISIBLE);
                            attachPaths = selectPaths;
                            pictureAdapter.setSelectPaths(selectPaths);
                            StringUtil.setGridViewHeightBasedOnChildren(noScrollgridview, pictureAdapter.getCount());
                        }
                        break;
                    case 1:
                        // The photo is added to the gallery and its path is taken only when the
                        // capture manager holds a current photo path.
                        if (captureManager.getCurrentPhotoPath() != null) {
                            captureManager.galleryAddPic();
                            imagePath = captureManager.getCurrentPhotoPath();
                        }
                        select_pic_parent.setVisibility(View.GONE);
                        noScrollgridview.setVisibility(View.VISIBLE);
                        // Unlike the album and preview results, a camera photo is appended, so
                        // earlier selections stay.
                        attachPaths.add(imagePath);
                        pictureAdapter.setSelectPaths(attachPaths);
                        StringUtil.setGridViewHeightBasedOnChildren(noScrollgridview, pictureAdapter.getCount());
                        break;

                }

                break;
        }

    }

    // The camera app may outlive this activity, so the photo's path goes into its saved state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The capture manager exists only after a photo was requested, hence the null check.
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A new capture manager reloads the saved photo path, so a camera result (request 1)
        // arriving after the activity was recreated can still find the file.
        captureManager = new ImageCaptureManager(mContext);
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 举报图片展示dialog
     */
    private void showPictureView() {
        // The dialog reports 1 for the album and 2 for the camera. Each option checks its
        // permission first and otherwise requests it with code 2 or 1, which doNext maps back to
        // the same action once permission is granted.
        DialogUtil.showPictureDialogView(mContext, new IntCallBack() {
            @Override
            public void getCallBack(int data) {
                switch (data){
                    case 1:
                        //从相册
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                        }else{
                            openAlbum();
                        }

                        break;
                    case 2:
                        //拍照
                        //判断是否有相机的权限
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ReportActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        }else{
                            try {

                                // The manager is created once and reused, so the path it records
                                // here is the one read when the camera result comes back.
                                if (captureManager == null) {
                                    captureManager = new ImageCaptureManager(mContext);
                                }
                                Intent intent = captureManager.dispatchTakePictureIntent();
                                startActivityForResult(intent, 1);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });

    }



    private void openAlbum() {
        // The picker is limited to JPEG and PNG images at least 400 by 400, with minSize set to
        // 1024*512 = 524288.
        ImageConfig imageConfig = new ImageConfig();
        imageConfig.minHeight=400;
        imageConfig.minWidth=400;
        imageConfig.mimeType= new String[]{"image/jpeg","image/png"};
        imageConfig.minSize=1024*512;
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);
        intent.setMaxTotal(9);
        // Passing the current paths lets the picker pre-select them and return the whole
        // selection, which is why the 1311 result replaces attachPaths instead of adding to it.
        intent.setSelectedPaths(attachPaths);
        startActivityForResult(intent,1311);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to doNext, which acts only on codes 1 and 2.
        doNext(requestCode,grantResults);
    }

    /**
     * Request code 1 is the camera's and 2 the album's; only the first grant result is checked.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            // An empty grant array, which a cancelled request can give, counts as a denial and
            // shows the storage hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                Toast.makeText(mContext, "请在应用管理中打开“存储”访问权限！", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 1){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {

                    // This repeats the camera branch of showPictureView, so a grant leads straight
                    // to the camera without another tap.
                    if (captureManager == null) {
                        captureManager = new ImageCaptureManager(mContext);
                    }
                    Intent intent = captureManager.dispatchTakePictureIntent();
                    startActivityForResult(intent, 1);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // Permission Denied
                Toast.makeText(mContext, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * loading
     */

    private void showLoadingDialog(String tip) {
        // One dialog is created lazily and reused for later submits; only its message is updated
        // each time.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(tip);
        // The dialog can be cancelled, but that only hides it: the upload chain keeps running and
        // can still finish the screen.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    private void hideLoadingDialog() {
        // The no-picture submit path calls hideLoadingDialog without ever showing the dialog, so
        // it may still be null here.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
