/*
 * Declares the Retrofit endpoints, relative to the connector's base URL, for querying the download
 * size by download ID and app version code, and for streaming a file by name.
 */
package com.nortavo.rai.kanakana.network;

import com.nortavo.rai.kanakana.network.dto.DownloadDto;
import com.nortavo.rai.kanakana.network.dto.ResultDto;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface DataServiceAPI {

    @GET("getDownloadSize.php")
    public Call<ResultDto<DownloadDto>> getDownloadSize(@Query("downloadId") int downloadId, @Query("appVer") int appVer);

    @Streaming
    @GET("getFile.php")
    public Call<Response> getFile(@Header("Content-Type") String contentType, @Query("fileName") String fileName);

}
