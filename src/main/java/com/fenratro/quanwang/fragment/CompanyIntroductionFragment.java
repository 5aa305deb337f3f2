/*
 * Shows the text passed in the fragment's "text" argument in a single TextView, which a
 * ScrollingMovementMethod lets scroll through text taller than the view.
 */
package com.fenratro.quanwang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class CompanyIntroductionFragment extends Fragment {
    private String introduction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_introduction, null);
        // The arguments are read here, so they must be set before the view is created.
        introduction = getArguments().getString("text");
        ((TextView) view.findViewById(R.id.tv_fragment_introduction)).setText(introduction);
        ((TextView) view.findViewById(R.id.tv_fragment_introduction)).setMovementMethod(new ScrollingMovementMethod());
        return view;
    }

}
