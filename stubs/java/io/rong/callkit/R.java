// Stand-in for RongCloud CallKit's generated R class: only the ids the app reads through it, each
// the app's own id of the same name.
package io.rong.callkit;

public final class R {
    public static final class id {
        public static final int back = com.drarifen.xggplatform.R.id.back;
        public static final int name = com.drarifen.xggplatform.R.id.name;
        public static final int send = com.drarifen.xggplatform.R.id.send;
    }
}
