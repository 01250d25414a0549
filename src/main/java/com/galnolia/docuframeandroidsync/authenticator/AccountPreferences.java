package com.galnolia.docuframeandroidsync.authenticator;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AccountPreferences extends PreferenceActivity
{
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
