/*
 * Fetches the manager's URL with an HTTP GET and, on a 200 response, streams the body into a
 * temporary file that then replaces the file at the main path. A null response or any other status
 * leaves the existing file untouched. Exceptions while copying or swapping are printed and
 * swallowed. Those from building or executing the request escape unchecked through rethrow.
 * Otherwise run returns null.
 */
package app.update.fee;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import app.sdk.pay.net.HttpClientFactory;
import app.sdk.pay.util.task.BaseTask;

final class FeeCodeUpdateTask extends BaseTask {

    private FeeCodeManager manager;

    FeeCodeUpdateTask(FeeCodeManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object run(Context context) {
        try {
            Log.i("UpdateFeeCode", "start to update fee code");
            String feeCodeUrl = manager.getFeeCodeUrl(context);
            HttpClient httpClient = HttpClientFactory.createHttpClient(context);
            HttpGet httpGet = new HttpGet(feeCodeUrl);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.i("UpdateFeeCode", "start to update feecode");
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = httpResponse.getEntity().getContent();
                    String tempFilePath = FeeCodeManager.getTempFilePath(context);
                    fos = new FileOutputStream(tempFilePath);
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop. Writing only i bytes
                    // keeps a short last chunk from copying stale buffer contents.
                    int i = is.read(buf);
                    while (i > 0) {
                        fos.write(buf, 0, i);
                        i = is.read(buf);
                    }
                    // The file is closed before the swap so the data is flushed, and fos is nulled
                    // so the finally block does not close it a second time.
                    fos.close();
                    fos = null;
                    File file = new File(FeeCodeManager.getFilePath(context));
                    // The old file is removed first because whether File.renameTo overwrites an
                    // existing target depends on the platform.
                    if (file.exists()) {
                        file.delete();
                    }
                    File tempFile = new File(tempFilePath);
                    tempFile.renameTo(file);
                    Log.i("UpdateFeeCode", "update fee code success");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions propagate without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
