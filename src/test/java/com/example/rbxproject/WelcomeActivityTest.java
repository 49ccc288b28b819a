/*
 * Tests the splash screen with the main clock moved forward by hand and the stub BillingClient
 * answering for the store. Each test seeds the UserDefaults preferences, launches WelcomeActivity
 * and steps time forward to find the exact moment a screen starts, then checks what the launch
 * wrote back: confetti shown, unlocked item kept or cleared, pro status refreshed from purchases.
 * Preferences persist across launches within one test, so later launches start from earlier state.
 */
package com.example.rbxproject;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.rbxproject.Ads.PremiumActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file name and mode as UserDefaultsController, so keys written raw here are the
     * ones the app reads.
     */
    private final SharedPreferences defaults = app.getSharedPreferences("UserDefaults", Context.MODE_PRIVATE);

    @Before
    public void pauseFrames() {
        // Frames run only as the clock is moved on, else the endless confetti never lets it rest.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void clearPurchases() {
        // The stub's purchase list is static, so without this a purchase would carry into the next
        // test.
        BillingClient.clearPurchases();
    }

    private static void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screens started since the last call, newest first. */
    private static List<String> startedScreens(Activity activity) {
        List<String> screens = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            screens.add(intent.getComponent().getShortClassName());
        }
        return screens;
    }

    /** Launches the splash and checks that it opens MainActivity alone after exactly millis. */
    private static void assertOpensMainActivityAfter(int millis) {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Nothing may start 100 ms before the expected time, and exactly MainActivity must start
        // within the next 100 ms.
        wait(millis - 100);
        assertEquals(List.of(), startedScreens(welcome));
        wait(100);
        assertEquals(List.of(".First_LastPage.MainActivity"), startedScreens(welcome));
        wait(100);
    }

    @Test
    public void firstLaunchRainsConfettiThenOpensOnboardingOverMainActivityAfterSixSeconds() {
        defaults.edit().putBoolean("didUnlockItem", true).commit();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The confetti flag is still unset once setup has run, and it is set within the first 100
        // ms.
        assertFalse(UserDefaultsController.getDidShowKonfetti(app));
        wait(100);
        assertTrue(UserDefaultsController.getDidShowKonfetti(app));

        // 100 plus 5,800 ms makes 5.9 s with no screen started; by 6 s onboarding and MainActivity
        // have both started, with onboarding listed first.
        wait(5_800);
        assertEquals(List.of(), startedScreens(welcome));
        wait(100);
        assertEquals(Arrays.asList(".Onboarding.OnboardingActivity", ".First_LastPage.MainActivity"),
                startedScreens(welcome));
        assertTrue(welcome.isFinishing());
        // Without the pro flag, the unlocked item is cleared on this launch.
        assertFalse(defaults.getBoolean("didUnlockItem", true));
    }

    @Test
    public void countdownIsFiveSecondsOnceConfettiWasShownAndThreeForProUsers() {
        UserDefaultsController.saveDidShowConfetti(app, true);
        UserDefaultsController.saveDidCompleteOnboarding(app, true);
        // Once confetti has been shown and onboarding completed, only MainActivity opens, here
        // after 5 s.
        assertOpensMainActivityAfter(5_000);

        // A pro user keeps the unlocked item.
        defaults.edit().putBoolean("didUnlockItem", true).commit();
        UserDefaultsController.saveIsUserPro(app, true);
        assertOpensMainActivityAfter(3_000);
        assertTrue(defaults.getBoolean("didUnlockItem", false));
    }

    @Test
    public void subscriptionRefreshFollowsPurchasesButLeavesPromoCodeUsersAlone() {
        UserDefaultsController.saveDidShowConfetti(app, true);
        UserDefaultsController.saveDidCompleteOnboarding(app, true);
        UserDefaultsController.saveIsUserPro(app, true);
        // The stored pro flag gives the 3 s countdown, but with no purchase the billing refresh
        // then clears it.
        assertOpensMainActivityAfter(3_000);
        assertFalse(UserDefaultsController.getIsUserPro(app));

        BillingClient.addPurchase(new Purchase(BillingClient.ProductType.SUBS, Purchase.PurchaseState.PURCHASED, "{}"));
        // With a subscription bought, the flag, now false, gives 5 s, and the refresh sets it back
        // to true.
        assertOpensMainActivityAfter(5_000);
        assertTrue(UserDefaultsController.getIsUserPro(app));

        BillingClient.clearPurchases();
        defaults.edit().putBoolean("didUsePromoCode", true).commit();
        // With the promo-code flag set, an empty purchase list no longer clears pro status, so the
        // 3 s countdown returns.
        assertOpensMainActivityAfter(3_000);
        assertTrue(UserDefaultsController.getIsUserPro(app));
    }

    @Test
    public void premiumScreenOpensWithViewAndDetailsAndRecordsThem() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The two strings become the view and details extras that PremiumActivity records.
        welcome.startPremiumActivity("Welcome", "Splash offer");
        Intent premium = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());

        MixpanelAPI mixpanel = mock(MixpanelAPI.class);
        // getInstance is mocked only inside this block, so the premium screen must be created
        // within it for its event to reach the mock.
        try (MockedStatic<MixpanelAPI> instances = mockStatic(MixpanelAPI.class)) {
            instances.when(() -> MixpanelAPI.getInstance(any(), any())).thenReturn(mixpanel);
            Robolectric.buildActivity(PremiumActivity.class, premium).setup();
        }
        verify(mixpanel).track(eq("premium_view"), argThat(data ->
                "Welcome".equals(data.optString("view")) && "Splash offer".equals(data.optString("details"))));
    }
}
