/*
 * Builds one Retrofit client for the store server, converting JSON with Gson and running every
 * callback on the main thread. It hands out the client's StoreApi through a lazily made singleton.
 * Callers enqueue a StoreApi call with a Callback subclass, which turns Retrofit's two outcomes
 * into success, clientError, serverError or networkError.
 */
package com.bralerix.plugin.kika.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the store server's API. The server's address is the system property "store.url", by
 * default the store server on this machine.
 */
public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName();
    public static final String DEFAULT_BASE_URL = "http://localhost:8086/";

    private static RequestManager sInstance;

    private final StoreApi mApi;

    private RequestManager(String baseUrl) {
        // Retrofit hands its callbacks to this executor, which posts them to the main looper, so
        // Callback methods may touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(StoreApi.class);
    }

    /**
     * Synchronized so that two threads cannot build two clients. The property is read only on the
     * first call, so changing store.url later has no effect.
     */
    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager(System.getProperty("store.url", DEFAULT_BASE_URL));
        }
        return sInstance;
    }

    public StoreApi api() {
        return mApi;
    }

    /**
     * The body of a 4xx answer.
     */
    public static class Error {
        public String errorMsg;
    }

    /**
     * Sorts each answer into success, clientError (4xx), serverError (5xx) or networkError, on
     * the main thread. The error handlers log; callers override those they show.
     */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {

        public abstract void success(Response<T> response, T t);

        public void clientError(Response<T> response, Error error, String message) {
            Log.w(TAG, "client error " + response.code() + ": " + message);
        }

        public void serverError(Response<T> response, String message) {
            Log.w(TAG, "server error " + response.code() + ": " + message);
        }

        public void networkError(IOException e) {
            Log.w(TAG, "network error", e);
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // isSuccessful means a 2xx code; the body may still be null, e.g. for a 204.
            if (response.isSuccessful()) {
                success(response, response.body());
                return;
            }
            Error error = null;
            try {
                // Gson throws a RuntimeException on malformed JSON, which leaves error null; an
                // empty body also gives null.
                error = new Gson().fromJson(response.errorBody().charStream(), Error.class);
            } catch (RuntimeException e) {
                Log.w(TAG, "unreadable error body", e);
            }
            // The server's errorMsg wins over the HTTP reason phrase: a 404 with {"errorMsg":"no
            // theme"} gives "no theme", and without a readable body the status line's text is
            // used.
            String message = error != null && error.errorMsg != null ? error.errorMsg : response.message();
            // Codes from 500 up go to serverError; every other non-2xx code, 3xx included, goes to
            // clientError.
            if (response.code() >= 500) {
                serverError(response, message);
            } else {
                clientError(response, error, message);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Only I/O failures count as network errors. Others, such as a body Gson cannot
            // convert, are logged and reach no Callback method.
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                Log.e(TAG, "unreadable answer", t);
            }
        }
    }
}
