package app.update.fee;

import android.content.Context;

import java.io.File;

/**
 * Keeps the local fee code file up to date from the file at the given URL.
 */
public final class FeeCodeManager {

    private final String feeCodeUrl;

    public FeeCodeManager(String feeCodeUrl) {
        this.feeCodeUrl = feeCodeUrl;
    }

    String getFeeCodeUrl(Context context) {
        return feeCodeUrl;
    }

    public static String getFilePath(Context context) {
        return new File(context.getFilesDir(), "feecode").getPath();
    }

    static String getTempFilePath(Context context) {
        return getFilePath(context) + ".tmp";
    }

    /** Downloads the file on the caller's thread; errors reach the caller as the task throws them. */
    public void update(Context context) {
        new FeeCodeUpdateTask(this).run(context);
    }
}
