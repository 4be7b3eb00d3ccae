/*
 * Shows a dialog with an OK button and a checkbox tied to MainActivity.isCustom. Ticking the box
 * writes the flag at once, and when the dialog is dismissed or cancelled it loads the custom
 * sounds through MainActivity.sSounds if the flag is set. The host must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package com.dortavo.speakingabc;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class OptionsFragment extends DialogFragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title is set on the dialog the fragment builds before its view.
        this.getDialog().setTitle(R.string.options_title);
        View view = inflater.inflate(R.layout.fragment_options, null);
        View button = view.findViewById(R.id.options_button_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        CheckBox checkBox = view.findViewById(R.id.options_checkBox_custom);
        // Starts from the shared flag so reopening the dialog shows the current choice; each
        // change is written back at once, before OK is pressed.
        checkBox.setChecked(MainActivity.isCustom);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.isCustom = isChecked;
            }
        });

        return view;
    }

    /**
     * Forwards the uri to the host only while attached; onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onOptionsFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without this interface throws a RuntimeException naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onOptionsFragmentInteraction(Uri uri);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        optionsEffect();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        optionsEffect();
    }

    /**
     * Runs on both dismiss and cancel, so closing the dialog either way loads custom sounds when
     * the flag is on; with the flag off nothing is reloaded.
     */
    private void optionsEffect() {

        if (MainActivity.isCustom) {
            MainActivity.sSounds.loadCustomSounds();
        }

    }
}
