/*
 * Lays a full-screen overlay that ignores touch and paints a gray layer and then a colored layer
 * over everything, starting from values saved in the shared preferences. The static setters change
 * those values and repaint the live overlay. The static state flag records whether the overlay is
 * up, and a broadcast with the STOPSTART action makes the service stop itself, which removes the
 * overlay.
 */
package cn.solveren.xi9pu;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class SAservice extends Service {

	/**
	 * Public and static, so other classes read and set it; onCreate sets it true last and
	 * onDestroy sets it false.
	 */
	public static boolean state;
	private static int alpha, red, green, blue, contrast;
	/**
	 * Static so the static setters can reach the live overlay; it is null before the first
	 * onCreate and after onDestroy.
	 */
	private static View view;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		SharedPreferences pref = getSharedPreferences(ScreenAdjusterActivity.PREF_NAME, MODE_PRIVATE);
		alpha = pref.getInt("a", 0);
		red = pref.getInt("r", 0);
		green = pref.getInt("g", 0);
		blue = pref.getInt("b", 0);
		contrast = pref.getInt("c", 0);
		int flags = LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
		// The option is on unless saved otherwise; when on, the overlay is laid out over the whole
		// screen, status bar area included.
		if (pref.getBoolean("cover", true)) {
			flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		}
		view = new View(this) {
			protected void onDraw(Canvas canvas) {
				//色差: 先铺灰色, 再叠加颜色
				canvas.drawARGB(contrast, 128, 128, 128);
				// Each layer's alpha is a value from 0 to 255; with contrast 0 the gray layer adds
				// nothing.
				canvas.drawARGB(alpha, red, green, blue);
			}
		};
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, LayoutParams.TYPE_SYSTEM_OVERLAY, flags, PixelFormat.TRANSLUCENT));
		// Registered only after the view is added, so a stop broadcast finds a view for onDestroy
		// to remove.
		registerReceiver(receiver, new IntentFilter("cn.solveren.xi9pu.STOPSTART"));
		state = true;
	}

	public void onDestroy() {
		unregisterReceiver(receiver);
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
		// Cleared so that later setter calls only store their values and don't invalidate a
		// removed view.
		view = null;
		state = false;
		super.onDestroy();
	}

	static void setAlpha(int a) {
		alpha = a;
		repaint();
	}

	static void setRGB(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
		repaint();
	}

	static void setContrast(int c) {
		contrast = c;
		repaint();
	}

	/**
	 * Values set while no overlay exists are kept, but the next onCreate replaces them with the
	 * saved preferences.
	 */
	private static void repaint() {
		if (view != null) {
			view.invalidate();
		}
	}
}
