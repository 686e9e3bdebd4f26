/*
 * Shows one slider from 0 to 255 as the whole screen. It starts at the system brightness setting
 * and, on every change, writes the value back to that setting and also applies it to this window
 * as a fraction.
 */
package cn.solveren.xi9pu;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

public class Brightness extends Activity implements SeekBar.OnSeekBarChangeListener {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SeekBar slider = new SeekBar(this);
		slider.setMax(255);
		// If the setting is missing, the slider starts at 255, its top.
		slider.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));
		// The listener is attached after the initial setProgress, so just opening the screen never
		// writes the setting.
		slider.setOnSeekBarChangeListener(this);
		setContentView(slider);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window brightness runs from 0 to 1, so progress 30 becomes 30 / 255 ≈ 0.118. fromUser is
		// ignored, so changes made in code are written too.
		params.screenBrightness = progress / 255f;
		getWindow().setAttributes(params);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
