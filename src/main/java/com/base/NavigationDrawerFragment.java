/*
 * Drawer with seven radio buttons that reports the chosen index to its host activity. onAttach
 * requires the activity to implement NavigationDrawerCallbacks and keeps it as the listener, and
 * onDetach clears it. onViewCreated binds each button to one shared listener. That listener sends
 * the tapped button's index through selectItem and selectPosition to onDrawerItemSelected and
 * unchecks all the others.
 */
package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

public class NavigationDrawerFragment extends BaseFragment {

    private NavigationDrawerCallbacks callbacks;

    /**
     * The order of these ids sets the reported positions: radio0 is 0 and radio6 is 6.
     */
    final int radioIds[] = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6};
    RadioButton radioButtons[] = new RadioButton[radioIds.length];

    private void bindRadioButtons() {
        for (int i = 0; i < radioIds.length; i++) {
            // getView() is non-null only after onCreateView, which is why this runs from
            // onViewCreated.
            radioButtons[i] = (RadioButton) getView().findViewById(radioIds[i]);
            radioButtons[i].setOnClickListener(radioClickListener);
        }
    }
    View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The buttons are tied together only by this loop, which unchecks every button except
            // the tapped one.
            for (int i = 0; i < radioButtons.length; i++) {
                if (view.equals(radioButtons[i])) {
                    selectItem(i);
                } else {
                    radioButtons[i].setChecked(false);
                }
            }
        }
    };

    private void selectPosition(int position) {
        if (callbacks != null) {
            callbacks.onDrawerItemSelected(position);
        }
    }
    private void selectItem(int position) {
        selectPosition(position);
    }

    public NavigationDrawerFragment() {

    }

    public interface NavigationDrawerCallbacks {
        void onDrawerItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hkv_fragment_navigation_drawer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a clear
            // message rather than at the first tap.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, a later tap is ignored by the null check in selectPosition.
        callbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindRadioButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
