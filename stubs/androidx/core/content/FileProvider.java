// Stand-in for AndroidX's FileProvider (androidx.core is served, but as an AAR, whose classes a plain Maven build can't compile against): content Uris for files in the app's files directory.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {

	/**
	 * content://authority/files/path, the path taken relative to the files directory (the one
	 * root that res/xml/provider_paths.xml shares).
	 */
	public static Uri getUriForFile(Context context, String authority, File file) {
		String root = context.getFilesDir().getAbsolutePath();
		String path = file.getAbsolutePath();
		if (!path.startsWith(root + File.separator)) {
			throw new IllegalArgumentException("Failed to find configured root that contains " + path);
		}
		return new Uri.Builder().scheme("content").authority(authority).appendPath("files")
				.appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/")).build();
	}

	/**
	 * Opens the shared file read-only for the app that was granted the Uri, such as the installer.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), uri.getPath().substring("/files/".length()));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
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
		return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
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
