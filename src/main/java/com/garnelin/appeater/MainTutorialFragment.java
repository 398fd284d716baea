/*
 * Shows the tutorial layout. Tapping its OK text closes the hosting activity through
 * TutorialOkClickListener.
 */
package com.garnelin.appeater;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MainTutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tutorial, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this fragment object across configuration changes instead
        // of recreating it.
        setRetainInstance(true);

        // Set the OK click listener
        TextView okeyButton = (TextView) getView().findViewById(R.id.textView_ok);
        // getView cannot be null here, since onCreateView always returns the inflated layout.
        okeyButton.setOnClickListener(new TutorialOkClickListener(this, this));
    }
}
