/*
 * Last onboarding question: a multi-select list of eight moods. Each row toggles its own boolean
 * flag, swaps its background and adds or removes its label in selectedNames. After every toggle,
 * checkIfAnyisSelected fades the hidden Continue card in while at least one flag is true and out
 * when none is. Continue sends the list to analytics, stores onboarding as completed, and has
 * OnboardingActivity close and open the premium screen. The selection state lives only in this
 * fragment's fields.
 */
package com.example.rbxproject.Onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.rbxproject.R;
import com.example.rbxproject.UserDefaultsController;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HowDoYouFeelFragment extends Fragment {

    public HowDoYouFeelFragment() {
        // Required empty public constructor
    }

    /**
     * The inflated root; fadeInView and fadeOutView take a parameter with the same name, which
     * hides this field inside them.
     */
    private View view;
    private String moodString = "";
    /**
     * One flag per mood row; the flags decide which way a tap toggles and whether Continue shows,
     * while selectedNames holds the same choices as text.
     */
    private boolean isStressedSelected = false;
    private boolean isAnxiousSelected = false;
    private boolean isHappySelected = false;
    private boolean isSadSelected = false;
    private boolean isTiredSelected = false;
    private boolean isAngrySelected = false;
    private boolean isDistractedSelected = false;
    private  boolean isDepressedSelected = false;
    /**
     * Labels in tap order, so choosing Sad then Stressed gives "[Sad, Stressed]" from toString;
     * the flag checks keep a label from being added twice, so remove drops its only copy.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Continue card, hidden until a mood is chosen.
     */
    private MaterialCardView continueButton;
    private LinearLayout stressed, anxious , happy, sad, tired, angry, distracted, depressed;

    /**
     * Shared 200 ms fades, with durations set in onCreateView; every fade of Continue reuses these
     * two objects.
     */
    public AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
    public AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_how_do_you_feel, container, false);

        ((OnboardingActivity) getActivity()).fadeInProgressBar();
        ((OnboardingActivity) getActivity()).roundedProgressBar.setProgressPercentage(99,true);

        // Each id must exist in fragment_how_do_you_feel, or the setOnClickListener calls in
        // setButtonClick fail with a NullPointerException.
        stressed = view.findViewById(R.id.stressed);
        anxious = view.findViewById(R.id.anxious);
        happy = view.findViewById(R.id.happy);
        sad = view.findViewById(R.id.sad);
        tired = view.findViewById(R.id.tired);
        angry = view.findViewById(R.id.angry);
        distracted = view.findViewById(R.id.distracted);
        depressed = view.findViewById(R.id.depressed);

        continueButton = view.findViewById(R.id.continue_button);
        // GONE rather than INVISIBLE, because fadeInView only acts on a view that is GONE.
        continueButton.setVisibility(View.GONE);

        fadeIn.setDuration(200);
        fadeOut.setDuration(200);

        // Both setters use the views found above, so these calls must stay after the findViewById
        // calls.
        setContinueButtonOnClick();
        setButtonClick();

        return view;
    }

    /**
     * Acts only on a GONE view, so repeated calls while Continue is already shown do not restart
     * the animation.
     */
    public void fadeInView(View view){
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Counterpart of fadeInView: only a VISIBLE view is hidden, so this does nothing when Continue
     * is already gone.
     */
    public void fadeOutView(View view){
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(fadeOut);
        }
    }

    /**
     * All eight listeners follow one pattern. A false flag means select: selected background, flag
     * set true, label added. A true flag means deselect, which reverses those steps. The label
     * strings here are exactly what analytics receives.
     */
    private void setButtonClick(){
        stressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap on Stressed sets its flag true and adds "Stressed"; a
                // second tap sets it false and removes the label.
                if (!isStressedSelected) {
                    stressed.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isStressedSelected = true;
                    selectedNames.add("Stressed");
                } else {
                    stressed.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isStressedSelected = false;
                    selectedNames.remove("Stressed");
                }
                // Runs after every toggle, so Continue follows the combined state of all eight
                // flags.
                checkIfAnyisSelected();
            }
        });

        anxious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnxiousSelected) {
                    anxious.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isAnxiousSelected = true;
                    selectedNames.add("Anxious");
                } else {
                    anxious.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    // Removing the label before clearing the flag gives the same result as the
                    // order used in the other rows.
                    selectedNames.remove("Anxious");
                    isAnxiousSelected = false;
                }
                checkIfAnyisSelected();
            }
        });

        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHappySelected) {
                    happy.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isHappySelected = true;
                    selectedNames.add("Happy");
                } else {
                    happy.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isHappySelected = false;
                    selectedNames.remove("Happy");
                }
                checkIfAnyisSelected();
            }
        });

        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSadSelected) {
                    sad.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isSadSelected = true;
                    selectedNames.add("Sad");
                } else {
                    sad.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isSadSelected = false;
                    selectedNames.remove("Sad");
                }
                checkIfAnyisSelected();
            }
        });

        tired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTiredSelected) {
                    tired.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isTiredSelected = true;
                    selectedNames.add("Tired");
                } else {
                    tired.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isTiredSelected = false;
                    selectedNames.remove("Tired");
                }
                checkIfAnyisSelected();
            }
        });

        angry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAngrySelected) {
                    angry.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isAngrySelected = true;
                    selectedNames.add("Angry");
                } else {
                    angry.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isAngrySelected = false;
                    selectedNames.remove("Angry");
                }
                checkIfAnyisSelected();
            }
        });

        distracted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDistractedSelected) {
                    distracted.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isDistractedSelected = true;
                    selectedNames.add("Distracted");
                } else {
                    distracted.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isDistractedSelected = false;
                    selectedNames.remove("Distracted");
                }
                checkIfAnyisSelected();
            }
        });

        depressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDepressedSelected) {
                    depressed.setBackground(getResources().getDrawable(R.drawable.onboarding_selected_item));
                    isDepressedSelected = true;
                    selectedNames.add("Depressed");
                } else {
                    depressed.setBackground(getResources().getDrawable(R.drawable.onboarding_unselected_item));
                    isDepressedSelected = false;
                    selectedNames.remove("Depressed");
                }
                checkIfAnyisSelected();
            }
        });
    }

    /**
     * Example: tapping Sad and then Sad again leaves every flag false, so Continue fades out; a
     * later tap on Happy brings it back.
     */
    private void checkIfAnyisSelected(){
        if (isDepressedSelected || isDistractedSelected || isStressedSelected || isAnxiousSelected || isHappySelected || isSadSelected || isTiredSelected || isAngrySelected ){
            fadeInView(continueButton);
        }else {
            fadeOutView(continueButton);
        }
    }

    /**
     * Continue reports the selection, saves onboarding as completed, closes the activity and asks
     * it to open the premium screen. didFinishOnboarding is set first, so OnboardingActivity.finish
     * neither logs ob_user_exit nor opens the premium screen a second time.
     */
    private void setContinueButtonOnClick(){
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject data = new JSONObject();
                try {
                    // The list goes out as its toString text, e.g. "[Happy, Tired]", not as a JSON
                    // array.
                    data.put("ob_currently_feeling",selectedNames.toString());
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
                ((OnboardingActivity) getActivity()).mixpanelAPI.track("ob_currently_feeling",data);

                ((OnboardingActivity)getActivity()).didFinishOnboarding = true;
                // Completion is stored before finish runs, so the saved flag is set whatever
                // finish and startPremiumActivity then do.
                UserDefaultsController.saveDidCompleteOnboarding(getActivity(), true);
                ((OnboardingActivity)getActivity()).finish();

                ((OnboardingActivity)getActivity()).startPremiumActivity("Onboarding","OB Currently feel");
            }
        });
    }


}
