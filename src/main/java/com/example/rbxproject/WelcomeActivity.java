/*
 * Shows a timed splash screen that fades in a logo and title, rains confetti on the first launch,
 * and then hands off to the main screen. onCreate picks the countdown length from stored flags and
 * starts a CountDownTimer. When the timer finishes, it starts a subscription check and immediately
 * opens MainActivity, plus onboarding if that is not done, then closes the splash. The
 * subscription check runs asynchronously through Play Billing and writes the pro flag to
 * UserDefaultsController, so its result only affects later reads of that flag.
 */
package com.example.rbxproject;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.rbxproject.Ads.PremiumActivity;
import com.example.rbxproject.First_LastPage.MainActivity;
import com.example.rbxproject.Onboarding.OnboardingActivity;
import com.github.jinatonic.confetti.CommonConfetti;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {


    private ImageView realBinauralLogo;
    private TextView realBinauralTitle;

    //Seconds the timer runs before switching from this welcome activity
    // to the main activity
    private static long COUNTER_TIME = 5;
    /**
     * Updated on every tick and set to 0 when the countdown finishes.
     */
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    /**
     * Holds the client built in checkSubscription, so it stays null until the countdown finishes
     * and stays null for promo-code users.
     */
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Welcome);
        setContentView(R.layout.activity_welcome);
        RelativeLayout parentView = findViewById(R.id.parent_view);

        // Non-pro users have the unlocked-item flag cleared on every launch, so an unlock lasts
        // only until the next splash screen.
        if(!UserDefaultsController.getIsUserPro(WelcomeActivity.this)){
            UserDefaultsController.saveDidUnlockItem(WelcomeActivity.this, false);
        }

        //Animations for this Activity
        overridePendingTransition(R.anim.medium_fade_in, R.anim.medium_fade_out);
        //Letting the window extend beyond the screen bounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        // COUNTER_TIME is static, so it is reset to 5 here; otherwise a 3 or 6 left over from an
        // earlier launch in the same process would carry over.
        COUNTER_TIME = 5;
        if(UserDefaultsController.getIsUserPro(WelcomeActivity.this)){
            COUNTER_TIME = 3;
        }

        // This check runs after the pro check, so a first launch waits 6 seconds even for pro
        // users.
        if(!UserDefaultsController.getDidShowKonfetti(this)){
            COUNTER_TIME = 6;
            // The confetti starts 100 ms after onCreate on the main thread. The shown flag is
            // saved only inside the Runnable, so the 6-second wait repeats until the confetti has
            // actually run.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // infinite() keeps the confetti falling until this activity goes away.
                    CommonConfetti.rainingConfetti(parentView, new int[]{getResources().getColor(R.color.primary_gold), getResources().getColor(R.color.color7E7E86), getResources().getColor(R.color.colorCCCCCC), getResources().getColor(R.color.color38545D), getResources().getColor(R.color.color0E0F15), getResources().getColor(R.color.white), getResources().getColor(R.color.color494A5B)})
                            .infinite()
                            .animate();

                    UserDefaultsController.saveDidShowConfetti(WelcomeActivity.this, true);
                }
            }, 100);

        }

        // The timer starts only after COUNTER_TIME is final; for example, a pro user who has
        // already seen the confetti waits 3 seconds.
        createTimer(COUNTER_TIME);

        realBinauralLogo = findViewById(R.id.logo_welcome_screen);
        realBinauralTitle = findViewById(R.id.title_welcome_screen);

        // One Animation instance drives both views, so the title and the logo fade in together.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fade_in_slow);
        realBinauralTitle.startAnimation(fadeInAnimation);
        realBinauralLogo.startAnimation(fadeInAnimation);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early must not open MainActivity later.
        countDownTimer.cancel();
    }

    private void createTimer(final long seconds){
        // The total duration is 1000 * seconds ms with one tick per second; for example, 5 gives
        // 5000 ms.
        countDownTimer = new CountDownTimer(1000 * seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("TAG", "onTick: " + millisUntilFinished);

                // Integer division floors the value, so adding 1 rounds up to whole seconds; for
                // example, 4300 ms left gives 4 + 1 = 5.
                secondsRemaining = ((millisUntilFinished / 1000) + 1);
                Log.d("TAG", "onTick: " + secondsRemaining);
            }

            @Override
            public void onFinish() {
                Log.d("TAG", "onFinish: ");
                // checkSubscription only starts the billing connection and returns at once, so
                // MainActivity opens before any purchase result arrives.
                checkSubscription();
                secondsRemaining = 0;
                startMainActivity();
            }
        }.start();
    }

    private void startMainActivity(){

            // MainActivity is started first and onboarding is stacked on top of it, so closing
            // onboarding returns to MainActivity.
            Intent startMain = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(startMain);

            if (!UserDefaultsController.getDidCompleteOnboarding(WelcomeActivity.this)) {
                startActivity(new Intent(WelcomeActivity.this, OnboardingActivity.class));
            }


            // Removes the splash from the back stack, so Back never returns to it.
            finish();
    }


    private void checkSubscription() {

        // Users who used a promo code skip the billing query, so their pro flag is never changed
        // here.
        if(!UserDefaultsController.getDidUsePromoCode(WelcomeActivity.this)){

            //Check the status of the billing setup
            BillingClient finalBillingClient = BillingClient.newBuilder(WelcomeActivity.this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                    // the purchase Listener that we will not be using so its blank
                }
            }).build();
            billingClient = finalBillingClient;



            // starting the connection
            finalBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    //it will check if response code is ok which is when your play store app is able to successfully connect to google playbilling
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){


                        // Only subscription products are queried, not one-time purchases.
                        finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                .build(), (billingResult1, list) -> {

                            // If either the setup or this query fails, the stored pro flag is left
                            // as it was.
                            if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                    Log.d("testOffer", String.valueOf(list.size()) + " size");
                                    // Any one purchase in PURCHASED state makes the user pro,
                                    // while pending purchases do not; an empty list leaves this
                                    // false.
                                    boolean hasPurchasedSubscription = false;
                                    for (Purchase purchase : list){
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                            hasPurchasedSubscription = true;
                                        }
                                    }
                                    if (hasPurchasedSubscription){
                                        UserDefaultsController.saveIsUserPro(WelcomeActivity.this, true);

                                        int index = 0;
                                        for (Purchase purchase : list){
                                           Log.d("testOffer", purchase.getOriginalJson());
                                            Log.d("testOffer", " index"+ index);
                                            index++;
                                        }

                                    }
                                    else {
                                        // A successful query with no purchased subscription
                                        // removes pro status, so a lapsed subscription is
                                        // downgraded on the next launch.
                                        UserDefaultsController.saveIsUserPro(WelcomeActivity.this, false);
                                    }
                            }
                        });

                    }
                }

                // A lost connection is not retried, so the pro flag keeps its previous value.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });


        }
    }


    public void startPremiumActivity(String view, String detailedView) {
        // PremiumActivity receives the two strings under the extras keys "view" and "details".
        Intent intentPremium = new Intent(WelcomeActivity.this, PremiumActivity.class);
        intentPremium.putExtra("view", view);
        intentPremium.putExtra("details",detailedView);
        startActivity(intentPremium);

    }


}
