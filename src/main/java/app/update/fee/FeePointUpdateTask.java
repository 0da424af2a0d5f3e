/*
 * Refreshes the fee point file: an HTTP GET to the manager's URL whose 200 body is copied to a
 * temporary file, which then replaces the file at FeePointManager.getFilePath. A non-200 or null
 * response changes nothing. Failures in the copy-and-swap step are printed and ignored. Failures
 * of the request itself are rethrown unchecked, and the method otherwise returns null.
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

final class FeePointUpdateTask extends BaseTask {
	
	private FeePointManager manager;
	
	FeePointUpdateTask(FeePointManager manager) {
		this.manager = manager;
	}

	@Override
	public final Object run(Context context) {
		try {
			Log.i("UpdateFeePoint", "start to update fee point");
			String feePointUrl = manager.getFeePointUrl(context);
			HttpClient httpClient = HttpClientFactory.createHttpClient(context);
			HttpGet httpGet = new HttpGet(feePointUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Log.i("UpdateFeePoint", "start to update feepoint");
				InputStream is = null;
		        FileOutputStream fos = null;
		        try {
		            is = httpResponse.getEntity().getContent();
		            String tempFilePath = FeePointManager.getTempFilePath(context);
		            fos = new FileOutputStream(tempFilePath);
		            byte[] buf = new byte[4096];
		            int i = is.read(buf);
		            // The loop stops at end of stream, where read yields -1. Each pass writes only
		            // the i bytes actually read.
		            while (i > 0) {
		                fos.write(buf, 0, i);
		                i = is.read(buf);
		            }
		            // The stream is closed and nulled before the rename, so the written data is
		            // complete and the finally block skips a second close.
		            fos.close();
		            fos = null;
		            File file = new File(FeePointManager.getFilePath(context));
		            // Deleting first avoids relying on File.renameTo to replace an existing
		            // target, which varies by platform.
		            if (file.exists()) {
		                file.delete();
		            }
		            File tempFile = new File(tempFilePath);
		            tempFile.renameTo(file);
		            Log.i("UpdateFeePoint", "update fee point success");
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
			throw rethrow(thrown);
		}
	}

	// Lets checked exceptions propagate without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so nothing is checked at runtime. The RuntimeException return type
		// only allows callers to write throw rethrow(...).
		throw (T) thrown;
	}

}
