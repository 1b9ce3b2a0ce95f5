/*
 * Keeps one lazily created instance over a private SharedPreferences file and stores two booleans
 * in it: whether a prompt should stay hidden and whether the user liked the app.
 */
package draradex.unicorn.com.blurr.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static final String CATEGORY_INFO = "category_info";
    private static PreferenceManager sInstance;
    private static final String SHARED_PREFS = "Dazzle_Sh_Prefs";
    private final String DONT_SHOW = "dont_show";
    private final String USER_LIKED = "user_liked";
    private SharedPreferences mSharedPrefs;
    private SharedPreferences.Editor mEditor;
    private static final String defaultViztunesVersion = "1.0";

    private PreferenceManager(Context ctx) {
        mSharedPrefs = ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mEditor = mSharedPrefs.edit();
    }

    public static PreferenceManager getInstance(Context ctx) {
        // Not synchronized; the Context from the first call is the one whose preferences file
        // every later caller uses.
        if (sInstance == null) sInstance = new PreferenceManager(ctx);
        return sInstance;
    }

    public void writeDontShowAgain(boolean ischecked) {
        // commit writes synchronously, so this call blocks its thread until the flag is on disk.
        mEditor.putBoolean(DONT_SHOW, ischecked).commit();
    }

    public boolean shouldShow() {
        // Negates the stored flag, so a flag that was never written means the prompt is shown.
        return !mSharedPrefs.getBoolean(DONT_SHOW, false);
    }

    public void userLovedApp(boolean didUserLike) {
        mEditor.putBoolean(USER_LIKED, didUserLike).commit();
    }

    public boolean didUserLikeApp() {
        return mSharedPrefs.getBoolean(USER_LIKED, false);
    }

}
