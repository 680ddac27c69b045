/*
 * Callback that receives a query's cursor and the caller-supplied type codes.
 */
package com.ixbevik.data;

import android.database.Cursor;

public interface AsyncSqlResultCursorListener {
	
	void onCursorResultReady(Cursor cursor, int queryType, int resultType);
}
