package io.landera.app.android.http;

/**
 * Server url list
 */
public class ServerUrl {

    /**
     * Base url for calling web services
     */
    public static final String BASE_URL = "https://www.api-host.example/apis/";


}
