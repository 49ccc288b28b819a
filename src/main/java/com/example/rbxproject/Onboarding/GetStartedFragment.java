/*
 * First onboarding screen. It hides the shared progress strip and presets the bar to 25 percent
 * for when a later screen shows it again. It logs a "get_started_view" event and wires the
 * get-started card to navigate to the experience question and log "get_started_button".
 */
package com.example.rbxproject.Onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.rbxproject.R;

public class GetStartedFragment extends Fragment {


    public GetStartedFragment() {
        // Required empty public constructor
    }
    private View view;
    private CardView getStartedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_get_started, container, false);

        ((OnboardingActivity) getActivity()).fadeOutProgressBar();
        ((OnboardingActivity) getActivity()).roundedProgressBar.setProgressPercentage(25,true);

        ((OnboardingActivity) getActivity()).mixpanelAPI.track("get_started_view");

        // Must run after inflation, because setButtons looks the card up inside view.
        setButtons();

        return view;
    }


    /**
     * The layout must contain a CardView with id get_started, or the listener call fails.
     */
    private void setButtons(){
        getStartedButton = view.findViewById(R.id.get_started);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens before the event is tracked; this action id links this screen
                // to the experience question in the nav graph.
                Navigation.findNavController(view).navigate(R.id.action_introScreen_to_experienceWithBinauralBeatsFragment);
                ((OnboardingActivity) getActivity()).mixpanelAPI.track("get_started_button");
            }
        });
    }
}
