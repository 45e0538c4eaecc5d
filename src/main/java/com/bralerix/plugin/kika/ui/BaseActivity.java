/*
 * Base of the store activities: it initializes DataUtils on create and keeps the Retrofit calls
 * registered with addRequest. It cancels each of those calls on destroy, before the framework's
 * own teardown, and then forgets them.
 */
package com.bralerix.plugin.kika.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bralerix.plugin.kika.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Cancels the store requests that an activity made when it is destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    private final List<Call<?>> mRequests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataUtils.init(this);
    }

    protected void addRequest(Call<?> call) {
        mRequests.add(call);
    }

    @Override
    protected void onDestroy() {
        for (Call<?> call : mRequests) {
            call.cancel();
        }
        mRequests.clear();
        super.onDestroy();
    }
}
