/*
 * Starts the activity that the package manager gives as the app's launch entry, draws its decor
 * view into a bitmap, saves that as target/screen.png and prints the file's full path.
 */
package cn.solveren.xi9pu;

import android.app.*;
import android.graphics.*;
import android.view.View;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

// The start: runs the launcher activity as the host does and draws its window into target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		var intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent rather than being named, so this follows whatever
		// activity the manifest marks as launcher.
		var launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		View window = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
		// Sized from the window that setup() has already laid out. The PNG quality argument has no
		// effect, since PNG is lossless.
		var screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		var file = new File("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		System.out.println(file.getAbsolutePath());
	}
}
