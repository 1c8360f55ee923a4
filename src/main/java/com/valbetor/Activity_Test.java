package com.valbetor;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valbetor.libraries.PagerSlidingTabStrip;
import com.valbetor.views.ViewPager;

public class Activity_Test extends ActionBarActivity {

	/**
	 * this view pager holds the test pages
	 */
	private ViewPager act_test_pager_vp;

	/**
	 * this is the adapter of the test pager
	 */
	private Adapter_Pager_Test pagerAdapter;

	/**
	 * this icon opens the drawer layout
	 */
	private ImageView act_test_abar_drawer_btn;

	/**
	 * this is object of the tabs
	 */
	private PagerSlidingTabStrip act_test_tabs;

	/**
	 * this activity's drawerlayout
	 */
	private DrawerLayout act_test_drawer_layout;
	private RelativeLayout act_test_drawer;

	/**
	 * this is a helper object for different types of operations
	 */
	private Utility utility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		utility = new Utility(this);
		// Must run before defineDrawer and createPager, because both use the fields it assigns.
		findAllVies();
		defineDrawer();
		createPager();

		// This runs after createPager, so a SET_CURRENT_PAGE_KEY extra overrides the default start on
		// the last page. Without the extra, the last page stays.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(Reminder_Manager.SET_CURRENT_PAGE_KEY)) {
			Integer page = extras.getInt(Reminder_Manager.SET_CURRENT_PAGE_KEY);
			act_test_pager_vp.setCurrentItem(page, true);
		}
	}

	/**
	 * sets up the drawer button and the drawer manager
	 */
	private void defineDrawer() {
		act_test_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act_test_drawer_layout.openDrawer(act_test_drawer);
			}
		});

		Drawer_Manager.define(this);
	}

	private void createPager() {
		// creating
		pagerAdapter = new Adapter_Pager_Test(getSupportFragmentManager(),
				this);

		// setting adapter for pager
		act_test_pager_vp.setAdapter(pagerAdapter);
		// Up to 10 pages on each side stay alive instead of being destroyed during swipes.
		act_test_pager_vp.setOffscreenPageLimit(10);

		// view pager starts from the last page
		act_test_pager_vp.setCurrentItem(pagerAdapter.getCount() - 1);

		// setting ViewPager for the tabs
		act_test_tabs.setViewPager(act_test_pager_vp);
	}

	/**
	 * this method find all views which defined in xml layout
	 */
	private void findAllVies() {
		act_test_pager_vp = (ViewPager) findViewById(R.id.act_test_pager_vp);

		act_test_abar_drawer_btn = (ImageView) findViewById(R.id.act_test_abar_drawer_btn);
		act_test_tabs = (PagerSlidingTabStrip) findViewById(R.id.act_test_tabs);
		act_test_drawer_layout = (DrawerLayout) findViewById(R.id.act_test_drawer_layout);
		act_test_drawer = (RelativeLayout) findViewById(R.id.act_test_drawer);
	}
}
