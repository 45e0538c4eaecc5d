/*
 * Checks that RequestManager's Callback sorts each answer into one of its four cases. The first
 * two calls go through RequestManager's own API and expect the designer "mira" and a 404 for
 * "nobody". The third goes to a throwaway local server that answers 503, and the fourth to a port
 * where nothing listens. Each call passes through sort, which enqueues it, waits until a case is
 * recorded and returns that case as text, so each case is checked with one string comparison.
 */
package com.bralerix.plugin.kika.request;

import com.bralerix.plugin.kika.StoreTestCase;
import com.bralerix.plugin.kika.model.app.Designer;
import com.bralerix.plugin.kika.model.app.ResultData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

public class RequestManagerTest extends StoreTestCase {

    /**
     * Records which of the callback's cases an answer was sorted into.
     */
    private static String sort(Call<ResultData<Designer>> call) throws Exception {
        // A one-element array, because the anonymous callback cannot assign a captured local. It
        // stays null until a case arrives, which is what the wait below polls for.
        final String[] sorted = new String[1];
        call.enqueue(new RequestManager.Callback<ResultData<Designer>>() {
            @Override
            public void success(Response<ResultData<Designer>> response, ResultData<Designer> result) {
                sorted[0] = "success " + result.data.name;
            }

            @Override
            public void clientError(Response<ResultData<Designer>> response, RequestManager.Error error, String message) {
                sorted[0] = "client " + response.code() + " " + message;
            }

            @Override
            public void serverError(Response<ResultData<Designer>> response, String message) {
                sorted[0] = "server " + response.code() + " " + message;
            }

            @Override
            public void networkError(IOException e) {
                sorted[0] = "network";
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sorted[0] != null;
            }
        });
        return sorted[0];
    }

    /**
     * Builds a StoreApi aimed at localhost on the given port, with Gson decoding the bodies, so
     * the last two checks can reach their own server or port.
     */
    private static StoreApi api(int port) {
        return new Retrofit.Builder().baseUrl("http://localhost:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(StoreApi.class);
    }

    @Test
    public void sortsSuccessClientServerAndNetworkErrors() throws Exception {
        assertEquals("success Mira Castell", sort(RequestManager.getInstance().api().fetchDesigner("mira")));
        assertEquals("client 404 Unknown designer: nobody", sort(RequestManager.getInstance().api().fetchDesigner("nobody")));

        // Port 0 lets the system pick a free port on the loopback address. The chosen port is read
        // back with getAddress().getPort() when the call is built.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // The body uses the errorMsg field, so the expected message is "store is down". Since
            // 503 is a 5xx code, the answer must land in serverError, not clientError.
            byte[] body = "{\"errorMsg\":\"store is down\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            assertEquals("server 503 store is down", sort(api(failing.getAddress().getPort()).fetchDesigner("mira")));
        } finally {
            // This sits in finally so that a failing assertion still shuts the server down and
            // frees its port.
            failing.stop(0);
        }

        int closedPort;
        // Binding port 0 and then closing the socket gives a port that was free a moment ago and
        // now has no listener. The connection is therefore refused, and networkError is expected.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("network", sort(api(closedPort).fetchDesigner("mira")));
    }
}
