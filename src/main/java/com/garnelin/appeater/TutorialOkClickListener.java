/*
 * OK handler for the tutorial: finishes whichever activity hosts fragment. getActivity is called
 * at click time, so the fragment must still be attached then.
 */
package com.garnelin.appeater;

import android.support.v4.app.Fragment;
import android.view.View;

class TutorialOkClickListener implements View.OnClickListener {
    final MainTutorialFragment tutorialFragment;
    final Fragment fragment;

    TutorialOkClickListener(MainTutorialFragment tutorialFragment, Fragment fragment) {
        this.tutorialFragment = tutorialFragment;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Close the hosting activity
        fragment.getActivity().finish();
    }
}
