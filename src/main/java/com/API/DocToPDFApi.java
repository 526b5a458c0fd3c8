/*
 * Retrofit contract for two calls: a multipart upload of one file with its name and size to a path
 * under the base URL, and a GET of any absolute download URL.
 */
package com.API;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface DocToPDFApi {
    @Multipart
    @POST("ImageUploadServlet")
    Call<ResponseBody> UploadFile(@Part("filename") RequestBody filename, @Part("fileSize") RequestBody fileSize, @Part MultipartBody.Part file);
    @GET
    Call<ResponseBody> downloadPdf(@Url String url);
}
