/*
 * Records one Mixpanel premium_view event when the premium screen is created, carrying the view
 * and details strings of its starting intent and using the token constant kept in
 * OnboardingActivity.
 */
package com.example.rbxproject.Ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rbxproject.Onboarding.OnboardingActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Premium screen. It records the screen and the detail that opened it, sent as the extras "view"
 * and "details", as its view event.
 */
public class PremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null, and JSONObject.put with a null value removes the key, so the
        // event then lacks that property instead of holding null.
        JSONObject data = new JSONObject();
        try {
            data.put("view", getIntent().getStringExtra("view"));
            data.put("details", getIntent().getStringExtra("details"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MixpanelAPI.getInstance(this, OnboardingActivity.MIX_PANEL_TOKEN).track("premium_view", data);
    }
}
