package app.sdk.pay.net;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Creates the HTTP clients that the SDK's downloads use.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static HttpClient createHttpClient(Context context) {
        return new DefaultHttpClient();
    }
}
