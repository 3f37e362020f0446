/*
 * Lets the user take or pick a signature photo, previews it, and uploads it for one or more
 * userActivityIds. Tapping the image opens CreatePictureDialog, whose camera() and photoAlbum()
 * callbacks start the camera (request 10) or the gallery (request 11). onActivityResult then sets
 * picturePath and loads the bitmap through an RxJava chain. picturePath is the state everything
 * shares: the save button waits until it is set, and it is kept across activity recreation. On
 * upload, goOrBack chooses the outbound or the return endpoint, and a success returns to
 * MainActivity; two other methods post only the id list to skip-signature endpoints.
 */
package hz.xmut.com.conference_android.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.camra.CameraUtils;
import hz.xmut.com.conference_android.util.camra.FileUtils;
import hz.xmut.com.conference_android.util.camra.ObservableUtils;
import hz.xmut.com.conference_android.util.camra.ToastUtils;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;
import hz.xmut.com.conference_android.util.view.CreatePictureDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 提交签名拍照，进行批量操作处理
 */
public class TakePhotoActivity extends BaseActivity implements CreatePictureDialog.ResultListener {

    /**
     * Also used as the Bundle key under which picturePath is saved and restored.
     */
    private static final String TAG = "TakePhotoActivity:";
    @BindView(R.id.toolbar)
    Toolbar toolbar; //标题栏
    @BindView(R.id.main_show_iv)
    ImageView show_iv; //拍摄照片显示ImageView
    @BindView(R.id.save_photo_button)
    Button savePhotoButton; //保存照片按钮

    /**
     * For the camera this is set in camera() before the camera starts, so the photo is written to
     * this file. For the gallery it is set from the returned Uri. Null means no photo yet, and the
     * save button checks for that.
     */
    private String picturePath;
    private boolean flag;
    private CreatePictureDialog picture_dialog;

    /**
     * Holds every bitmap-loading subscription so that onDestroy can drop them all at once.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    private String userActivityId;
    /**
     * Replaced in onCreate by the intent extra, which may be null. Only "go" picks the outbound
     * endpoint in saveSignature; null and any other value pick the return endpoint.
     */
    private String goOrBack = ""; //判断是否为去程或返程
    SharedPreferences sharedPreferences;
    /**
     * The ids the signature is saved for, sent as one batch whether it holds one id or many.
     */
    private ArrayList<Integer> userActivityIds;
    private boolean isBatch;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        ButterKnife.bind(this);
        // Restores picturePath when the system recreates the activity, so a photo taken before
        // recreation can still be uploaded.
        recoverState(savedInstanceState);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        userActivityId = getIntent().getStringExtra("userActivityId");
        userActivityIds = getIntent().getIntegerArrayListExtra("userActivityIds");
        // 单个乘客时，列表就是这一个Id
        if (userActivityIds == null && userActivityId != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric id. For example "42"
            // becomes [42]. If neither extra is present, the list stays null.
            userActivityIds = new ArrayList<>(Collections.singletonList(Integer.valueOf(userActivityId)));
        }
        goOrBack = getIntent().getStringExtra("goOrBack");
        // The fallback is the field's current value, which is still false at this point.
        isBatch = getIntent().getBooleanExtra("isBatch", isBatch);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("确认签名");
        initListener();
    }

    private void initListener(){
        show_iv.setOnClickListener(v->
                showPictureDialog()
        );

        savePhotoButton.setOnClickListener(v->
                {
                    // A photo must have been taken or picked first; otherwise only a toast is
                    // shown and no request is made.
                    if (picturePath == null) {
                        ToastUtils.showToast(TakePhotoActivity.this, "请先拍照");
                    }else{
                        saveSignature(new File(picturePath));
                    }
                }
        );
    }

    /**
     * Uploads the photo with the id list in one multipart request and shows a progress dialog
     * until a callback dismisses it. A new Retrofit client is built on each call. The request goes
     * to saveSignatureBatch or saveBackSignatureBatch depending on goOrBack.
     */
    private void saveSignature(File files){
        buildProgressDialog();
        // The token is passed exactly as stored, and is null if none was saved.
        String token = sharedPreferences.getString("token", null);
        GetRequest_Interface getRequest_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(GetRequest_Interface.class);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), files);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", files.getName(), requestFile);

        // The ids go through fastjson and out again as compact JSON array text, so [3, 7] is sent
        // as the form field "[3,7]". The photo is sent under the part name "file" with its own
        // file name.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("userActivityIds",JSON.parseArray(JSON.toJSONString(userActivityIds)).toString())
                .addFormDataPart("file", files.getName(), requestFile)
                .build();

        Call<ResponseUtils> call;
        // The constant comes first, so a null goOrBack selects the return endpoint instead of
        // throwing.
        if ("go".equals(goOrBack))
            call = getRequest_interface.saveSignatureBatch(token, multipartBody);
        else
            call = getRequest_interface.saveBackSignatureBatch(token, multipartBody);

        call.enqueue(new retrofit2.Callback<ResponseUtils>() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.N)
                        public void onResponse(Call<ResponseUtils> call, retrofit2.Response<ResponseUtils> response) {
                            // The code comes from the parsed body when there is one, and from the
                            // HTTP status otherwise. For example, a 500 with no body gives 500,
                            // which goes to the error branch. Success requires a parsed body whose
                            // code is 0.
                            int code = response.body() == null ? response.code() : response.body().getCode();
                            String msg;
                            if (code==0) {
                                cancelProgressDialog();
                                msg = response.body().getMsg();
                                Toast.makeText(TakePhotoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(TakePhotoActivity.this, MainActivity.class);
                                // For a return trip, result code 1 is also reported to the caller
                                // before MainActivity starts and this screen finishes.
                                if ("back".equals(goOrBack))
                                    setResult(1, intent);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                cancelProgressDialog();
                                // Shows the server's message when a body was parsed, and a generic
                                // server error otherwise.
                                Toast.makeText(TakePhotoActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            Log.e(TAG, "onResponse: " + response.body());
                        }

                        @Override
                        public void onFailure(Call<ResponseUtils> call, Throwable t) {
                            // Reached when the request could not be completed or the response
                            // could not be converted. The dialog is dismissed and a generic error
                            // is shown.
                            cancelProgressDialog();
                            Toast.makeText(TakePhotoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "onFailure: " + t);
                        }
                    });
    }

    /**
     * Confirms the outbound pickup for userActivityIds without a photo. The whole list is sent
     * under the key "userActivityIds" to skipSignatureBatch.
     */
    private void saveSignatureToUserBatch(){
        buildProgressDialog();
        String token = sharedPreferences.getString("token", null);
        GetRequest_Interface getRequest_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(GetRequest_Interface.class);
        Map<String, Object> map = new HashMap<>();
        map.put("userActivityIds", userActivityIds);
        Call<ResponseUtils> call = getRequest_interface.skipSignatureBatch(token, map);
        call.enqueue(new retrofit2.Callback<ResponseUtils>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(Call<ResponseUtils> call, retrofit2.Response<ResponseUtils> response) {
                int code = response.body() == null ? response.code() : response.body().getCode();
                // The dialog is dismissed here, before branching, so both outcomes leave it
                // hidden.
                cancelProgressDialog();
                String msg;
                if (code==0) {
                    msg = "已确认接送";
                    Toast.makeText(TakePhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TakePhotoActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TakePhotoActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(TakePhotoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * The return-trip version of the skip confirmation. On success it also sets result code 1, as
     * saveSignature does for "back".
     */
    private void saveBackSignatureToUserBatch(){
        buildProgressDialog();
        String token = sharedPreferences.getString("token", null);
        GetRequest_Interface getRequest_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(GetRequest_Interface.class);
        Map<String, Object> map = new HashMap<>();
        map.put("userActivityIds", userActivityIds);
        Call<ResponseUtils> call = getRequest_interface.backSkipSignatureBatch(token, map);
        call.enqueue(new retrofit2.Callback<ResponseUtils>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(Call<ResponseUtils> call, retrofit2.Response<ResponseUtils> response) {
                int code = response.body() == null ? response.code() : response.body().getCode();
                cancelProgressDialog();
                String msg;
                if (code==0) {
                    msg = "已确认接送";
                    Toast.makeText(TakePhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TakePhotoActivity.this, MainActivity.class);
                    startActivity(intent);
                    setResult(1, intent);
                    finish();
                }else{
                    Toast.makeText(TakePhotoActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(TakePhotoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request codes match the ones passed in camera() (10) and photoAlbum() (11). A
        // cancelled result leaves picturePath and the preview as they were.
        switch (requestCode){
            case 10:
                if (resultCode == Activity.RESULT_OK){
                    // Records where the photo came from: false for the camera, true for the
                    // gallery.
                    flag = false;
                    loadPictureBitmap();
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK){
                    flag = true;
                    Uri uri = intent.getData();
                    // The gallery returns a Uri, so it is turned into a file path that
                    // saveSignature can open, while the preview is loaded from the Uri itself.
                    picturePath = CameraUtils.uriConvertPath(this, uri);
                    loadGalleryBitmap(uri);
                }
                break;
            case 16061:
                break;
        }
    }

    /**
     * 加载系统相册位图
     */
    private void loadGalleryBitmap(Uri uri){
        Observable<Bitmap> observable = ObservableUtils.loadGalleryBitmap(getApplicationContext(), uri, show_iv);

        executeObservableTask(observable);
    }

    /**
     * 加载调用系统相机的位图
     */
    private void loadPictureBitmap(){
        Observable<Bitmap> observable = ObservableUtils.loadPictureBitmap(getApplicationContext(), picturePath, show_iv);

        executeObservableTask(observable);
    }

    /**
     * 在IO线程加载位图，并在主线程显示
     */
    private void executeObservableTask(Observable<Bitmap> observable){
        // A load error shows a toast instead of reaching the app as an unhandled error. The
        // subscription is added to compositeSubscription so that onDestroy stops any load still
        // pending.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> show_iv.setImageBitmap(bitmap),
                        throwable -> ToastUtils.showToast(getApplicationContext(), "加载图片出错")
                );
        compositeSubscription.add(subscription);
    }

    /**
     * 调用系统相机
     */
    @Override
    public void camera() {
        // A new target file path is generated each time the camera is chosen. It is stored first
        // so that onActivityResult, and the saved state, know where the photo went.
        picturePath = FileUtils.getBitmapDiskFile(getApplicationContext());
        CameraUtils.openCamera(this, 10, picturePath);
    }

    /**
     * 选择系统相册
     */
    @Override
    public void photoAlbum() {
        CameraUtils.openGallery(this, 11);
    }

    /**
     * 保存照片路径，以便activity被系统销毁后恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG, picturePath);
    }

    private void recoverState(Bundle savedInstanceState){
        // Null on a fresh start, in which case picturePath stays null.
        if (savedInstanceState != null){
            picturePath = savedInstanceState.getString(TAG);
        }
    }

    private void showPictureDialog(){
        // Created once and reused, with this activity as the listener for the camera and album
        // choices.
        if (picture_dialog == null){
            picture_dialog = new CreatePictureDialog(this);
            picture_dialog.setResultListener(this);
        }

        // The check keeps a repeated tap from showing the dialog a second time.
        if (!picture_dialog.isShowing())
            picture_dialog.show();
    }

    private void dismissPictureDialog(){
        if (picture_dialog != null && picture_dialog.isShowing()) {
            picture_dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps its window from outliving the activity. Clearing the
        // subscriptions stops a late bitmap from being set on a destroyed view.
        dismissPictureDialog();
        compositeSubscription.clear();
    }

    /**
     * Called at the start of each request and reuses one dialog. Because it is cancelable, Back
     * hides the dialog but leaves the request running.
     */
    public void buildProgressDialog() {
//创建ProgressDialog对象
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // 设置进度条风格，风格为圆形，旋转的
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
// 设置ProgressDialog 提示信息
        progressDialog.setMessage("签名中");
// 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);
// 让ProgressDialog显示
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so each callback can call
     * it unconditionally.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
