/*
 * Shows and edits the signed-in user's profile. User info is loaded from appCommonBean in the
 * background and pushed to the views on the UI thread. Each row opens an editor activity for a
 * result, a single-choice dialog or a date picker. After the server accepts a change, the code
 * writes the value into the UserInfo returned by appCommonBean, sets RESULT_OK and reloads. A new
 * head image comes from the album or the camera and is cropped into a 300x300 JPEG cache file.
 * That file is uploaded as multipart, and the returned value is saved as the profile head; the
 * cache file is deleted on destroy.
 */
package com.lorbetro.app.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestResource;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.common.DateUtils;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.app.InputActivity;
import com.lorbetro.app.ui.app.InputActivity_;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.account_detail)
public class UserDetail extends BaseActivity {
    /**
     * Shared by the nickname, account, email and mobile editors, so a single handler reloads after
     * any of them.
     */
    public static final int RCODE_MODFIY_INFO = 1;
    /**
     * The three photo request codes differ, so each result reaches its own handler.
     */
    public static final int RCODE_PHOTO_IN_TACK = 10; // 相机拍照
    public static final int RCODE_PHOTO_IN_ALBUM = 20;// 相册选取
    public static final int RCODE_CUT_PHOTO = 30;// 剪切结果
    @RestService
    RestResource restResource;
    @RestService
    RestUser userRest;

    /**
     * Used as both the width and the height when requesting the head image.
     */
    @DimensionPixelSizeRes(R.dimen.account_head_img_size)
    int headSize;
    @StringArrayRes(R.array.sex)
    String[] arraySex;

    @ViewById
    SimpleDraweeView head;// 头像
    @ViewById
    TextView account;// 账号
    @ViewById
    TextView nickName;// 昵称
    @ViewById
    TextView mobile;// 手机
    @ViewById
    TextView email;// 邮件
    @ViewById
    TextView sex;// 性别
    @ViewById
    TextView birthday;// 生日

    /**
     * Set when a camera target is created or an album image is picked, and read back when the
     * camera returns, because the camera result intent is not used for the location.
     */
    private Uri photoUri;// 图片路径
    /**
     * Created lazily in startPhotoZoom, reused by later crops and deleted in onDestroy.
     */
    File cacheFile;// 裁剪的文件

    /**
     * Both dialogs are built on first use and then reused.
     */
    private AlertDialog.Builder headDialog;// 上传头像选择对话框
    private DatePickerDialog datePickerDialog;// 选择生日对话框

    UserInfo userInfo;// 用户信息

    @Override
    protected void afterViews() {
        super.afterViews();
        loadUserInfo();
    }

    @Background
    void loadUserInfo() {
        try {
            // Runs on a background thread; only a non-null result triggers the UI refresh.
            userInfo = appCommonBean.getUserInfo();
            if (userInfo != null) {
                loadDataForUI();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @UiThread
    void loadDataForUI() {
        if (userInfo != null) {
            // Any missing text value is shown as "-".
            account.setText(StringUtils.defaultString(userInfo.getLoginName(), "-"));
            nickName.setText(StringUtils.defaultString(userInfo.getNickName(), "-"));
            mobile.setText(StringUtils.defaultString(userInfo.getPhone(), "-"));
            email.setText(StringUtils.defaultString(userInfo.getEmail(), "-"));
            // MAN and WOMEN map to the first and second entries of R.array.sex; any other value
            // shows "-".
            if (userInfo.getSex() == BSConstant.MAN) {
                sex.setText(arraySex[0]);
            } else if (userInfo.getSex() == BSConstant.WOMEN) {
                sex.setText(arraySex[1]);
            } else {
                sex.setText("-");
            }
            birthday.setText(StringUtils.defaultString(userInfo.getBirthday(), "-"));
            if (!StringUtils.isEmpty(userInfo.getHead())) {
                head.setImageURI(FileUtils.imgUri(userInfo.getHead(), headSize, headSize));
            }
        }
    }

    /**
     * 上传头像
     */
    @Click
    void head() {
        // The builder is created once; item 0 opens the album and item 1 opens the camera.
        if (headDialog == null) {
            headDialog = new AlertDialog.Builder(this);
            headDialog.setItems(new String[]{"相册选择", "拍摄照片"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        getPhotoFromAlbum();
                    } else if (which == 1) {
                        getPhotoByShooting();
                    }
                }
            });
        }
        headDialog.show();
    }

    /**
     * 修改昵称
     */
    @Click
    void nickNameRow() {
        Intent intent = new Intent(this, InputActivity_.class);
        InputActivity.Param param = new InputActivity.Param();
        param.field = InputActivity.Param.FIELD_NICKNAME;
        param.fieldName = R.string.account_lable_modify_nick_name;
        // The nickname is required, at most 16 characters, and may use letters, digits, underscore
        // and CJK unified ideographs.
        param.requeri = true;
        param.maxLenth = 16;
        param.regx = "[a-zA-Z0-9_\u4e00-\u9fa5]*";
        param.errMsg = R.string.e_nick_name;
        intent.putExtra("Param", param);
        startActivityForResult(intent, RCODE_MODFIY_INFO);
    }

    /**
     * 设置账号，只能设置一次
     */
    @Click
    void accountRow() {
        // The account can be set only while the login name is empty; otherwise, or before the user
        // info has loaded, the click does nothing.
        if (userInfo != null && StringUtils.isEmpty(userInfo.getLoginName())) {
            Intent intent = new Intent(this, InputActivity_.class);
            InputActivity.Param param = new InputActivity.Param();
            param.field = InputActivity.Param.FIELD_ACCOUNT;
            param.fieldName = R.string.account_lable_modify_account;
            param.requeri = true;
            // The account is 3 to 32 characters, starting with a letter and followed by letters,
            // digits or underscore; "a_1" passes and "1ab" fails.
            param.minLength = 3;
            param.maxLenth = 32;
            param.regx = "^[a-zA-Z][A-Za-z0-9_]*";
            param.errMsg = R.string.e_account;
            intent.putExtra("Param", param);
            startActivityForResult(intent, RCODE_MODFIY_INFO);
        }
    }

    /**
     * 跳转至修改手机界面
     */
    @Click
    void mobileRow() {
        Intent intent = new Intent(this, UserModifyMobile_.class);
        startActivityForResult(intent, RCODE_MODFIY_INFO);
    }

    /**
     * 修改邮件
     */
    @Click
    void emailRow() {
        Intent intent = new Intent(this, InputActivity_.class);
        InputActivity.Param param = new InputActivity.Param();
        param.field = InputActivity.Param.FIELD_EMAIL;
        param.fieldName = R.string.account_lable_modify_email;
        // The email may be left empty; otherwise it is at most 32 characters and must match the
        // pattern, which allows surrounding whitespace.
        param.requeri = false;
        param.maxLenth = 32;
        param.regx = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        param.errMsg = R.string.e_account_email;
        intent.putExtra("Param", param);
        startActivityForResult(intent, RCODE_MODFIY_INFO);
    }

    /**
     * 修改性别
     */
    @Click
    void sexRow() {
        uiHelper.bulidForSingleChoice(this, R.string.account_lable_modify_sex, R.array.sex,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i,
                                               CharSequence charSequence) {
                        // Index 0 sets MAN and any other non-empty choice sets WOMEN; returning
                        // true accepts the selection.
                        if (StringUtils.isNotEmpty(charSequence.toString())) {
                            if (i == 0) {
                                updateSex(BSConstant.MAN);
                            } else {
                                updateSex(BSConstant.WOMEN);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * 密码修改
     */
    @Click
    void pwdRow() {
        Intent intent = new Intent(this, UserModifyPwd_.class);
        // Started without a result, so returning from the password screen does not reload the
        // profile.
        startActivity(intent);
    }

    /**
     * 修改生日
     */
    @Click
    void birthdayRow() {
        // Clicks before the user info has loaded are ignored.
        if (userInfo == null) {
            return;
        }
        // Without a stored birthday the picker starts at today's date.
        Calendar c = Calendar.getInstance();
        if (userInfo.getBirthday() != null) {
            c.setTime(DateUtils.toDate(userInfo.getBirthday()));
        }
        // The dialog is created only once, so its starting date is the one computed on the first
        // click; later clicks reuse it.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar date = Calendar.getInstance();
                    date.set(Calendar.YEAR, year);
                    // monthOfYear is zero-based like Calendar.MONTH, so it is passed through
                    // unchanged.
                    date.set(Calendar.MONTH, monthOfYear);
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateBirthday(date.getTime());
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }

    @Background
    void updateSex(byte sex) {
        try {
            RestRes<Object> res = userRest.updateSex(sex);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                // The shared UserInfo is changed locally only after the server accepts the change,
                // and loadUserInfo then shows it.
                appCommonBean.getUserInfo().setSex(sex);
                this.setResult(RESULT_OK);
                loadUserInfo();
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        }
    }

    @Background
    void updateBirthday(Date birthday) {
        try {
            // Picking the same date as the stored birthday, compared in DateUtils' yyyyMMdd form,
            // sends no request.
            if (birthday == null || !DateUtils.toyyyyMMdd(birthday).equals(userInfo.getBirthday())) {
                String birthdayStr = DateUtils.toyyyyMMdd(birthday);
                RestRes<Object> res = userRest.updateBirthday(birthdayStr);
                bsErrorUtils.inspect(res);
                if (res.success()) {
                    appCommonBean.getUserInfo().setBirthday(birthdayStr);
                    this.setResult(RESULT_OK);
                    loadUserInfo();
                }
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        }
    }

    @Background
    void uploadHead(MultiValueMap<String, Object> req) {
        try {
            showDialogById(R.string.i_account_upload_head);
            // Two calls are needed: the upload returns a head value, and a second call saves it to
            // the profile. The local head changes only if both succeed.
            RestRes<String> res = restResource.uploadHead(req);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                String head = res.getData();
                RestRes<Object> headRes = userRest.updateHead(head);
                bsErrorUtils.inspect(headRes);
                if (headRes.success()) {
                    appCommonBean.getUserInfo().setHead(head);
                    loadUserInfo();
                    this.setResult(RESULT_OK);
                }
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        } finally {
            dismissDialog();
        }
    }

    /**
     * Activity 返回结果
     */
    @OnActivityResult(RCODE_MODFIY_INFO)
    void updataInfo(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // The editor screens report only success, so new values are picked up by reloading.
            this.setResult(RESULT_OK);
            loadUserInfo();
        }
    }

    /**
     * 选择的相册结果
     */
    @OnActivityResult(RCODE_PHOTO_IN_ALBUM)
    void photoInAlbumResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The album returns a content URI, which goes straight to the cropper.
            photoUri = data.getData();
            if (photoUri != null) {
                startPhotoZoom(photoUri);
            }
        }
    }

    /**
     * 选择的照片结果
     */
    @OnActivityResult(RCODE_PHOTO_IN_TACK)
    void photoInTackResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && photoUri != null) {
            // The camera wrote its image to photoUri; the media DATA column gives the file path,
            // which is cropped through a file URI.
            String[] pojo = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
                cursor.moveToFirst();
                String picPath = cursor.getString(columnIndex);
                // The cursor is closed here only below Ice Cream Sandwich; on later releases it
                // stays with the activity's managed query.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
                if (!StringUtils.isEmpty(picPath)) {
                    startPhotoZoom(Uri.fromFile(new File(picPath)));
                }
            }
        }
    }

    /**
     * 剪切头像，并上传
     */
    @OnActivityResult(RCODE_CUT_PHOTO)
    void cutPhotoREsult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // The crop is read from cacheFile rather than the intent, because startPhotoZoom asks
            // the cropper to write there and return no data.
            if (cacheFile != null && cacheFile.exists()) {
                MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
                FileSystemResource resource = new FileSystemResource(cacheFile);
                // The multipart body sends the cropped file under "file" and the fixed name
                // "filename.jpg".
                map.add("file", resource);
                map.add("fileName", "filename.jpg");
                uploadHead(map);
            } else {
                ToastUtils.toastMessage("裁剪错误");
            }
        }
    }

    /**
     * 拍照
     */
    private void getPhotoByShooting() {
        String sdState = Environment.getExternalStorageState();
        // The camera writes to a new external MediaStore entry, so it is opened only while
        // external storage is mounted.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Empty ContentValues create a new image entry; its URI is where the camera saves the
            // picture.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);// 创建一个资源定位符
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, RCODE_PHOTO_IN_TACK);

        } else {
            ToastUtils.toastMessage("内存卡不存在");
        }
    }

    /**
     * 选择相册图片
     */
    private void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), RCODE_PHOTO_IN_ALBUM);
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The file is created once, and a leftover file from an earlier run is deleted first;
        // later crops write to the same file.
        if (cacheFile == null) {
            cacheFile = new File(systemUtils.getDiskCacheDir(), "temp_img");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 注意这里是JPEG不是JPG
        intent.putExtra("return-data", false);// 不返回data
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RCODE_CUT_PHOTO);
    }

    @Override
    protected void onDestroy() {
        // The temporary crop file is removed before the activity is torn down.
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
        super.onDestroy();
    }

}
