/*
 * Shows the options from R.xml.pref and stores them in the same preferences file that SAservice
 * reads, including "cover".
 */
package cn.solveren.xi9pu;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Pref extends PreferenceActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(ScreenAdjusterActivity.PREF_NAME);
		addPreferencesFromResource(R.xml.pref);
	}
}
