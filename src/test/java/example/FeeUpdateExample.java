package example;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.update.fee.FeeCodeManager;
import app.update.fee.FeePointManager;

/**
 * Plays the app on a Robolectric device: updates both files from the servers that the system
 * properties feeCodeUrl and feePointUrl name, then prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeUpdateExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication().getApplicationContext();
        new FeeCodeManager(System.getProperty("feeCodeUrl")).update(context);
        new FeePointManager(System.getProperty("feePointUrl")).update(context);
        for (String path : new String[] {FeeCodeManager.getFilePath(context), FeePointManager.getFilePath(context)}) {
            File file = new File(path);
            System.out.println(file.exists() ? path + ":\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8") : path + ": not there");
        }
    }
}
