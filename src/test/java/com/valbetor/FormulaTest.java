/*
 * Fills the weight and height fields of the BMI screen, presses submit, and reads back the BMI
 * text, the advice text and the advice card's visibility. Every test goes through calc, so each
 * one is a series of form fills followed by checks on the latest toast or the views. The cases
 * cover a normal result, empty inputs, band boundaries and inputs that can't be used as numbers.
 */
package com.valbetor;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormulaTest {

	private Activity_Formula act;

	@Before
	public void open() {
		act = Robolectric.buildActivity(Activity_Formula.class).setup().get();
	}

	/**
	 * Returns the advice text even when submit fails, so callers that only expect a toast ignore
	 * the result.
	 */
	private String calc(String weight, String height) {
		((EditText) act.findViewById(R.id.act_formula_weight_et)).setText(weight);
		((EditText) act.findViewById(R.id.act_formula_height_et)).setText(height);
		act.findViewById(R.id.act_formula_submit_btn).performClick();
		return ((TextView) act.findViewById(R.id.act_formula_text_tv)).getText().toString();
	}

	@Test
	public void showsBmiAndAdvice() {
		String advice = calc("70", "175");
		// 70 / 1.75² is 22.857…, shown to one decimal as 22.9 in Persian digits, which lies in the
		// second band.
		assertEquals("۲۲.۹", ((TextView) act.findViewById(R.id.act_formula_bmi_tv)).getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_formula_text_card).getVisibility());
		assertEquals(act.getString(R.string.bmi_2), advice);
	}

	@Test
	public void emptyFieldsShowToasts() {
		// A height of a single space gets the same toast as an empty field, so input is trimmed
		// before the emptiness check.
		calc("", " ");
		assertEquals("لطفا قد و وزن خود را وارد کنید", ShadowToast.getTextOfLatestToast());
		calc("", "175");
		assertEquals("لطفا وزن خود را وارد کنید", ShadowToast.getTextOfLatestToast());
		calc("70", "");
		assertEquals("لطفا قد خود را وارد کنید", ShadowToast.getTextOfLatestToast());
		// None of the failed submits on this fresh screen may reveal the advice card.
		assertEquals(View.GONE, act.findViewById(R.id.act_formula_text_card).getVisibility());
	}

	@Test
	public void bandEdgesBelongToTheHigherBand() {
		// at 100 cm the BMI equals the weight
		String[][] cases = {{"18.4", "bmi_1"}, {"18.5", "bmi_2"}, {"24.9", "bmi_2"},
				{"25", "bmi_3"}, {"29.9", "bmi_3"}, {"30", "bmi_4"}};
		for (String[] c : cases) {
			// The resource is looked up by name so that the table can hold names rather than ids.
			int id = act.getResources().getIdentifier(c[1], "string", act.getPackageName());
			// The input doubles as the assertion message, which names the failing case. For
			// example, 18.5 at 100 cm gives a BMI of exactly 18.5 and must pick bmi_2, not bmi_1.
			assertEquals(c[0], act.getString(id), calc(c[0], "100"));
		}
	}

	@Test
	public void unusableNumbersShowAToast() {
		// A lone dot can't be parsed, and a zero height would divide by zero. All three cases
		// share one toast, and none of them shows the card.
		String[][] cases = {{"70", "."}, {".", "175"}, {"70", "0"}};
		for (String[] c : cases) {
			calc(c[0], c[1]);
			assertEquals("لطفا قد و وزن خود را درست وارد کنید", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(View.GONE, act.findViewById(R.id.act_formula_text_card).getVisibility());
	}
}
