/*
 * Builds a single help page from the helpType argument. newInstance puts the enum into the bundle
 * as a Serializable, and onCreateView reads it back to pick which string resource fills the text
 * view.
 */
package com.evvodor.zalnovio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvodor.zalnovio.R;

/**
 * One help page: Help1 explains the game, Help2 the friends list.
 */
public class HelpFragment extends Fragment {

    public enum HelpType {Help1, Help2}

    public static HelpFragment newInstance(HelpType helpType) {
        Bundle args = new Bundle();
        args.putSerializable("helpType", helpType);
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // getArguments is null unless the fragment was created through newInstance. A missing key
        // yields null, and the check below treats null as Help1.
        HelpType helpType = (HelpType) getArguments().getSerializable("helpType");
        ((TextView) view.findViewById(R.id.txtHelp)).setText(helpType == HelpType.Help2 ? R.string.help2Text : R.string.help1Text);
        return view;
    }
}
