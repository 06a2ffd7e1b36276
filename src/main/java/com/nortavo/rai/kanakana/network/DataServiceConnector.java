/*
 * Sets up HTTP access to the data service once per process and exposes it through static calls.
 * The static block builds a Retrofit client whose OkHttp stack adds an Accept JSON header and logs
 * full bodies, while file downloads use a separate plain OkHttpClient with neither interceptor.
 * getDownloadSize turns both HTTP failures and service error codes into a default DownloadDto,
 * getFile hands back the raw body stream, and createUser makes no network call.
 */
package com.nortavo.rai.kanakana.network;

import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;
import com.nortavo.rai.kanakana.network.dto.DownloadDto;
import com.nortavo.rai.kanakana.network.dto.ResultDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataServiceConnector {

    // 接続先はシステムプロパティ kanakana.dataservice.url で差し替えられる
    private static final String BASE_URL = System.getProperty("kanakana.dataservice.url", "https://apps.example/api/kanakana/");

    //リトロフィット
    private static DataServiceAPI ws;

    //okhttpクライアント(バイトストリーム取得用)
    private static OkHttpClient getFileClient;

    static {
        // ヘッダインターセプタ & ロギングインターセプタの生成
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Rebuilds the request with the same method and body, changing only the Accept
                // header.
                request = request.newBuilder()
                        .header("Accept", "application/json")
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every call made through the Retrofit
        // client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = builder.build();

        //GosnConverter生成
        Gson gson = new GsonBuilder()   // gsonを生成
                .setDateFormat("yyyy-MM-dd")
                .setLenient()
                .create();

        //リトロフィット構築
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)  // BASE_URLはエンドポイントの設定値
                .addConverterFactory(GsonConverterFactory.create(gson))  // GsonConverterFactoryをセット
                .client(okHttpClient)
                .build();
        ws = retrofit.create(DataServiceAPI.class);

        // A plain client without either interceptor, so downloaded files are not logged and carry
        // no JSON Accept header.
        getFileClient = new OkHttpClient();
    }

    /**
     * ダミーユーザ登録
     */
    public static UserDTO createUser(UserDTO userDto){
        // Sets a fixed user ID on the given object and returns that same instance; nothing is sent
        // to the server.
        userDto.setUserId("99999999.99999999");

        return userDto;
    }

    /**
     * ダウンロードサイズ取得
     *
     * @param downloadId
     * @param appVer
     * @throws Exception
     */
    public static DownloadDto getDownloadSize(int downloadId, int appVer) throws Exception{

        retrofit2.Response<ResultDto<DownloadDto>> requestResult = ws.getDownloadSize(downloadId, appVer).execute();
        // A non-2xx status yields a default DownloadDto (not existing, size 0, no query list)
        // instead of an exception; I/O failures from execute still propagate to the caller.
        if(!requestResult.isSuccessful()){
            //取得失敗
            return new DownloadDto();
        }

        ResultDto<DownloadDto> responseDto = requestResult.body();
        // A non-empty error code in the result wrapper also maps to the default DTO; otherwise the
        // wrapped content is returned as parsed.
        if(!StringUtil.isEmpty(responseDto.getErrorCd())){
            //取得失敗
            return new DownloadDto();
        }else{
            //取得成功
            return responseDto.getContent();
        }
    }

    /**
     * ファイルダウンロード
     *
     * @param fileName
     * @throws Exception
     */
    public static InputStream getFile(String fileName) throws Exception{

        Request request = new Request.Builder().url(BASE_URL + "getFile.php?fileName=" + fileName).build();
        Response response = getFileClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            //取得失敗(エラーの本文はファイルとして返さない)
            response.close();
            throw new IOException("getFile " + fileName + ": HTTP " + response.code());
        }
        // The caller owns this stream, and closing it releases the response, as the finally block
        // in DownloadTask does.
        return response.body().byteStream();
    }

}
