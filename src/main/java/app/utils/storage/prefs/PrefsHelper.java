package app.utils.storage.prefs;

import com.blankj.utilcode.util.SPUtils;

/**
 * String values in the app's default SharedPreferences (the same file SPUtils.getInstance()
 * writes elsewhere); a missing key reads as "".
 */
public class PrefsHelper {
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * An alias of putString; both write to the same SPUtils file.
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * A missing key and a stored "" both read as "", so the two cannot be told apart.
     */
    public String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }
}
