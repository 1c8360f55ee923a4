/*
 * Shows one image whose drawable resource id newInstance stores in the arguments under
 * DRAWABLE_ID. onCreateView inflates the layout and sets that image on its ImageView.
 */
package com.valbetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the week's header pager, showing a single drawable.
 */
public class Fragment_Weeks_detail_Image extends Fragment {

    /**
     * One key shared by the writer in newInstance and the reader in onCreateView, so the two
     * cannot drift apart.
     */
    private static final String DRAWABLE_ID = "DRAWABLE_ID";

    public static Fragment_Weeks_detail_Image newInstance(int drawableId) {
        Fragment_Weeks_detail_Image fragment = new Fragment_Weeks_detail_Image();
        Bundle args = new Bundle();
        args.putInt(DRAWABLE_ID, drawableId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weeks_detail_image, container, false);
        ImageView frag_weeks_det_image_iv = (ImageView) view.findViewById(R.id.frag_weeks_det_image_iv);
        // If the key is missing it reads back as 0.
        frag_weeks_det_image_iv.setImageResource(getArguments().getInt(DRAWABLE_ID));
        return view;
    }
}
