package com.ixbevik.americantides;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbevik.tidesserver.TideDatabaseServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way a phone would, with Robolectric as its host: the stand-in tide database
 * server runs, the device has the Play Store and Play services, TideGraphActivity is launched,
 * and once its download and loaders are done the screen's texts are printed and a picture of it
 * is written to target/tide-graph.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = TideDatabaseServer.start(TideDatabaseServer.PRIMARY_PORT);
		try {
			TestSupport.installPackage("com.google.android.gms");
			TestSupport.installPackage("com.android.vending");
			final TideGraphActivity activity = Robolectric.setupActivity(TideGraphActivity.class);
			final TextView tidePoints = (TextView) activity.findViewById(R.id.tidePointsText);
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null || tidePoints.length() > 0 || activity.isFinishing());
			// the graph's bitmap is drawn in the background once the points are shown
			Thread.sleep(500);
			TestSupport.waitFor(() -> true);

			View screen = activity.getWindow().getDecorView();
			printTexts(screen);
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(picture);
			screen.draw(canvas);

			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View dialogView = dialog.getWindow().getDecorView();
				System.out.println("Dialog:");
				printTexts(dialogView);
				canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
				dialogView.draw(canvas);
			}
			File png = new File("target/tide-graph.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the screen: " + png.getAbsolutePath());
		} finally {
			server.stop(0);
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
