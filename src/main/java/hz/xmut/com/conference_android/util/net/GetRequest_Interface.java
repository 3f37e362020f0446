/*
 * Declares the backend's HTTP endpoints as a Retrofit service: Retrofit builds each call from the
 * annotations, resolving the relative paths against its base URL, and returns a
 * Call<ResponseUtils> that the caller runs. Every endpoint except the version lookup sends the
 * session token in a "token" header. Map bodies are serialised by Retrofit's configured converter,
 * RequestBody bodies are sent as given, and the upload is sent as multipart.
 */
package hz.xmut.com.conference_android.util.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 描述：网络请求定义
 */

public interface GetRequest_Interface {

    @GET("sys/android/version/findLeast")
    Call<ResponseUtils> getAndroidVersion();

    @POST("android/native/save/backcarnumber")
    Call<ResponseUtils> saveBackCarNumber(@Header("token") String token, @Body Map<String,String> informationMap);

    @POST("android/native/save/carnumber")
    Call<ResponseUtils> saveCarNumber(@Header("token") String token,@Body Map<String,String> informationMap);

    @GET("android/native/carType/list")
    Call<ResponseUtils> getCarType(@Header("token") String token);

    @POST("android/regid/save")
    Call<ResponseUtils> saveRegId(@Header("token") String token,@Body Map<String,String> informationMap);


    @POST("android/native/save/carnumber/batch")
    Call<ResponseUtils> saveCarNumberBatch(@Header("token") String token, @Body Map<String,Object> informationMap);


    @POST("android/native/save/backcarnumber/batch")
    Call<ResponseUtils> saveBackCarNumberBatch(@Header("token") String token, @Body Map<String,Object> informationMap);


    @POST("android/native/save/backSkipSignature/batch")
    Call<ResponseUtils>  backSkipSignatureBatch(@Header("token") String token, @Body Map<String,Object> informationMap);

    @GET("android/native/conference/list")
    Call<ResponseUtils>  getUserConference(@Header("token") String token);

    /**
     * Both values go into the query string, and Retrofit leaves out any query parameter whose
     * value is null.
     */
    @GET("android/hotel/findVipConferenceHotelByConference")
    Call<ResponseUtils>  findVipConferenceHotelByConference(@Header("token") String token,@Query("conferenceId") Long id,@Query("username") String username);

    /**
     * The id replaces the {id} segment of the path, so the caller must supply a value.
     */
    @GET("android/home/useractivity/info/{id}")
    Call<ResponseUtils>  getUserActivityInfo(@Header("token") String token,@Path("id") Long id);

    @GET("android/native/conferenceInsider/list")
    Call<ResponseUtils>  getUserConferenceInsider(@Header("token") String token);

    /**
     * The caller builds this body, including its content type, so the converter used for Map
     * bodies never touches it.
     */
    @POST("android/native/save/signature/batch")
    Call<ResponseUtils>  saveSignatureBatch(@Header("token") String token,@Body RequestBody rbList);

    @POST("android/native/save/backsignature/batch")
    Call<ResponseUtils>  saveBackSignatureBatch(@Header("token") String token,@Body RequestBody rbList);

    @POST("android/native/save/skipSignature/batch")
    Call<ResponseUtils>  skipSignatureBatch(@Header("token") String token,@Body Map<String,Object> map);

    @Multipart
    @POST("android/native/upload")
    Call<ResponseUtils>  upload(@Header("token") String token, @Part MultipartBody.Part requestBody);


    /**
     * Only the header carries the token; the request has no body.
     */
    @POST("android/native/checktoken")
    Call<ResponseUtils>  checkToken(@Header("token") String token);

    @POST("qr/code/allocation")
    Call<ResponseUtils> allocationQrCode(@Header("token") String token,@Body Map<String,Object> map);





}
