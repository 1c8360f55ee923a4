/*
 * newInstance keeps a string in the fragment's arguments under "TEXT", and onCreateView shows that
 * string in the layout's one text view. Arguments are restored when the fragment is recreated, so
 * the text comes back with it.
 */
package com.valbetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the tests guide: shows the text it was made with.
 */
public class Fragment_Test extends Fragment {

	public static final Fragment_Test newInstance(String text) {
		Fragment_Test fragment = new Fragment_Test();
		Bundle bundle = new Bundle(1);
		bundle.putString("TEXT", text);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_test, container, false);
		TextView frag_test_tv = (TextView) v.findViewById(R.id.frag_test_tv);
		frag_test_tv.setText(getArguments().getString("TEXT"));
		return v;
	}
}
