/*
 * Carries a download-size result: an existence flag, a total size and the list of entries, each
 * naming a file and SQL, that DownloadTask works through.
 */
package com.nortavo.rai.kanakana.network.dto;

import java.util.List;

public class DownloadDto {

    boolean isExist = false;
    long totalSize = 0L;
    /**
     * Stays null unless set, as in the default instance returned on failure.
     */
    List<QueryDto> queryList;

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public List<QueryDto> getQueryList(){
        return queryList;
    }

    public void setQueryList(List<QueryDto> queryList){
        this.queryList = queryList;
    }
}
