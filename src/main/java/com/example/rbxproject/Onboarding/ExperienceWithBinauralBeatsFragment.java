/*
 * Runs the onboarding question about prior experience with binaural beats. onCreateView shows the
 * host activity's progress strip at 33 percent and binds four option rows to onClick. A tap
 * highlights the chosen row, stores its label in experience and moves on to the benefits question
 * through the navigation graph. It then reports the label as an "ob_experience" event through the
 * activity's shared analytics client. The host must be OnboardingActivity, because the fragment
 * casts getActivity() to it.
 */
package com.example.rbxproject.Onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.rbxproject.R;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles all four option rows, telling them
 * apart by view id.
 */
public class ExperienceWithBinauralBeatsFragment extends Fragment implements View.OnClickListener{

    public ExperienceWithBinauralBeatsFragment() {
        // Required empty public constructor
    }
    /**
     * The four answer rows; after any tap with a matching id, exactly one of them carries the
     * selected background.
     */
    private LinearLayout neverUsedBefore,triedOnceOrTwice,useOccasionally,regularlyUseThem;
    private View view;
    /**
     * Label of the last tapped answer, sent as the analytics value; it stays empty until a row
     * with a known id is tapped.
     */
    public String experience = "";
    OnboardingActivity onboardingActivity;
    public RoundedProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_experience_with_binaural_beats, container, false);

        // The cast fails with a ClassCastException if this fragment is hosted by any other
        // activity.
        onboardingActivity = ((OnboardingActivity) getActivity());
        // Shows the progress strip again if an earlier screen, such as the get-started screen,
        // left it invisible; it does nothing when the strip is already visible.
        onboardingActivity.fadeInProgressBar();
        // The true flag animates the bar from its current value to 33 percent.
        onboardingActivity.roundedProgressBar.setProgressPercentage(33.0,true);

        neverUsedBefore = view.findViewById(R.id.never_used_before);
        triedOnceOrTwice = view.findViewById(R.id.tried_once_or_twice);
        useOccasionally = view.findViewById(R.id.use_occasionally);
        regularlyUseThem = view.findViewById(R.id.regularly_use_them);

        neverUsedBefore.setOnClickListener(this::onClick);
        triedOnceOrTwice.setOnClickListener(this::onClick);
        useOccasionally.setOnClickListener(this::onClick);
        regularlyUseThem.setOnClickListener(this::onClick);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case sets all four backgrounds, not just the tapped one, so a previous choice is
        // cleared; the order of the cases does not matter.
        switch (v.getId()){
            case R.id.never_used_before:
                neverUsedBefore.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                triedOnceOrTwice.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                useOccasionally.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                regularlyUseThem.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                experience = "Never used before";
                break;
            case R.id.regularly_use_them:
                neverUsedBefore.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                triedOnceOrTwice.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                useOccasionally.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                regularlyUseThem.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                experience = "Regularly use them";
                break;
            case R.id.tried_once_or_twice:
                neverUsedBefore.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                triedOnceOrTwice.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                useOccasionally.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                regularlyUseThem.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                experience = "Tried once or twice";
                break;
            case R.id.use_occasionally:
                neverUsedBefore.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                triedOnceOrTwice.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                useOccasionally.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                regularlyUseThem.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                experience = "Use occasionally";
                break;
        }

        // Navigation and the event come after the switch, so they also run if the id matches no
        // case, leaving experience unchanged.
        Navigation.findNavController(view).navigate(R.id.action_experienceWithBinauralBeatsFragment_to_whatBenefitsAreYouLookingForFragment);

        JSONObject data = new JSONObject();
        try {
            // On a JSONException only the trace is printed, and the event below is still tracked
            // with whatever data holds.
            data.put("ob_experience",experience);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((OnboardingActivity) getActivity()).mixpanelAPI.track("ob_experience",data);
    }
}
