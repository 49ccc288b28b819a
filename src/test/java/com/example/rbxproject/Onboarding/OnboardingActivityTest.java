/*
 * Drives OnboardingActivity under Robolectric by clicking its views step by step, then checks the
 * navigation destination, the progress bar's text, item backgrounds, Mixpanel events and whether
 * the premium screen opens. The activity's static mixpanelAPI is swapped for a Mockito spy, so
 * real calls still happen while each event can be verified. Every click idles the main looper so
 * posted navigation finishes before the assertions, and the shadow below makes back presses reach
 * the activity's own finish.
 */
package com.example.rbxproject.Onboarding;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.rbxproject.Ads.PremiumActivity;
import com.example.rbxproject.R;
import com.example.rbxproject.UserDefaultsController;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnboardingActivityTest.BackFinishesTheActivity.class)
public class OnboardingActivityTest {

    /**
     * Android finishes an activity that is not its task's root, as onboarding over MainActivity is,
     * through its own finish(); Robolectric's back key would skip the override.
     */
    @Implements(Activity.class)
    public static class BackFinishesTheActivity extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow belongs to, so finish runs on the real
         * OnboardingActivity together with any override it has.
         */
        @RealObject
        private Activity realActivity;

        @Implementation
        protected void onBackPressed() {
            realActivity.finish();
        }
    }

    private OnboardingActivity activity;
    private MixpanelAPI mixpanel;

    @Before
    public void openOnboarding() {
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).create();
        mixpanel = spy(OnboardingActivity.mixpanelAPI);
        // The swap comes after create and before start, so anything tracked during create goes to
        // the real instance and cannot be verified.
        OnboardingActivity.mixpanelAPI = mixpanel;
        activity = controller.start().postCreate(null).resume().visible().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int step() {
        return activity.navController.getCurrentDestination().getId();
    }

    private int backgroundOf(View view) {
        // The drawable resource the background was created from, which is how the selected item
        // drawable is told apart from the unselected one.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void assertOpensPremiumOnceWith(String details) {
        // Taking the next started activity a second time must give null, so opening the premium
        // screen twice fails this check.
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("Onboarding", premium.getStringExtra("view"));
        assertEquals(details, premium.getStringExtra("details"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void getStartedHidesTheBarAndLeadsToTheExperienceStep() {
        assertEquals(View.INVISIBLE, activity.parentViews.getVisibility());
        verify(mixpanel).track("get_started_view");

        click(R.id.get_started);
        verify(mixpanel).track("get_started_button");
        assertEquals(R.id.experienceWithBinauralBeatsFragment, step());
        assertEquals(View.VISIBLE, activity.parentViews.getVisibility());
        // The progress stub stores the rounded percentage as its content description, so 33% means
        // the bar got a value from 32.5 up to but not including 33.5.
        assertEquals("33%", activity.roundedProgressBar.getContentDescription());
    }

    @Test
    public void experienceHighlightsTheChoiceTracksItAndLeadsToHowDoYouFeel() {
        click(R.id.get_started);
        View chosen = activity.findViewById(R.id.use_occasionally);
        View other = activity.findViewById(R.id.regularly_use_them);
        click(R.id.use_occasionally);

        assertEquals(R.drawable.onboarding_selected_item, backgroundOf(chosen));
        assertEquals(R.drawable.onboarding_unselected_item, backgroundOf(other));
        verify(mixpanel).track(eq("ob_experience"), argThat(data -> "Use occasionally".equals(data.optString("ob_experience"))));
        assertEquals(R.id.HowDoYouFeelFragment, step());
        assertEquals("99%", activity.roundedProgressBar.getContentDescription());
    }

    @Test
    public void continueReportsTheMoodsInTapOrderCompletesOnboardingAndOpensPremiumOnce() {
        click(R.id.get_started);
        click(R.id.never_used_before);
        click(R.id.stressed);
        click(R.id.sad);
        click(R.id.happy);
        click(R.id.sad);
        click(R.id.continue_button);

        // The taps are stressed, sad, happy, then sad again: the second tap on sad deselects it,
        // so the list keeps the two moods left in the order first tapped, sent as [Stressed,
        // Happy].
        verify(mixpanel).track(eq("ob_currently_feeling"), argThat(data -> "[Stressed, Happy]".equals(data.optString("ob_currently_feeling"))));
        // Leaving through continue is not an exit, so ob_user_exit must not fire, while the
        // completion flag is saved and the premium screen opens exactly once.
        verify(mixpanel, never()).track("ob_user_exit");
        assertTrue(activity.isFinishing());
        assertTrue(UserDefaultsController.getDidCompleteOnboarding(activity));
        assertOpensPremiumOnceWith("OB Currently feel");
    }

    @Test
    public void continueShowsOnlyWhileAMoodIsSelected() {
        click(R.id.get_started);
        click(R.id.never_used_before);
        View continueButton = activity.findViewById(R.id.continue_button);
        // Continue stays hidden until a mood is picked and stays shown while one remains: after
        // anxious and tired, turning anxious off still leaves tired; turning tired off leaves none
        // and hides it.
        assertEquals(View.GONE, continueButton.getVisibility());
        click(R.id.anxious);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        assertEquals(R.drawable.onboarding_selected_item, backgroundOf(activity.findViewById(R.id.anxious)));
        click(R.id.tired);
        click(R.id.anxious);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        assertEquals(R.drawable.onboarding_unselected_item, backgroundOf(activity.findViewById(R.id.anxious)));
        click(R.id.tired);
        assertEquals(View.GONE, continueButton.getVisibility());
    }

    @Test
    public void leavingEarlyTracksTheExitAndOpensPremium() {
        click(R.id.get_started);
        click(R.id.back_button_ob);
        // Back on a later step only goes back a step.
        assertEquals(R.id.introScreen, step());
        assertFalse(activity.isFinishing());

        // Back on the first step leaves onboarding, so the exit is tracked and the premium screen
        // opens once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        verify(mixpanel).track("ob_user_exit");
        assertOpensPremiumOnceWith("User exit onboarding");
    }

    @Test
    public void proUsersLeaveWithoutThePremiumScreen() {
        // With the pro flag saved, back on the first step still finishes the activity and tracks
        // the exit, but starts no activity at all.
        UserDefaultsController.saveIsUserPro(activity, true);
        click(R.id.back_button_ob);
        assertTrue(activity.isFinishing());
        verify(mixpanel).track("ob_user_exit");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
