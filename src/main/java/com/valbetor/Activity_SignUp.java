/*
 * Builds the sign-up screen: it inflates the layout, finds the custom pager, fills it with an
 * Adapter_Pager_SignUp over the support fragment manager and turns swiping off. The pager and its
 * adapter can be reached through the two getters once onCreate has run, and are null before that.
 */
package com.valbetor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.valbetor.views.ViewPager;

/**
 * Sign-up pages in a pager that only the pages' own buttons move.
 */
public class Activity_SignUp extends ActionBarActivity {

	private ViewPager act_signup_pager;
	private Adapter_Pager_SignUp adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		act_signup_pager = (ViewPager) findViewById(R.id.act_signup_pager);
		adapter = new Adapter_Pager_SignUp(getSupportFragmentManager());
		act_signup_pager.setAdapter(adapter);
		act_signup_pager.setPagingEnabled(false);
	}

	public ViewPager getPager() {
		return act_signup_pager;
	}

	public Adapter_Pager_SignUp getPagerAdapter() {
		return adapter;
	}
}
