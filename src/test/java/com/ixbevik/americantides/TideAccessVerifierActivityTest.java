/*
 * Exercises the activity that decides whether a station may be opened. A primary station returns
 * OK at once, while a non-primary one shows an upsell with buy, closest-free and not-now choices.
 * verify() launches it for a station ID and waits until it either finishes or fills the station
 * name, which tells the two paths apart. buyAndConfirm() clicks buy, captures the message of the
 * store's dialog and accepts it. Installing the store's package stands for an available store, and
 * a static IabHelper switch approves purchases; the @After step resets that switch so no test
 * leaves approval on for the next.
 */
package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.ixbevik.dataservices.StationsListAdapter;
import com.ixbevik.domain.TideStation;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TideAccessVerifierActivityTest {

	/**
	 * Atlantic City (4) is a primary station and passes without a purchase; Cape May (5) is not
	 * primary and is gated.
	 */
	private static final int FREE_STATION = 4;
	private static final int PAID_STATION = 5;

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() throws Exception {
		TestSupport.installDatabase(mContext);
	}

	@After
	public void clearStoreApproval() {
		IabHelper.setApprovePurchasesForTest(false);
	}

	/** Opens the gate for a station and waits until it passes or shows the upsell. */
	private TideAccessVerifierActivity verify(int stationID) throws Exception {
		Intent intent = new Intent(mContext, TideAccessVerifierActivity.class)
				.putExtra(mContext.getString(R.string.db_tide_station_id_key), stationID);
		final TideAccessVerifierActivity activity = Robolectric.buildActivity(TideAccessVerifierActivity.class, intent).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.purchaseStationNamePrompt);
		// Either the activity finished with a result, or the station lookup filled the upsell's
		// name prompt; waiting on both covers whichever path the station takes.
		TestSupport.waitFor(() -> activity.isFinishing() || name.length() > 0);
		return activity;
	}

	/** Buys through the upsell and answers the store's dialog with OK. */
	private static String buyAndConfirm(TideAccessVerifierActivity activity) throws Exception {
		activity.findViewById(R.id.buyNowButton).performClick();
		// The dialog's message is read before OK is pressed, because pressing OK dismisses the
		// dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An already-true condition makes waitFor idle the main looper once, so whatever the OK
		// click posted runs before the caller asserts.
		TestSupport.waitFor(() -> true);
		return message;
	}

	/**
	 * Renders one row of the stations list for a made-up station and returns its text color. Only
	 * the primary flag differs between the two IDs, so the color shows how the adapter treats free
	 * and paid stations before and after a purchase.
	 */
	private int stationRowColor(int stationID) {
		TideStation station = new TideStation();
		station.setID(stationID);
		station.setName("Station");
		station.setState("NJ");
		station.setIsPrimary(stationID == FREE_STATION);
		ListView parent = new ListView(mContext);
		StationsListAdapter adapter = new StationsListAdapter(mContext, R.layout.stations_row, Arrays.asList(station));
		return ((TextView) adapter.getView(0, null, parent).findViewById(R.id.stationName)).getCurrentTextColor();
	}

	@Test
	public void freeStationPassesStraightThrough() throws Exception {
		TestSupport.assertResult(verify(FREE_STATION), Activity.RESULT_OK, FREE_STATION);
	}

	@Test
	public void paidStationShowsTheUpsellWithTheStorePrice() throws Exception {
		// Without this package, buy now reports purchasing as unavailable, as the last test shows.
		TestSupport.installPackage(IabHelper.STORE_PACKAGE);
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		assertFalse(activity.isFinishing());
		assertEquals("Cape May, NJ", ((TextView) activity.findViewById(R.id.purchaseStationNamePrompt)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.upsellPrompt)).getText().toString().contains("2020"));
		assertEquals("Buy now " + IabHelper.STORE_PRICE, ((Button) activity.findViewById(R.id.buyNowButton)).getText().toString());
	}

	@Test
	public void unpaidPurchaseReportsFailureAndCancels() throws Exception {
		TestSupport.installPackage(IabHelper.STORE_PACKAGE);
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		// The store is present but purchases are not approved, so the purchase fails. The gate
		// cancels with no station ID (0 is the default given to getIntExtra), and the application
		// still lacks the full version.
		assertEquals(mContext.getString(R.string.in_app_purchase_failed_error), buyAndConfirm(activity));
		TestSupport.assertResult(activity, Activity.RESULT_CANCELED, 0);
		assertFalse(((AmericanTidesApplication) mContext).getOwnsFullVersion());
	}

	@Test
	public void approvedPurchaseOpensTheStationAndEveryRowTurnsWhite() throws Exception {
		TestSupport.installPackage(IabHelper.STORE_PACKAGE);
		// Before buying, the primary station's row is white and the paid station's row uses the
		// disabled color.
		int white = mContext.getResources().getColor(R.color.white);
		assertEquals(white, stationRowColor(FREE_STATION));
		assertEquals(mContext.getResources().getColor(R.color.disabled), stationRowColor(PAID_STATION));

		IabHelper.setApprovePurchasesForTest(true);
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		assertEquals(mContext.getString(R.string.in_app_purchase_success), buyAndConfirm(activity));
		TestSupport.assertResult(activity, Activity.RESULT_OK, PAID_STATION);
		assertTrue(((AmericanTidesApplication) mContext).getOwnsFullVersion());
		// With the full version now owned, the paid station's row renders white as well.
		assertEquals(white, stationRowColor(PAID_STATION));

		// the store now holds the purchase, so the gate lets the station through
		TestSupport.assertResult(verify(PAID_STATION), Activity.RESULT_OK, PAID_STATION);
	}

	@Test
	public void viewClosestFreeReturnsTheNearestPrimaryStation() throws Exception {
		// The store package is not installed here, yet the upsell still shows. Choosing closest
		// free looks up Atlantic City, Cape May's primary station, in the background, hence the
		// wait on finishing.
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		activity.findViewById(R.id.viewClosestFreeButton).performClick();
		TestSupport.waitFor(() -> activity.isFinishing());
		TestSupport.assertResult(activity, Activity.RESULT_OK, FREE_STATION);
	}

	@Test
	public void notNowCancels() throws Exception {
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		// Not now cancels at once, so no wait is needed before checking the result.
		activity.findViewById(R.id.notNowButton).performClick();
		TestSupport.assertResult(activity, Activity.RESULT_CANCELED, 0);
	}

	@Test
	public void withoutTheStoreBuyNowReportsPurchasingUnavailable() throws Exception {
		TideAccessVerifierActivity activity = verify(PAID_STATION);
		// With no store package, the buy flow still shows a dialog, this time with the unavailable
		// message, and then cancels.
		assertEquals(mContext.getString(R.string.in_app_purchasing_unavailable_error), buyAndConfirm(activity));
		TestSupport.assertResult(activity, Activity.RESULT_CANCELED, 0);
	}
}
