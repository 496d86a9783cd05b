package com.drarolix.httpframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's requests, on Retrofit with HttpControl's client. Callers pass absolute URLs; the two
 * multipart calls go to the app server. The body arrives as an org.json.JSONObject, null when it
 * is not JSON or the answer is an HTTP error. Callbacks run on the main thread.
 */
public class ApiRequestService {
    private static ApiRequestService instance;

    private final Service service;

    interface Service {
        @GET
        Call<JSONObject> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<JSONObject> post(@Url String url, @FieldMap Map<String, String> form);

        @Multipart
        @POST("user/setUserInfo")
        Call<JSONObject> setUserInfo(@PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part file);

        @Multipart
        @POST("user/upload")
        Call<JSONObject> upload(@Part("description") RequestBody description, @Part MultipartBody.Part file);
    }

    private ApiRequestService(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.example:2009/")
                .client(HttpControl.getInstance(context).getOkHttpClient())
                .addConverterFactory(new JSONObjectConverterFactory())
                // Retrofit finds the main thread by itself only on Dalvik
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        service = retrofit.create(Service.class);
    }

    public static synchronized ApiRequestService getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequestService(context);
        }
        return instance;
    }

    public Call<JSONObject> get(String url, Map<String, String> query) {
        return service.get(url, query);
    }

    public Call<JSONObject> post(String url, Map<String, String> form) {
        return service.post(url, form);
    }

    /**
     * Multipart POST to /user/setUserInfo; file may be null (no new avatar).
     */
    public Call<JSONObject> setUserInfo(Map<String, RequestBody> parts, MultipartBody.Part file) {
        return service.setUserInfo(parts, file);
    }

    /**
     * Multipart POST to /user/upload with the part "description" and the file.
     */
    public Call<JSONObject> upload(RequestBody description, MultipartBody.Part file) {
        return service.upload(description, file);
    }

    private static class JSONObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody body) throws IOException {
                    try {
                        return new JSONObject(body.string());
                    } catch (JSONException e) {
                        return null;
                    } finally {
                        body.close();
                    }
                }
            };
        }
    }
}
