/*
 * Keeps the app's launch flags as booleans in one private SharedPreferences file, reached only
 * through static methods that reopen the file from the context they are given, so no state lives
 * in the class itself. Every getter falls back to false, so a flag that was never saved reads the
 * same as one saved as false.
 */
package com.example.rbxproject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flags the app keeps between launches, stored in SharedPreferences.
 */
public class UserDefaultsController {

    /**
     * WelcomeActivityTest opens this file by the same name and writes the didUnlockItem and
     * didUsePromoCode keys directly, so renaming the file or a key loses stored values and breaks
     * those tests.
     */
    private static final String PREFERENCES = "UserDefaults";
    private static final String IS_USER_PRO = "isUserPro";
    private static final String DID_UNLOCK_ITEM = "didUnlockItem";
    private static final String DID_SHOW_CONFETTI = "didShowConfetti";
    private static final String DID_COMPLETE_ONBOARDING = "didCompleteOnboarding";
    private static final String DID_USE_PROMO_CODE = "didUsePromoCode";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after a save already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getIsUserPro(Context context) {
        return preferences(context).getBoolean(IS_USER_PRO, false);
    }

    public static void saveIsUserPro(Context context, boolean isUserPro) {
        save(context, IS_USER_PRO, isUserPro);
    }

    public static void saveDidUnlockItem(Context context, boolean didUnlockItem) {
        save(context, DID_UNLOCK_ITEM, didUnlockItem);
    }

    public static boolean getDidShowKonfetti(Context context) {
        return preferences(context).getBoolean(DID_SHOW_CONFETTI, false);
    }

    public static void saveDidShowConfetti(Context context, boolean didShowConfetti) {
        save(context, DID_SHOW_CONFETTI, didShowConfetti);
    }

    public static boolean getDidCompleteOnboarding(Context context) {
        return preferences(context).getBoolean(DID_COMPLETE_ONBOARDING, false);
    }

    public static void saveDidCompleteOnboarding(Context context, boolean didCompleteOnboarding) {
        save(context, DID_COMPLETE_ONBOARDING, didCompleteOnboarding);
    }

    public static boolean getDidUsePromoCode(Context context) {
        return preferences(context).getBoolean(DID_USE_PROMO_CODE, false);
    }
}
