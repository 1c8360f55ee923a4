/*
 * Drives the contact screen's four rows and checks what each click produces as the faked device
 * changes. With no messenger apps installed, the two messenger rows only show a toast. Once a
 * package is registered with the shadow package manager, the same row launches a view intent.
 * Email goes through a chooser, and SMS opens the messaging type until activity checks make it
 * fail.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void fourRowsOpenTheirApps() {
		Activity_Contact act = Robolectric.buildActivity(Activity_Contact.class).setup().get();

		act.findViewById(R.id.act_contact_whatsapp_ll).performClick();
		assertEquals(act.getString(R.string.act_contact_whatsapp_not_installed_error), ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.act_contact_telegram_ll).performClick();
		assertEquals(act.getString(R.string.act_contact_telegram_not_installed_error), ShadowToast.getTextOfLatestToast());
		// Neither failed click may have started anything, so the record of started activities is
		// still empty here.
		assertNull(shadowOf(act).getNextStartedActivity());

		PackageInfo telegram = new PackageInfo();
		telegram.packageName = "org.telegram.messenger";
		// Registering the package is what turns this row from a toast into a launch; nothing else
		// about the device changes.
		shadowOf(act.getPackageManager()).installPackage(telegram);
		act.findViewById(R.id.act_contact_telegram_ll).performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://telegram.me/Example_Clinic", i.getDataString());

		act.findViewById(R.id.act_contact_email_ll).performClick();
		i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		// The chooser wraps the real mail intent in EXTRA_INTENT. The address is trimmed before
		// comparing, so surrounding spaces in the stored value don't fail the check.
		Intent mail = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("info@clinic.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].trim());

		act.findViewById(R.id.act_contact_sms_ll).performClick();
		i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("vnd.android-dir/mms-sms", i.getType());
		assertEquals("+15550100200", i.getStringExtra("address"));

		// With activity checks on, starting an intent that nothing resolves throws, and the screen
		// has to show the SMS error toast instead.
		shadowOf(act.getApplication()).checkActivities(true);
		act.findViewById(R.id.act_contact_sms_ll).performClick();
		assertEquals(act.getString(R.string.act_contact_sms_not_found_error), ShadowToast.getTextOfLatestToast());
	}
}
