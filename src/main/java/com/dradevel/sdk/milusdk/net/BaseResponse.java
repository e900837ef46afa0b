package com.dradevel.sdk.milusdk.net;

/** The server's answer: a code (200 is success), a message and the data. */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
