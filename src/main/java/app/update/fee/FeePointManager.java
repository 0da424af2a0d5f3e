package app.update.fee;

import android.content.Context;

import java.io.File;

/**
 * Keeps the local fee point file up to date from the file at the given URL.
 */
public final class FeePointManager {

	private final String feePointUrl;

	public FeePointManager(String feePointUrl) {
		this.feePointUrl = feePointUrl;
	}

	String getFeePointUrl(Context context) {
		return feePointUrl;
	}

	public static String getFilePath(Context context) {
		return new File(context.getFilesDir(), "feepoint").getPath();
	}

	static String getTempFilePath(Context context) {
		return getFilePath(context) + ".tmp";
	}

	/** Downloads the file on the caller's thread; errors reach the caller as the task throws them. */
	public void update(Context context) {
		new FeePointUpdateTask(this).run(context);
	}
}
