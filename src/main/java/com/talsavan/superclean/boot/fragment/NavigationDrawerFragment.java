/*
 * Shows a drawer layout with three buttons, treats them as one choice group, and reports the
 * picked index to the host activity through NavigationDrawerCallbacks. onAttach binds the host,
 * onViewCreated finds the buttons and gives each the same listener, and onDetach drops the host,
 * so clicks after that report nothing.
 */
package com.talsavan.superclean.boot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.talsavan.superclean.boot.R;

import ui.base.BaseFragment;

public class NavigationDrawerFragment extends BaseFragment {

    /**
     * The array order sets the index reported to the host: a click on the view with the first id
     * reports 0, and the third reports 2.
     */
    public final int[] radioIds = {
        R.id.windowbg,
        R.id.radio1,
        R.id.radio2,
    };
    public RadioButton[] radioButtons = new RadioButton[radioIds.length];

    public NavigationDrawerCallbacks callbacks;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with a clearer message when the host does not implement the callbacks, so a
            // wrong host fails at attach time rather than at the first click.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        for (int i = 0; i < radioIds.length; i++) {
            // getView() returns the view passed in here, since onCreateView has already returned
            // it. Each id must exist in the layout, or setOnClickListener is called on null and
            // throws.
            radioButtons[i] = (RadioButton) getView().findViewById(radioIds[i]);
            radioButtons[i].setOnClickListener(itemClickListener);
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visits every button: the clicked one is reported with its index and every other one
            // is unchecked, so at most the clicked one stays checked. For example, clicking radio2
            // reports 2 and unchecks the first two buttons.
            for (int i = 0; i < radioButtons.length; i++) {
                if (v.equals(radioButtons[i])) {
                    if (callbacks != null) {
                        callbacks.onDrawerItemSelected(i);
                    }
                } else {
                    radioButtons[i].setChecked(false);
                }
            }
        }
    };

    public interface NavigationDrawerCallbacks {
        void onDrawerItemSelected(int position);
    }

}
