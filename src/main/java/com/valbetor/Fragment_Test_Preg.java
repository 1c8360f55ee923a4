/*
 * Lists pregnancy-test items as tappable labels; each tap opens a dialog with that item's title
 * and text from string resources. onCreateView binds labels 1, 2, 4, 6, 7 and 8, rewrites the
 * digits in their layout text through fixNumber, and gives each label its own click handler.
 * showDialog builds the dialog, runs the title and text through the same digit conversion, and
 * wires its OK label to dismiss it. onCreate reads the "POS" argument set by newInstance and keeps
 * it in pos.
 */
package com.valbetor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fragment_Test_Preg extends Fragment {

	private View view;
	private int pos;
	private TextView frag_test_preg_tv_1;
	private TextView frag_test_preg_tv_2;
	private TextView frag_test_preg_tv_3;
	private TextView frag_test_preg_tv_4;
	private TextView frag_test_preg_tv_5;
	private TextView frag_test_preg_tv_6;
	private TextView frag_test_preg_tv_7;
	private TextView frag_test_preg_tv_8;
    private LayoutInflater inflater;

	/**
	 * The index is passed in the arguments bundle, which the fragment keeps across recreation,
	 * rather than through a constructor.
	 */
	public static final Fragment_Test_Preg newInstance(int pos) {

		Fragment_Test_Preg fragment = new Fragment_Test_Preg();
		Bundle bundle = new Bundle(1);
		bundle.putInt("POS", pos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pos = getArguments().getInt("POS");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_test_preg, container, false);

		view = v;
        this.inflater=inflater;

		frag_test_preg_tv_1 = (TextView) v.findViewById(R.id.frag_test_preg_tv_1);
        // Converts the digits already in the layout text so the label uses the same numerals as
        // the dialog.
        frag_test_preg_tv_1.setText(fixNumber(frag_test_preg_tv_1.getText().toString()));
		// The handler loads its strings only when tapped, so getActivity() must still return the
		// attached activity at that point.
		frag_test_preg_tv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each label uses the text and title resources that carry its own number.
				String text = getActivity().getResources().getString(R.string.test_preg_text_1);
				String title = getActivity().getResources().getString(R.string.test_preg_title_1);
				showDialog(text, title);
			}
		});

		frag_test_preg_tv_2 = (TextView) v.findViewById(R.id.frag_test_preg_tv_2);
        frag_test_preg_tv_2.setText(fixNumber(frag_test_preg_tv_2.getText().toString()));
		frag_test_preg_tv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = getActivity().getResources().getString(R.string.test_preg_text_2);
				String title = getActivity().getResources().getString(R.string.test_preg_title_2);
				showDialog(text, title);
			}
		});

		frag_test_preg_tv_4 = (TextView) v.findViewById(R.id.frag_test_preg_tv_4);
        frag_test_preg_tv_4.setText(fixNumber(frag_test_preg_tv_4.getText().toString()));
		frag_test_preg_tv_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = getActivity().getResources().getString(R.string.test_preg_text_4);
				String title = getActivity().getResources().getString(R.string.test_preg_title_4);
				showDialog(text, title);
			}
		});

		frag_test_preg_tv_6 = (TextView) v.findViewById(R.id.frag_test_preg_tv_6);
        frag_test_preg_tv_6.setText(fixNumber(frag_test_preg_tv_6.getText().toString()));
		frag_test_preg_tv_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = getActivity().getResources().getString(R.string.test_preg_text_6);
				String title = getActivity().getResources().getString(R.string.test_preg_title_6);
				showDialog(text, title);
			}
		});

		frag_test_preg_tv_7 = (TextView) v.findViewById(R.id.frag_test_preg_tv_7);
        frag_test_preg_tv_7.setText(fixNumber(frag_test_preg_tv_7.getText().toString()));
		frag_test_preg_tv_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = getActivity().getResources().getString(R.string.test_preg_text_7);
				String title = getActivity().getResources().getString(R.string.test_preg_title_7);
				showDialog(text, title);
			}
		});

		frag_test_preg_tv_8 = (TextView) v.findViewById(R.id.frag_test_preg_tv_8);
        frag_test_preg_tv_8.setText(fixNumber(frag_test_preg_tv_8.getText().toString()));
		frag_test_preg_tv_8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = getActivity().getResources().getString(R.string.test_preg_text_8);
				String title = getActivity().getResources().getString(R.string.test_preg_title_8);
				showDialog(text, title);
			}
		});
		
		return v;
	}

	/**
	 * Public, so callers outside the fragment can also open such a dialog; it must run while the
	 * fragment is attached because it uses getActivity().
	 */
	public void showDialog(String text, String title) {
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		// The back button closes the dialog but a touch outside it does not, so OK or back are the
		// only ways out.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_test_preg);

		TextView text_tv = (TextView) dialog.findViewById(R.id.dialog_test_preg_text_tv);
		TextView title_tv = (TextView) dialog.findViewById(R.id.dialog_test_preg_title_tv);
		TextView ok = (TextView) dialog.findViewById(R.id.dialog_test_preg_ok_tv);

        // Both strings pass through fixNumber, so resources can hold digits from either input set.
        text_tv.setText(fixNumber(text));
        title_tv.setText(fixNumber(title));
		// OK only dismisses the dialog; nothing is reported back to the fragment.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    // Converts ASCII and Arabic-Indic digits to Persian (Extended Arabic-Indic) digits
    private String fixNumber(String num) {

        // Arabic-Indic digits are mapped first, then ASCII digits; each becomes the Extended
        // Arabic-Indic digit of equal value. For example, "15" becomes U+06F1 U+06F5 and U+0663
        // becomes U+06F3, while non-digit characters pass through unchanged.
        try {
            num = num.replace('\u0660','\u06f0');
            num = num.replace('\u0661','\u06f1');
            num = num.replace('\u0662','\u06f2');
            num = num.replace('\u0663','\u06f3');
            num = num.replace('\u0664','\u06f4');
            num = num.replace('\u0665','\u06f5');
            num = num.replace('\u0666','\u06f6');
            num = num.replace('\u0667','\u06f7');
            num = num.replace('\u0668','\u06f8');
            num = num.replace('\u0669','\u06f9');
            num = num.replace('0','\u06f0');
            num = num.replace('1','\u06f1');
            num = num.replace('2','\u06f2');
            num = num.replace('3','\u06f3');
            num = num.replace('4','\u06f4');
            num = num.replace('5','\u06f5');
            num = num.replace('6','\u06f6');
            num = num.replace('7','\u06f7');
            num = num.replace('8','\u06f8');
            num = num.replace('9','\u06f9');

        } catch (Exception e) {

        }

        // A null input throws inside the try and is caught, so null comes back; non-null input
        // cannot fail here.
        return num;
    }
}
