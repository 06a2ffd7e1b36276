/*
 * Fetches the download-size result for the stored download ID and this build's version code, and
 * leaves the DownloadDto in postMessage.obj. Success reports NOTHING; any exception reports
 * UNKNOWN with a DTO marked as not existing.
 */
package com.nortavo.rai.kanakana.task;

import android.util.Log;

import com.nortavo.rai.kanakana.BuildConfig;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Option;
import com.nortavo.rai.kanakana.network.DataServiceConnector;
import com.nortavo.rai.kanakana.network.dto.DownloadDto;

public class CheckDownloadTask extends ProgressTask{

    public CheckDownloadTask(){
        super();
    }

    @Override
    public Long doTask(){

        // NOTHING is set up front and replaced only in the catch block, so a default DTO from a
        // failed HTTP status still reports NOTHING.
        postMessage.what = MyMessage.NOTHING.getId();
        // The stored download ID is a string: a missing entry sends 0, and a non-numeric one
        // throws and is reported as UNKNOWN.
        try {

            //検索処理(オプションID:2 = ダウンロードID、アプリバージョン:70)
            DownloadDto downloadDto = DataServiceConnector.getDownloadSize(
                    MyStatusBean.getOptionsMap().get(Option.Download.ID) != null
                    ? Integer.valueOf(MyStatusBean.getOptionsMap().get(Option.Download.ID))
                    : 0
                    , BuildConfig.VERSION_CODE
                    );

            postMessage.obj = downloadDto;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), e.getMessage(), e);

            //処理失敗
            DownloadDto downLoadDto = new DownloadDto();
            downLoadDto.setExist(false);

            //エラーメッセージ設定
            postMessage.obj = downLoadDto;
            postMessage.what = MyMessage.UNKNOWN.getId();
        }

        return 0L;
    }
}
