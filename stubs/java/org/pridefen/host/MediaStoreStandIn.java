package org.pridefen.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store, as far as the camera intent needs it. An app targeting an SDK below 30
 * that names a file:// address in a camera intent has the framework create the file and ask the
 * media store to scan it (MediaStore.scanFile), whose answer replaces the address in the intent.
 * This store indexes nothing: a scan answers with the file's own address, so the camera writes to
 * the file the app named.
 */
public class MediaStoreStandIn extends ContentProvider {

	/** Puts the store under MediaStore.AUTHORITY for the running (Robolectric) application. */
	public static void register() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
