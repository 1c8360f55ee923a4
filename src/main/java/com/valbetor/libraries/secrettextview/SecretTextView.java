/*
 * Fades the view's current text in one character at a time. show() takes a plain snapshot of the
 * text, gives each character a random start time in [0, 0.5) and runs a 0-to-1 ValueAnimator;
 * every frame calls showAt, which rebuilds the spanned text with an alpha for each character. The
 * text and starts fields are shared by both methods, so showAt must only run after show has filled
 * them.
 */
package com.valbetor.libraries.secrettextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * A TextView whose text fades in on show(): each character starts at its own random moment in
 * the first half of the duration and takes half the duration to appear fully.
 */
public class SecretTextView extends TextView {

	/**
	 * Animation length in milliseconds; a change only takes effect on the next show().
	 */
	private int duration = 2500;
	private CharSequence text;
	private float[] starts;
	private ValueAnimator animator;

	public SecretTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void show() {
		if (animator != null)
			animator.cancel();
		// Kept as a plain String, so each frame builds its spans from scratch instead of adding to
		// the spans that the previous setText left in getText().
		text = getText().toString();
		Random random = new Random();
		starts = new float[text.length()];
		for (int i = 0; i < starts.length; i++)
			starts[i] = random.nextFloat() / 2;
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				showAt((Float) animation.getAnimatedValue());
			}
		});
		// Applying time 0 before start hides every character at once, so the full text is not
		// shown before the first frame.
		showAt(0);
		animator.start();
	}

	private void showAt(float time) {
		int color = getCurrentTextColor();
		SpannableString spannable = new SpannableString(text);
		for (int i = 0; i < starts.length; i++) {
			// Alpha climbs from 0 at starts[i] to 1 half a unit later; for example, start 0.3 and
			// time 0.45 give (0.15) * 2 = 0.3.
			float alpha = Math.max(0, Math.min(1, (time - starts[i]) * 2));
			spannable.setSpan(new ForegroundColorSpan(Color.argb(
					(int) (Color.alpha(color) * alpha), Color.red(color),
					Color.green(color), Color.blue(color))), i, i + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
	}
}
