/*
 * Builds one Retrofit implementation of the upload and download contract when constructed, over an
 * OkHttp client with ten-minute connect and read timeouts, and hands it out through a getter.
 */
package com.API;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class DocToPDFApiService {

    /**
     * Only the constructor reads this, so changing it later affects only services built
     * afterwards.
     */
    public static String BASE_URL = "http://converter.example:6091/PDFConverter/";

    public DocToPDFApi getDocToPDFApi() {
        return docToPDFApi;
    }

    DocToPDFApi docToPDFApi;
    public DocToPDFApiService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(10, TimeUnit.MINUTES).connectTimeout(10, TimeUnit.MINUTES).build();
        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(BASE_URL).build();
        docToPDFApi = retrofit.create (DocToPDFApi.class);
    }
}
