package com.valdanix.dto;

/**
 * Stand-in for the maker's shared Result: the reply of every route, rc 0 with ret on success, rc 1
 * with err on failure. Jackson writes and reads it both ways.
 */
public class Result<T> {

    private int rc;
    private T ret;
    private String err;

    public static <T> Result<T> newSuccess(T ret) {
        Result<T> result = new Result<>();
        result.ret = ret;
        return result;
    }

    public static <T> Result<T> newFaild(String err) {
        Result<T> result = new Result<>();
        result.rc = 1;
        result.err = err;
        return result;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public T getRet() {
        return ret;
    }

    public void setRet(T ret) {
        this.ret = ret;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }
}
