package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.tidesserver.TideDatabaseServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the app's tests: the tide database, store packages and waiting for loaders. */
public class TestSupport {

	/** Builds the stand-in server's database where the app keeps it, as a first start would. */
	public static File installDatabase(Context context) throws Exception {
		File dbFile = new DbFileUtils(context).getAppDatabasePath();
		dbFile.getParentFile().mkdirs();
		TideDatabaseServer.buildDatabase(dbFile);
		return dbFile;
	}

	public static void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Runs the main looper until the background loads have brought the condition about. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Checks that the screen started the gate for the station and lets the station through. */
	public static void passVerifier(Activity activity, int stationID) {
		Intent verifier = shadowOf(activity).getNextStartedActivity();
		assertEquals(TideAccessVerifierActivity.class.getName(), verifier.getComponent().getClassName());
		assertEquals(stationID, verifier.getIntExtra(activity.getString(R.string.db_tide_station_id_key), 0));
		shadowOf(activity).receiveResult(verifier, Activity.RESULT_OK, new Intent().putExtras(verifier));
	}

	public static void assertResult(Activity activity, int resultCode, int stationID) {
		assertTrue(activity.isFinishing());
		assertEquals(resultCode, shadowOf(activity).getResultCode());
		assertEquals(stationID, shadowOf(activity).getResultIntent().getIntExtra(activity.getString(R.string.db_tide_station_id_key), 0));
	}
}
