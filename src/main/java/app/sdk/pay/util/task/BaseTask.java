package app.sdk.pay.util.task;

import android.content.Context;

/**
 * A unit of work that runs with a context on the caller's thread.
 */
public abstract class BaseTask {

    public abstract Object run(Context context);
}
