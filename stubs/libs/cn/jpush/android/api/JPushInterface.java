/** Stand-in for the push service SDK's JPushInterface (not served by any registry): keeps the state the calls set and delivers no pushes. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stopped flag and the alias are kept in the app's preferences, so, like a real push
 * registration, they outlive the process; the debug and init flags last for the process.
 */
public class JPushInterface {

    private static final String PREFS = "push_stand_in";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** sequence identifies the call in the real service's reply; no reply is sent here. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
    }

    /** Activity lifecycle reports for push statistics; nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
