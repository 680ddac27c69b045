/*
 * Builds the billing public key by joining a string literal, the play_public_key_part2 string
 * resource and a second literal, in that order.
 */
package com.android.vending.billing.util;

import android.content.Context;

import com.ixbevik.americantides.R;

public class ATPublicKeyUtil {
	
	// Public key is assembled from 3 parts
	public static String getPublicKey(Context context) {
		// - 1 -
		String pk = "YOUR_PLAY_PUBLIC_KEY_PART1";
		
		// - 2 -
		pk += context.getResources().getString(R.string.play_public_key_part2);
		
		// - 3 -
		pk += "YOUR_PLAY_PUBLIC_KEY_PART3";		
		
		return pk;
	}
}
