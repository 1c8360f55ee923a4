/*
 * Shows a text reveal animation lasting DURATION milliseconds, then after DELAY opens
 * Activity_Main with a fade and finishes itself.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.valbetor.libraries.secrettextview.SecretTextView;

public class Activity_Splash extends ActionBarActivity {

	private static int DURATION = 3000;

	private SecretTextView act_splash_tv;

	/**
	 * 3000 × 1.5 gives 4500 ms, so the animation ends before the screen changes.
	 */
	private static int DELAY = (int) (DURATION * 1.5);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		act_splash_tv = (SecretTextView) findViewById(R.id.act_splash_tv);
		act_splash_tv.setDuration(DURATION);
		act_splash_tv.show();
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// go to main page
				Intent intent = new Intent(Activity_Splash.this,
						Activity_Main.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				// Finishing here removes the splash from the back stack, so Back from the main
				// screen doesn't return to it.
				finish();
			}
		}, DELAY);
	}
}
