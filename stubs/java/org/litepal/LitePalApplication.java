// Stand-in for LitePal's LitePalApplication: an Application that makes itself the context the
// database is opened with, readable through getContext().
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
