package com.ixbevik.androidutil;

import android.content.Context;

import com.ixbevik.americantides.R;

import java.io.File;

/**
 * Utility functions for file operations on the app database
 */
public class DbFileUtils {
  /**
   * Context used to access resources and database paths
   */
  private Context mContext;

  /**
   * Creates the utility for the given context
   */
  public DbFileUtils(Context ctx) {
    // The context is kept for the whole lifetime of this object.
    mContext = ctx;
  }

  /**
   * Returns the source URL of the application database
   */
  public String getAppDatabaseSourceUrl() {
    String sourceUrl = mContext.getString(R.string.database_url);
    return sourceUrl;
  }

  /**
   * Returns the secondary source URL of the application database
   */
  public String getBackupAppDatabaseSourceUrl() {
    String backupUrl = mContext.getString(R.string.secondary_database_url);
    return backupUrl;
  }

  /**
   * Returns the database name of the local application database from the app resources
   */
  public String getAppDatabaseName() {
    // The local file name comes from the primary URL only, so both source URLs must end in the
    // same file name.
    String databaseSourceUrl = mContext.getString(R.string.database_url);
    
    return getAppDatabaseNameFromSourceUrl(databaseSourceUrl);
  }
  
  /**
   * Returns just the database file name from a URL ending with the file name
   */
  private String getAppDatabaseNameFromSourceUrl(String sourceUrl) {
    // expecting end portion of url (after last '/') to be the database file name
    String[] parts = sourceUrl.split("/");
    // Example: a URL ending in "/tides.sqlite" gives "tides.sqlite". A URL with no '/' is returned
    // whole.
    return parts[parts.length - 1];
  }

  /**
   * Returns a File object reference to the local application database
   */
  public File getAppDatabasePath() {
    // Resolves the name inside the app's private databases directory. The file may not exist yet.
    return mContext.getDatabasePath(getAppDatabaseName());
  }

  /**
   * Returns whether the application database exists
   */
  public Boolean databaseExists() {
    File appDatabase = getAppDatabasePath();
    if (!appDatabase.exists()) return false;

    return true;
  }

  /**
   * Removes any files left over from a pre-existing application database.
   * 
   * Files are not deleted if there is no names of files specified for deletion
   */
  public void removeOldDatabaseFiles() {
    // A comma-separated list of file names in the databases directory. Names are not trimmed, so a
    // space after a comma becomes part of the next name.
    String oldDatabaseFileNames = mContext.getString(R.string.previous_db_delete_files);
    
    if (oldDatabaseFileNames.trim().length() > 0) {
      // at least one file name
      String[] individualFileNames = oldDatabaseFileNames.split(",");
      for (String filename : individualFileNames) {
        File dbFileToDelete = mContext.getDatabasePath(filename);
        if (dbFileToDelete.exists()) {
          // A failed delete is ignored and the next name is still tried.
          dbFileToDelete.delete();          
        }
      }
    }
  }
  
}
