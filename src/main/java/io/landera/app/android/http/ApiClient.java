package io.landera.app.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Builds Retrofit services over one OkHttp client. The base URL is the "landera.base_url" system
 * property when set, else ServerUrl.BASE_URL; it is read on every createService call.
 */
public class ApiClient {

    private static ApiClient ourInstance;
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // A host that can't be reached is reported as a lost connection.
                    try {
                        return chain.proceed(chain.request());
                    } catch (UnknownHostException | ConnectException e) {
                        throw new NoConnectivityException();
                    }
                }
            }).build();

    public static ApiClient getInstance() {
        if (ourInstance == null) {
            ourInstance = new ApiClient();
        }
        return ourInstance;
    }

    private ApiClient() {
    }

    public <S> S createService(Class<S> serviceClass) {
        String baseUrl = System.getProperty("landera.base_url", ServerUrl.BASE_URL);
        Retrofit retrofit;
        synchronized (retrofits) {
            retrofit = retrofits.get(baseUrl);
            if (retrofit == null) {
                // Callbacks run on the main thread, as the callers update views from them.
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .callbackExecutor(new Executor() {
                            private final Handler handler = new Handler(Looper.getMainLooper());

                            @Override
                            public void execute(Runnable command) {
                                handler.post(command);
                            }
                        }).build();
                retrofits.put(baseUrl, retrofit);
            }
        }
        return retrofit.create(serviceClass);
    }
}
