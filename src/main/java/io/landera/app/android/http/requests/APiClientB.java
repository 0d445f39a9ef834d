package io.landera.app.android.http.requests;

import io.landera.app.android.http.ApiClient;

/**
 * Second entry to the same client: services come from ApiClient.
 */
public class APiClientB {

    private static APiClientB ourInstance;

    public static APiClientB getInstance() {
        if (ourInstance == null) {
            ourInstance = new APiClientB();
        }
        return ourInstance;
    }

    private APiClientB() {
    }

    public <S> S createService(Class<S> serviceClass) {
        return ApiClient.getInstance().createService(serviceClass);
    }
}
