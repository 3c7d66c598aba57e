package com.kl.common_base.net.entity;

/**
 * The envelope of every JSON reply: {"status": int, "msg": String, "data": T}. The status is the
 * server's own code (200 = success), not the HTTP status.
 */
public class ResponseResult<T> {
    private int status;

    private String msg;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseResult{status=" + status + ", msg='" + msg + "', data=" + data + "}";
    }
}
