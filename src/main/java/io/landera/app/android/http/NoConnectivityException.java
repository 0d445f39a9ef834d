package io.landera.app.android.http;

import java.io.IOException;

/**
 * Exception for no connectivity from outside
 */
public class NoConnectivityException extends IOException {
    /**
     * Fixed text, so forwarding getMessage always shows this sentence.
     */
    @Override
    public String getMessage() {
        return "The network connection was lost.";
    }

}
