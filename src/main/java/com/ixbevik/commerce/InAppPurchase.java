/*
 * Answers full-version purchase questions: the product SKU is read from the tides_product_sku
 * string resource, while ownership and the display price come from the application object, reached
 * by casting the context's application context to AmericanTidesApplication.
 */
package com.ixbevik.commerce;

import android.content.Context;

import com.ixbevik.americantides.AmericanTidesApplication;
import com.ixbevik.americantides.R;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchase {


	/**
	 *  returns if the full version of the app is owned, as reported by the application.
	 *  
	 * @param context
	 * @return boolean
	 */
	public static boolean getIsCurrentYearLicensed(Context context) {
		
		// Throws ClassCastException if the application is not an AmericanTidesApplication; the
		// price lookup below has the same requirement.
		AmericanTidesApplication app = (AmericanTidesApplication)context.getApplicationContext();	
		return app.getOwnsFullVersion(); 
	}
	
	
	public static String getCurrentYearPurchasePriceStr(Context context) {
		
		AmericanTidesApplication app = (AmericanTidesApplication)context.getApplicationContext();	
		String SKU = InAppPurchase.getFullVersionSKU(context);
		return app.getFullVersionPrice(SKU);	
	}
	
	
	public static List<String> getFullVersionSKUAsList(Context context) {
		
		String SKU = InAppPurchase.getFullVersionSKU(context);
		// A new one-element list is built on every call.
		List<String> skusList = new ArrayList<String>();
		skusList.add(SKU);
		return skusList;
	}
	
	
	public static String getFullVersionSKU(Context context) {
		

		return context.getResources().getString(R.string.tides_product_sku);
	}
	
	
}
