/*
 * Read-only holder of a file name, query and download ID; its package-private fields are set from
 * outside this class.
 */
package com.nortavo.rai.kanakana.network.dto;

public class QueryDto {

    String fileName;
    String query;
    int downloadId;

    public String getFileName() {
        return fileName;
    }

    public String getQuery() {
        return query;
    }

    public int getDownloadId() {
        return downloadId;
    }
}
