/*
 * Collects a handwritten signature for one or more user-activity ids and sends it to the server.
 * The save button writes the pad to a JPEG under the public Pictures/SignaturePad folder, uploads
 * it with the id list as multipart form data, then asks the media scanner to index the file. The
 * skip menu item confirms without a signature by sending only the id list. The take-photo button
 * forwards the same extras to TakePhotoActivity. All three requests read the token from the "user"
 * preferences, pick a "go" or back endpoint from goOrBack, and share one progress dialog; on
 * success they open a detail screen for the first id.
 */
package hz.xmut.com.conference_android.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.gcacace.signaturepad.views.SignaturePad;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;
import hz.xmut.com.conference_android.util.view.CreatePictureDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.subscriptions.CompositeSubscription;

public class SignaturePadActivity extends BaseActivity {
    private static final String TAG = "SignaturePadActivity:";
    @BindView(R.id.buttons_container)
    LinearLayout buttonsContainer;
    @BindView(R.id.clear_button)
    Button clearButton;
    @BindView(R.id.main_show_iv)
    ImageView show_iv;
    @BindView(R.id.save_button)
    Button saveButton;
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.signature_pad_container)
    RelativeLayout signaturePadContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.take_photo_button)
    Button takePhotoButton;
    SharedPreferences sharedPreferences;
    /**
     * Id of a single passenger as a string; it is used only when no id list was passed.
     */
    private String userActivityId;
    /**
     * Ids sent with every request; the first element is the id handed to the detail screens.
     */
    private ArrayList<Integer> userActivityIds;
    private ProgressDialog progressDialog;
    /**
     * "go" selects the outbound endpoints; any other value, including null, selects the return
     * ones.
     */
    private String goOrBack = "";
    private boolean isBatch;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private CreatePictureDialog picture_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userActivityId = getIntent().getStringExtra("userActivityId");
        userActivityIds = getIntent().getIntegerArrayListExtra("userActivityIds");
        // 单个乘客时，列表就是这一个Id
        if (userActivityIds == null && userActivityId != null) {
            userActivityIds = new ArrayList<>(Collections.singletonList(Integer.valueOf(userActivityId)));
        }
        goOrBack = getIntent().getStringExtra("goOrBack");
        // Passing the field as the default keeps false when the extra is absent.
        isBatch = getIntent().getBooleanExtra("isBatch", isBatch);
        setSupportActionBar(toolbar);
        // The action bar is non-null here only because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("确认签名");

        initListener();
    }

    private void initListener() {
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            // Save and clear stay enabled only while the pad holds strokes; clearing the pad turns
            // both off again.
            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                // The method returns false only when writing the JPEG throws IOException, which is
                // why the message asks for storage permission. The upload result comes later in
                // the callback.
                if (!addJpgSignatureToGallery(signatureBitmap)){
                    Toast.makeText(SignaturePadActivity.this, "请确保打开了存储的权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The same extras are forwarded so the photo screen works on the same ids and direction.
        // finish() keeps this screen off the back stack.
        takePhotoButton.setOnClickListener(view ->{
            Intent intent = new Intent(SignaturePadActivity.this, TakePhotoActivity.class);
            intent.putExtra("userActivityId",userActivityId );
            intent.putIntegerArrayListExtra("userActivityIds", userActivityIds);
            intent.putExtra("isBatch", isBatch);
            intent.putExtra("goOrBack", goOrBack);
            startActivity(intent);
            finish();
        });
    }

    /**
     * mkdirs also returns false when the folder already exists, so the log appears on every save
     * after the first. The File is returned either way, and a missing folder only surfaces later
     * as an IOException on write.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * JPEG has no alpha channel. Drawing the signature onto an opaque white ARGB_8888 canvas first
     * makes any transparent pixels white. The image is compressed at quality 80.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The millisecond timestamp gives each save its own name, e.g. Signature_12345.jpg.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            // The upload is queued asynchronously, so a true result means the file was written and
            // the request started, not that the server accepted it.
            saveSignature(photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("1","5");

        }

        return result;
    }

    private void scanMediaFile(File photo) {
        // The broadcast asks the media scanner to index the new file so it shows up in the
        // gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        SignaturePadActivity.this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_skip,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.skipBut){

            // Only "go" uses the outbound skip endpoint; every other goOrBack value uses the
            // return one.
            if ("go".equals(goOrBack)){
                saveSignatureToUserBatch();
            } else {
                saveBackSignatureToUserBatch();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the saved JPEG together with the id list, then routes to a detail screen on success;
     * the progress dialog is shown before the call and dismissed in both callbacks.
     */
    private void saveSignature(File photo) {
        buildProgressDialog();
        String token =sharedPreferences.getString("token",null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request_interface = retrofit.create(GetRequest_Interface.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", photo.getName(), requestFile);
        MultipartBody descrption =new MultipartBody.Builder()
                .addFormDataPart("userActivityIds",JSON.parseArray(JSON.toJSONString(userActivityIds)).toString())
                .addFormDataPart("file", photo.getName(), requestFile)
                .build();
        Call<ResponseUtils> request;
          // 签名
        if("go".equals(goOrBack)){
            request = request_interface.saveSignatureBatch(token,descrption);
        }else{
            request = request_interface.saveBackSignatureBatch(token,descrption);
        }
        request.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // A body's code takes precedence; without a body the HTTP status is used, so a 200
                // with an empty body gives 200, not 0, and falls to the error toast.
                int code = response.body() == null ? response.code() : response.body().getCode();
                cancelProgressDialog();
                if(code==0){
                    String msg =response.body().getMsg();
                    Toast.makeText(SignaturePadActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    Log.e("msg",userActivityIds.get(0)+"");

                    Intent intent;
                    // Only the "back" path sets result 1 with the detail intent; the "go" path
                    // starts UserActivityDetailActivity without setting a result.
                    if ("back".equals(goOrBack)) {
                        intent = new Intent(SignaturePadActivity.this, BackUserActivityDetailActivity.class);
                        setResult(1,intent);
                    }else {
                        intent = new Intent(SignaturePadActivity.this, UserActivityDetailActivity.class);
                    }
                    // Only the first id reaches the detail screen, even in a batch.
                    intent.putExtra("userActivityId", String.valueOf(userActivityIds.get(0)));
                    startActivity(intent);
                    SignaturePadActivity.this.finish();
                }else{
                    Toast.makeText(SignaturePadActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: "+response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                cancelProgressDialog();
                 Toast.makeText(SignaturePadActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure: "+t );
            }
        });

    }

    /**
     * 不用拍照直接确认接送
     */
    private void saveSignatureToUserBatch() {
        buildProgressDialog();
        String token =sharedPreferences.getString("token",null);
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constant.URL_DEV)
            .addConverterFactory(FastJsonConverterFactory.create())
            .build();
        GetRequest_Interface request_interface = retrofit.create(GetRequest_Interface.class);
        Map<String,Object> map = new HashMap<>();
        map.put("userActivityIds",userActivityIds);
        Call<ResponseUtils> request=request_interface.skipSignatureBatch(token,map);
        request.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                int code = response.body() == null ? response.code() : response.body().getCode();
                cancelProgressDialog();
                if(code==0){
                    Toast.makeText(SignaturePadActivity.this,"已确认接送",Toast.LENGTH_SHORT).show();
                    
                    Intent intent = new Intent(SignaturePadActivity.this, UserActivityDetailActivity.class);
                    intent.putExtra("userActivityId", String.valueOf(userActivityIds.get(0)));
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(SignaturePadActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: "+response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(SignaturePadActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure: "+t );
            }
        });
    }

    /**
     * 手动返回按钮
     */
    @Override
    public void onBackPressed () {
        // Replaces the default back behaviour: it sets result 1 with a MainActivity intent and
        // finishes, so the caller can react.
        Intent intent = new Intent(SignaturePadActivity.this, MainActivity.class);
        setResult(1,intent);
        finish();
    }

    /**
     * 不用拍照直接确认接送
     */
    private void saveBackSignatureToUserBatch() {
        buildProgressDialog();
        String token =sharedPreferences.getString("token",null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request_interface = retrofit.create(GetRequest_Interface.class);
        Map<String,Object> map = new HashMap<>();
        map.put("userActivityIds",userActivityIds);
        Call<ResponseUtils> request=request_interface.backSkipSignatureBatch(token,map);
        request.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                int code = response.body() == null ? response.code() : response.body().getCode();
                cancelProgressDialog();
                if(code==0){
                    Toast.makeText(SignaturePadActivity.this,"已确认接送",Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SignaturePadActivity.this, BackUserActivityDetailActivity.class);

                    intent.putExtra("userActivityId", String.valueOf(userActivityIds.get(0)));
                    startActivity(intent);
                    setResult(1,intent);
                    finish();
                }else{
                    Toast.makeText(SignaturePadActivity.this, response.body() == null ? "服务器异常" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: "+response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(SignaturePadActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure: "+t );
            }
        });
    }

    /**
     * One dialog is created lazily and reused by all three requests. It is cancelable, so the user
     * can dismiss it while the request keeps running and its callback still fires.
     */
    public void buildProgressDialog() {
        if(progressDialog ==null){
            progressDialog = new  ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("签名中");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    public void cancelProgressDialog() {
        // The check lets both callbacks call this even when the dialog was never built or the user
        // already dismissed it.
        if(progressDialog !=null &&progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }
}
