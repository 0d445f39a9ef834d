package io.landera.app.android.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    interface Probe {
        @GET("{status}")
        Call<ResponseBody> get(@Path("status") int status);
    }

    private HttpServer server;
    private Probe probe;
    private String outcome;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            byte[] body = ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        probe = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .build().create(Probe.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String call(int status) throws InterruptedException {
        outcome = null;
        ConnectionManager.getInstance().initiateCall(probe.get(status), new OnWebServiceCompleteListener() {
            @Override
            public void onWebServiceComplete(ResponseBody responseBody) {
                try {
                    outcome = "body " + responseBody.string();
                } catch (java.io.IOException e) {
                    outcome = "unreadable";
                }
            }

            @Override
            public void onWebStatusFalse(String message) {
                outcome = "false " + message;
            }
        });
        for (int i = 0; i < 500 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void successBodyGoesToCompleteAndOtherStatusToFalse() throws Exception {
        assertEquals("body {\"status\":200}", call(200));
        assertEquals("false Not Found", call(404));
    }
}
