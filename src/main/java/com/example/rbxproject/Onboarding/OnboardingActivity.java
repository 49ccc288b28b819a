/*
 * Hosts the onboarding screens in a NavHostFragment and owns what they share: the progress strip
 * with its back button, the fade animations, the didFinishOnboarding flag and the static analytics
 * client. Screens cast getActivity() to this class to fade the strip, set the bar and track
 * events. Leaving through finish logs an exit and offers the premium screen unless the last screen
 * set didFinishOnboarding first. startPremiumActivity opens that screen only for users who are not
 * pro.
 */
package com.example.rbxproject.Onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.example.rbxproject.Ads.PremiumActivity;
import com.example.rbxproject.R;
import com.example.rbxproject.UserDefaultsController;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class OnboardingActivity extends AppCompatActivity {

    public NavController navController;
    public ImageView backButton;
    public static String MIX_PANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /**
     * Static, but assigned only in onCreate, so fragments can track events only after this
     * activity has been created.
     */
    public static MixpanelAPI mixpanelAPI;
    /**
     * Container of the progress strip; fadeInProgressBar and fadeOutProgressBar switch it between
     * VISIBLE and INVISIBLE.
     */
    public RelativeLayout parentViews;
    public RoundedProgressBar roundedProgressBar;
    public AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
    public AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
    /**
     * Set to true by the final screen just before it calls finish, so that finish skips the exit
     * path.
     */
    public boolean didFinishOnboarding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        parentViews = findViewById(R.id.top_rl);
        // The 200 ms durations apply to both fades used by the progress-strip methods.
        fadeIn.setDuration(200);
        fadeOut.setDuration(200);

        setTransparentStatusBarOnly(this);

        roundedProgressBar = findViewById(R.id.progress_bar);

        // The layout must hold a NavHostFragment with id nav_host_fragment, or this cast or the
        // next call fails.
        NavHostFragment navHostFragment = (NavHostFragment) this.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();

        mixpanelAPI = MixpanelAPI.getInstance(this, MIX_PANEL_TOKEN);

        setBackButton();
    }

    private void setBackButton(){
        backButton = findViewById(R.id.back_button_ob);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow takes the same path as the system Back key.
                onBackPressed();
            }
        });
    }

    /**
     * Lets content draw under a transparent status bar, keeps the layout stable, and paints the
     * navigation bar black.
     */
    private void setTransparentStatusBarOnly(Activity activity){
        Window w = activity.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
    }

    /**
     * Acts only on an INVISIBLE strip, so repeated calls from screens that already show it do
     * nothing; INVISIBLE, unlike GONE, keeps its space in the layout.
     */
    public void fadeInProgressBar(){
        if (parentViews.getVisibility() == View.INVISIBLE) {
            parentViews.setVisibility(View.VISIBLE);
            parentViews.startAnimation(fadeIn);
        }
    }

    public void fadeOutProgressBar(){
        if (parentViews.getVisibility() == View.VISIBLE) {
            parentViews.setVisibility(View.INVISIBLE);
            parentViews.startAnimation(fadeOut);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Example: leaving on the first screen leaves the flag false, so ob_user_exit is logged
        // and the premium screen is offered with the detail "User exit onboarding".
        if (!didFinishOnboarding) {
            mixpanelAPI.track("ob_user_exit");
            startPremiumActivity("Onboarding","User exit onboarding");
        }
        // Replaces the closing transition with short fades.
        overridePendingTransition(R.anim.short_fade_in, R.anim.short_fade_out);
    }

    public void startPremiumActivity(String view,String detailedView){
        // Pro users get no premium screen; the two strings are passed as the view and details
        // extras.
        if (!UserDefaultsController.getIsUserPro(this)) {

            Intent intent = new Intent(this, PremiumActivity.class);
            intent.putExtra("view", view);
            intent.putExtra("details", detailedView);
            startActivity(intent);
        }
    }

}
