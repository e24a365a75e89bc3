/*
 * Supplies shared string keys, page numbers and state codes as statics that are filled in when the
 * class first loads. The static block decodes most keys with StringDecoder, sets the state codes
 * and builds a key-to-label table. That block reads SpkApplication.instance to fetch a resource
 * string. The class must therefore not be used before that instance is set, or its initialization
 * fails with an exception. Nothing here assigns pageTabs.
 */
package app.player;

import com.uplay.android.babu.R;

import java.util.HashMap;

import org.bitspark.android.SpkApplication;
import strings.StringDecoder;

public abstract class PlayerStrings {

    /**
     * A raw HashMap with no type arguments, so callers must cast what they read. It holds null
     * until some class stores a map in it.
     */
    public static HashMap pageTabs;

    /**
     * This and the keys below are literal strings, which makes them compile-time constants.
     * Reading them does not run the static block, unlike reading labelKey or the other decoded
     * keys.
     */
    public static final String loginTypeKey = "login_type";

    public static final String accountKey = "account";

    public static final String passwordKey = "password";

    public static final String deviceIdKey = "device_id";

    /**
     * Like the other literal keys, the same spelling must be used wherever a value is stored and
     * later read.
     */
    public static final String authCodeKey = "auth_code";

    /** The pages' layout: 0 once signed in (each tab shows its page), else the content tabs lead to the user page. */
    public static final String layoutModeKey = "layout_mode";

    /** Spark's pages (the live menu is page 0); pageTabs gives each page's tab. */
    public static final int homePage = 1;

    public static final int vodPage = 2;

    public static final int historyPage = 3;

    public static final int userPage = 4;

    public static final int appsPage = 5;

    /**
     * settingPage ends the run of page numbers, which goes from 1 to 6 with no gaps.
     */
    public static final int settingPage = 6;

    /**
     * This is a blank final, so Java requires the static block to assign it exactly once. Reading
     * it first forces the whole block to run, resource lookup included.
     */
    public static final String labelKey;

    public static final String titleKey;

    public static final String nameKey;

    public static final String typeKey;

    public static final String valueKey;

    public static final String modeKey;

    public static final String sourceKey;

    /**
     * The state codes are set in the static block to -1 down to -6. Only stateFailed is final, so
     * the others can be reassigned by any class.
     */
    public static int stateNone;

    public static int stateIdle;

    public static int stateBusy;

    public static final int stateFailed;

    public static int stateStopped;

    public static int stateReleased;

    /**
     * Holds the boxed values 0 and 1. Being final fixes only the array reference; its elements can
     * still be replaced.
     */
    public static final Integer[] binaryFlags;

    static {
        // Decoded values that are not kept.
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // From here on, seven decoded results are kept as keys, with one discarded call between
        // nameKey and typeKey.
        labelKey = StringDecoder.decode("", "");
        titleKey = StringDecoder.decode("", "");
        nameKey = StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        typeKey = StringDecoder.decode("", "");
        valueKey = StringDecoder.decode("", "");
        modeKey = StringDecoder.decode("", "");
        sourceKey = StringDecoder.decode("", "");
        // Each state gets a distinct value, so no two of them compare equal until something
        // reassigns one.
        stateNone = -1;
        stateIdle = -2;
        stateBusy = -3;
        stateFailed = -4;
        stateStopped = -5;
        stateReleased = -6;
        binaryFlags = new Integer[] {0, 1};
        // Key-to-label table; it is built here but not stored in pageTabs.
        HashMap<String, String> labels = new HashMap<>();
        // This is the only value taken from Android resources. It needs SpkApplication.instance
        // and its context, and it reads the string for the configuration in effect when the class
        // loads.
        labels.put(StringDecoder.decode("", ""), SpkApplication.instance.getApplicationContext().getString(R.string.Subtitle_Off));
        // HashMap.put replaces an earlier value, so if two decoded keys turn out equal, only the
        // later entry remains in the table.
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        labels.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
