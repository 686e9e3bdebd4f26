/*
 * Drives the app under Robolectric: opens the main screen, moves its sliders and presses its
 * buttons, creates SAservice by hand, and checks the overlay window's flags and the color it
 * draws. It also covers the settings screen, the widget and the brightness screen. The helpers
 * share the current controller and activity through fields. opened() consumes the next started
 * activity intent, so each call must follow the click that started that activity.
 */
package cn.solveren.xi9pu;

import static android.provider.Settings.System.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.*;
import android.preference.CheckBoxPreference;
import android.view.*;
import android.widget.*;
import java.util.List;
import org.junit.*;
import org.robolectric.android.controller.*;

// Runs the start too, then the jobs.
public class AppTest extends Start {

	ActivityController<ScreenAdjusterActivity> controller;
	Activity screen;

	/**
	 * SAservice.state is static and outlives each test, so it is reset to keep the toggle from
	 * starting out checked.
	 */
	@Before
	public void stopped() {
		SAservice.state = false;
	}

	Activity open() {
		// setup() runs create, start, postCreate, resume and visible, so the screen's views are
		// ready on return.
		controller = buildActivity(ScreenAdjusterActivity.class).setup();
		return screen = controller.get();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	SeekBar slider(int id) {
		return screen.findViewById(id);
	}

	<T extends Activity> T opened(Class<T> type) {
		// Fails if the last action started no activity or a different class; the same intent is
		// passed on so any extras reach the new activity.
		var intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return buildActivity(type, intent).setup().get();
	}

	List<View> overlays() {
		var views = WindowManagerGlobal.getInstance().getWindowViews();
		// Keeps only windows added as system overlays, so the activity's own windows are skipped.
		views.removeIf(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type != TYPE_SYSTEM_OVERLAY);
		return views;
	}

	int flags() {
		return ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).flags;
	}

	void assertOverlay(int r, int g, int b) {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		overlays().get(0).draw(new Canvas(bitmap));
		// A 1×1 bitmap is enough because the overlay is a flat fill. The 0.01 tolerance allows
		// about 2.5 of 255 per channel, and the pixel must end up fully opaque.
		assertArrayEquals(new float[] {r / 255f, g / 255f, b / 255f, 1}, bitmap.getColor(0, 0).getComponents(), 0.01f);
	}

	@Test // J1, J3
	public void valuesSavedOnPauseShowWithFilterState() {
		open();
		slider(R.id.seekBar2).setProgress(77);
		slider(R.id.seekBar4).setProgress(215);
		// Pausing is what saves the slider values; state is then set as if the overlay were
		// running, so the reopened toggle shows checked.
		controller.pause();
		SAservice.state = true;
		open();
		assertEquals(215, slider(R.id.seekBar4).getProgress());
		assertEquals("绿色 + 77", text(R.id.g));
		assertTrue(((ToggleButton) screen.findViewById(R.id.toggleButton1)).isChecked());
	}

	@Test // J2, J4, J5
	public void toggleLaysOverlayThatSlidersRepaint() {
		open();
		slider(R.id.seekBar1).setProgress(255);
		slider(R.id.seekBar4).setProgress(37);
		// The screen raises 37 to 51 and labels it 15%.
		assertEquals(51, slider(R.id.seekBar4).getProgress());
		assertEquals("亮度: 15%", text(R.id.a));
		slider(R.id.seekBar5).setProgress(255);
		View toggle = screen.findViewById(R.id.toggleButton1);
		toggle.performClick();
		// Robolectric does not run started services, so the intent the toggle sent is used to
		// build and create the service here.
		var service = buildService(SAservice.class, shadowOf(app).getNextStartedService()).create();
		assertTrue(SAservice.state);
		assertEquals(1, overlays().size());
		int flags = FLAG_NOT_TOUCHABLE | FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_IN_SCREEN;
		// Masked because the window may carry other flags besides these three.
		assertEquals(flags, flags() & flags);
		assertOverlay(236, 19, 19);
		slider(R.id.seekBar1).setProgress(0);
		slider(R.id.seekBar3).setProgress(255);
		assertOverlay(19, 19, 236);

		toggle.performClick();
		// The stop broadcast from the second click is delivered once the main looper runs.
		idleMainLooper();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// stopSelf is only recorded here, so destroy is called by hand to run onDestroy and remove
		// the overlay.
		service.destroy();
		assertTrue(overlays().isEmpty());
		assertFalse(SAservice.state);
	}

	@Test // J7
	public void optionOffLeavesStatusBarUncovered() {
		open();
		// Menu item 0 is expected to open Pref.
		shadowOf(screen).clickMenuItem(0);
		var cover = (CheckBoxPreference) opened(Pref.class).findPreference("cover");
		assertTrue(cover.isChecked());
		// The preference is written before the service is created, because the flag is read only
		// in onCreate.
		cover.setChecked(false);
		buildService(SAservice.class).create();
		assertEquals(0, flags() & FLAG_LAYOUT_IN_SCREEN);
	}

	@Test // J6, J8
	public void widgetTapsAndBrightnessScreen() {
		var widgets = shadowOf(AppWidgetManager.getInstance(app));
		var widget = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget_layout));
		widget.findViewById(R.id.button).performClick();
		opened(ScreenAdjusterActivity.class).findViewById(R.id.systemb).performClick();
		opened(Brightness.class);
		var settings = app.getContentResolver();
		// Written before the second widget button, so the new Brightness screen starts at 100.
		putInt(settings, SCREEN_BRIGHTNESS, 100);
		widget.findViewById(R.id.button2).performClick();
		var brightness = opened(Brightness.class);
		var slider = (SeekBar) ((ViewGroup) brightness.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(100, slider.getProgress());
		slider.setProgress(30);
		assertEquals(30, getInt(settings, SCREEN_BRIGHTNESS, -1));
		assertEquals(30 / 255f, brightness.getWindow().getAttributes().screenBrightness, 0);

		var service = buildService(SAservice.class).create().get();
		// A tap on the widget's root should send the stop broadcast that ends the running service.
		widget.performClick();
		idleMainLooper();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
