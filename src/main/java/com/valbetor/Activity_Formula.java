/*
 * Computes body mass index from a weight and a height in centimetres, then shows it rounded to one
 * decimal in Persian digits along with a category text chosen by BMI band. onCreate binds every
 * view through findAllVies before attaching the submit listener, which reads those fields. The
 * listener validates the input, computes the value, then passes it through round, fixNumber and
 * getText. onResume wires up the side drawer again each time the screen comes back.
 */
package com.valbetor;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;

import java.math.BigDecimal;

public class Activity_Formula extends ActionBarActivity {

	private Utility utility;
	private EditText act_formula_weight_et;
	private EditText act_formula_height_et;
	private ButtonFlat act_formula_submit_btn;
	private TextView act_formula_bmi_tv;
	private CardView act_formula_text_card;
	private TextView act_formula_text_tv;
	private ImageView act_formula_drawer_btn;
	private DrawerLayout act_formula_drawer_layout;
	private RelativeLayout act_formula_drawer;

	/**
	 * Holds the last computed value; it is overwritten on each successful submit and stays 0 until
	 * then.
	 */
	private float BMI = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formula);

		utility = new Utility(Activity_Formula.this);

		findAllVies();

		act_formula_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The both-empty case is checked before either single field, so the user gets the
				// most specific warning; trim makes whitespace-only input count as empty.
				if (act_formula_height_et.getText().toString().trim()
						.equalsIgnoreCase("")
						&& act_formula_weight_et.getText().toString().trim()
								.equalsIgnoreCase("")) {
					Toast.makeText(
							Activity_Formula.this,
							"لطفا قد و وزن خود را وارد کنید",
							Toast.LENGTH_SHORT).show();
				} else if (act_formula_weight_et.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(Activity_Formula.this,
							"لطفا وزن خود را وارد کنید", Toast.LENGTH_SHORT)
							.show();
				} else if (act_formula_height_et.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(Activity_Formula.this,
							"لطفا قد خود را وارد کنید", Toast.LENGTH_SHORT)
							.show();
				} else {

					float height;
					float weight;
					try {
						height = Float.parseFloat(act_formula_height_et
								.getText().toString());

						weight = Float.parseFloat(act_formula_weight_et
								.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(Activity_Formula.this,
								"لطفا قد و وزن خود را درست وارد کنید", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// height is entered in centimetres
					height /= 100;

					// Example: weight 70 and height 175 give 1.75 m, so 70 / 3.0625 ≈ 22.857,
					// which round turns into 22.9.
					BMI = weight / (height * height);
					// A zero height gives an infinite or NaN BMI, which has no decimal form.
					if (Float.isInfinite(BMI) || Float.isNaN(BMI)) {
						Toast.makeText(Activity_Formula.this,
								"لطفا قد و وزن خود را درست وارد کنید", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					BMI = round(BMI, 1);

					// fixNumber turns "22.9" into Persian digits and keeps the decimal point.
					act_formula_bmi_tv.setText(fixNumber(String.valueOf(BMI)));
					act_formula_text_card.setVisibility(View.VISIBLE);
					act_formula_text_tv.setText(getText(BMI));

				}
			}
		});

	}

	private String getText(float BMI) {
		String temp = "";

		// The bands are half-open, so 18.5 falls in the second band, 25 in the third and 30 in the
		// fourth. For the finite values passed from the submit listener, one branch always
		// matches.
		if (BMI < 18.5) {
			temp = getResources().getString(R.string.bmi_1);
		} else if (BMI >= 18.5 && BMI < 25) {
			temp = getResources().getString(R.string.bmi_2);
		} else if (BMI >= 25 && BMI < 30) {
			temp = getResources().getString(R.string.bmi_3);
		} else if (BMI >= 30) {
			temp = getResources().getString(R.string.bmi_4);
		}

		return temp;
	}

	/**
	 * Going through Float.toString rounds the shortest decimal text of the float rather than its
	 * binary value, so 22.85f becomes "22.85" and rounds half-up to 22.9. floatValue then returns
	 * the nearest float to that decimal.
	 */
	private float round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	@Override
	protected void onResume() {
		// Because this runs on every resume, the drawer button listener and Drawer_Manager.define
		// are applied again each time the activity returns to the foreground.
		defineDrawer();
		super.onResume();

	}

	private void defineDrawer() {
		act_formula_drawer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act_formula_drawer_layout.openDrawer(act_formula_drawer);
			}
		});
		Drawer_Manager.define(Activity_Formula.this);
	}

	private void findAllVies() {
		act_formula_weight_et = (EditText) findViewById(R.id.act_formula_weight_et);
		act_formula_height_et = (EditText) findViewById(R.id.act_formula_height_et);
		act_formula_submit_btn = (ButtonFlat) findViewById(R.id.act_formula_submit_btn);
		act_formula_bmi_tv = (TextView) findViewById(R.id.act_formula_bmi_tv);
		act_formula_text_card = (CardView) findViewById(R.id.act_formula_text_card);
		act_formula_text_tv = (TextView) findViewById(R.id.act_formula_text_tv);

		act_formula_drawer_btn = (ImageView) findViewById(R.id.act_formula_drawer_btn);
		act_formula_drawer_layout = (DrawerLayout) findViewById(R.id.act_formula_drawer_layout);
		act_formula_drawer = (RelativeLayout) findViewById(R.id.act_formula_drawer);
	}

	// Converts Arabic-Indic and Latin digits to Persian digits
	private String fixNumber(String str) {
		try {
			// Each digit is replaced by its own call: the Arabic-Indic forms first, then the ASCII
			// ones, so any mix of the two ends up as Persian digits.
			str = str.replace('٠', '۰');
			str = str.replace('١', '۱');
			str = str.replace('٢', '۲');
			str = str.replace('٣', '۳');
			str = str.replace('٤', '۴');
			str = str.replace('٥', '۵');
			str = str.replace('٦', '۶');
			str = str.replace('٧', '۷');
			str = str.replace('٨', '۸');
			str = str.replace('٩', '۹');
			str = str.replace('0', '۰');
			str = str.replace('1', '۱');
			str = str.replace('2', '۲');
			str = str.replace('3', '۳');
			str = str.replace('4', '۴');
			str = str.replace('5', '۵');
			str = str.replace('6', '۶');
			str = str.replace('7', '۷');
			str = str.replace('8', '۸');
			str = str.replace('9', '۹');
			// A minus sign becomes a space, so a negative number is shown without its sign.
			str = str.replace('-', ' ');
		} catch (Exception e) {
		}

		return str;
	}

}
