/*
 * Applies a DownloadDto one entry at a time: for each entry it saves the named file from the data
 * service into app-private storage, then in one SQLite transaction runs the entry's SQL and
 * records its download ID in the options table, updating the in-memory options map after the
 * commit is marked. When isAllDelete is set, the init SQL list runs inside the first entry's
 * transaction. The first failure ends the loop and sets UNKNOWN, leaving earlier entries
 * committed.
 */
package com.nortavo.rai.kanakana.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortavo.rai.kanakana.bean.AppManager;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Option;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.dao.InitSQL;
import com.nortavo.rai.kanakana.dao.OptionDAO;
import com.nortavo.rai.kanakana.dao.dto.OptionDTO;
import com.nortavo.rai.kanakana.network.DataServiceConnector;
import com.nortavo.rai.kanakana.network.dto.DownloadDto;
import com.nortavo.rai.kanakana.network.dto.QueryDto;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask extends ProgressTask{

    DownloadDto dto;
    /**
     * When true, InitSQL.INIT_LIST runs before the first entry's query.
     */
    boolean isAllDelete;

    public DownloadTask(DownloadDto dto, boolean isAllDelete){
        this.dto = dto;
        this.isAllDelete = isAllDelete;
    }

    @Override
    public Long doTask(){

        postMessage.what = MyMessage.NOTHING.getId();
        try {

            //プログレスバー設定
            this.bar.setMax(dto.getQueryList().size());
            // The max equals the entry count and publishProgress gets the 1-based index, so the
            // bar reaches max after the last entry; a null query list throws here and ends as
            // UNKNOWN.
            this.bar.setProgress(0);

            //クエリ実行
            SQLiteDatabase db = null;
            InputStream is = null;
            FileOutputStream fos = null;

            // A 1-based count of entries started; the value 1 also marks the entry that carries
            // the bulk delete.
            int index = 0;
            for(QueryDto query: dto.getQueryList()) {

                index++;

                //ファイルダウンロード
                try {
                    is = DataServiceConnector.getFile(query.getFileName());
                    // MODE_PRIVATE overwrites any existing file of the same name, so a retried
                    // entry replaces an earlier partial copy.
                    fos = AppManager.getContext().openFileOutput(query.getFileName(), Context.MODE_PRIVATE);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while( (len = is.read(buf)) != -1 ) {
                        fos.write(buf, 0, len);
                    }
                }catch (IOException e) {
                    throw e;
                } finally {
                    // Each stream closes in its own try, so a failure closing one still lets the
                    // other close; close errors are only printed.
                    try {
                        if (is != null){
                            is.close();
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    try {
                        if (fos != null){
                            fos.close();
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }

                try {
                    // The file is fully written before the transaction begins, so a failed
                    // download leaves the database untouched for that entry.
                    db = DBAccessHelper.beginTransaction();
                    // 全削除は最初のデータと同じトランザクションで行う。それより前に失敗すれば今のカードが残り、
                    // 後で失敗しても登録済みのダウンロードIDから続きを取得できる
                    if(isAllDelete && index == 1) {
                        for (String initSql : InitSQL.INIT_LIST) {
                            db.execSQL(initSql);
                        }
                    }
                    db.execSQL(query.getQuery());
                    OptionDAO optionDao = new OptionDAO();
                    OptionDTO optionDto = new OptionDTO();
                    optionDto.setUserId(MyStatusBean.getId());
                    //オプションID:2 = ダウンロードID
                    optionDto.setOptionId(Option.Download.ID);
                    optionDto.setValue(String.valueOf(query.getDownloadId()));
                    optionDao.upsertOption(db, optionDto);
                    // endTransaction in the finally block commits only because of this mark; if
                    // any step above throws, it rolls back instead.
                    db.setTransactionSuccessful();
                    // The map changes only after the commit is marked, so CheckDownloadTask's next
                    // request sends the last committed ID; with three entries and a failure on the
                    // second file, both the table and the map keep the first entry's download ID.
                    MyStatusBean.getOptionsMap().put(Option.Download.ID, optionDto.getValue());
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (db != null) {
                        // Ends the transaction only while one is still open.
                        if (db.inTransaction()) {
                            db.endTransaction();
                        }
                    }
                }


                //プログレスバー更新
                publishProgress(index);
            }
        } catch (Exception e) {
            // Stops at the first failing entry; nothing is retried here.
            e.printStackTrace();
            Log.e(this.getClass().getName(), e.getMessage(), e);

            //エラーメッセージ設定
            postMessage.what = MyMessage.UNKNOWN.getId();

        }

        return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
