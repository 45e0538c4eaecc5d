package com.bralerix.plugin.kika.model.app;

/**
 * The store server's answer: every call wraps its payload in data.
 */
public class ResultData<T> {
    public T data;
}
