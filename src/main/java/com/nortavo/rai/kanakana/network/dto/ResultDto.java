/*
 * Pairs an error code with content of any type, read only through getters.
 */
package com.nortavo.rai.kanakana.network.dto;

public class ResultDto<T> {

    String errorCd;
    T content;

    public String getErrorCd() {
        return errorCd;
    }

    public T getContent() {
        return content;
    }
}
