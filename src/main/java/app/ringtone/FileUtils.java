/*
 * Static file and storage helpers for the ringtone editor: folder paths under the public Music
 * directory and under the app's own storage, creating and deleting files and folders, MD5 hashing,
 * duration formatting, and closing cursors, readers and database transactions. A few helpers
 * support Kotlin-style results: createFailure wraps a throwable, throwOnFailure throws it again
 * through rethrow, and collectFlow turns a bit mask into flags. The finishers collection and the
 * finishersAccessible flag are the only shared state. clearFinishers fills the cache by reflection
 * once and stops trying after the first failure.
 */
package app.ringtone;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import checks.ObjectChecks;

import app.util.ListUtil;

import app.log.FileNameUtils;
import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.WindowUtils;

import coroutines.Cancellable;
import coroutines.CompletionHandler;
import coroutines.Disposable;

import app.files.FileOperationTask;
import app.ringtone.util.MediaUtils;

import media.files.MediaStoreHelper;

import pop.PopConfig;

import result.Failure;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FileUtils {
	/**
	 * Collection found by clearFinishers, kept for later calls; null until a lookup succeeds.
	 */
	public static AbstractCollection finishers;
	/**
	 * Set to false after a failed lookup so clearFinishers never repeats the reflection; nothing
	 * sets it back to true.
	 */
	private static boolean finishersAccessible = true;

	/**
	 * The region is "india" only when MediaUtils.getCountryCode returns "ind", otherwise "default".
	 */
	public static PopConfig createPopConfig() {
		PopConfig config = new PopConfig();
		Application application = ActivityTracker.getInstance().getApplication2();
		config.setApplication(application);
		config.setPopProperties(MediaAssetUtils.loadAssetProperties(application, "pop.properties"));
		config.setGameProperties(MediaAssetUtils.loadAssetProperties(application, "pop_game.properties"));
		config.setRegion("ind".equals(MediaUtils.getCountryCode(application)) ? "india" : "default");
		return config;
	}

	// Deletes the file and its parent folder once that folder is empty
	private static boolean deleteFile(String path) {
		File file;
		// A null or empty path and a path that does not exist both return false before any
		// deletion is tried.
		if (TextUtils.isEmpty(path) || !(file = new File(path)).exists()) {
			return false;
		}
		try {
			if (file.delete()) {
				try {
					// A path with no parent makes getParent return null; the inner catch absorbs
					// the resulting exception, so the result stays true once the file itself is
					// gone.
					File parentDir = new File(file.getParent());
					if (parentDir.exists()) {
						File[] listFiles = parentDir.listFiles();
						if (listFiles == null || listFiles.length == 0) {
							parentDir.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Hashes the string's bytes in the platform default charset and writes each digest byte as two
	 * lowercase hex digits, 32 characters in all.
	 */
	public static String md5(String str) {
		int hash = 0;
		try {
			byte[] bytes = str.getBytes();
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(bytes);
			byte[] digest = instance.digest();
			StringBuilder sb = new StringBuilder();
			for (byte value : digest) {
				String hexString = Integer.toHexString(value & 255);
				// Integer.toHexString drops leading zeros, so a byte of 0x0a yields "a" and is
				// padded to "0a".
				if (hexString.length() == 1) {
					sb.append('0');
				}
				sb.append(hexString);
			}
			return sb.toString();
		} catch (Exception e) {
			boolean logEnabled = AppLog.inCompany;
			if (str != null) {
				hash = str.hashCode();
			}
			return String.valueOf(hash);
		}
	}

	/**
	 * Checks min before max, so clamp(15, 0, 10) returns 10; when min exceeds max, a value below
	 * min returns min.
	 */
	public static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	// Clears the pending work finishers kept by QueuedWork, found by reflection
	public static void clearFinishers() {
		if (finishers == null && finishersAccessible) {
			try {
				// The field name and collection type depend on the platform version; a missing
				// field, or a value that fails the cast, throws and disables further lookups.
				finishers = WindowUtils.isOreoOrLater() ? (LinkedList) MediaUtils.getQueuedWorkField("sFinishers") : (ConcurrentLinkedQueue) MediaUtils.getQueuedWorkField("sPendingWorkFinishers");
			} catch (Exception e) {
				finishersAccessible = false;
			}
		}
		AbstractCollection collection = finishers;
		if (collection != null) {
			collection.clear();
		}
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * With no pending cause, a close error propagates to the caller; with a cause, the close error
	 * is attached to it as suppressed and swallowed, so the original throwable is the one that
	 * remains.
	 */
	public static final void closeReader(BufferedReader bufferedReader, Throwable cause) throws IOException {
		if (cause == null) {
			bufferedReader.close();
			return;
		}
		try {
			bufferedReader.close();
		} catch (Throwable closeError) {
			ListUtil.addSuppressed(cause, closeError);
		}
	}

	public static final Failure createFailure(Throwable exception) {
		ObjectChecks.checkNotNullParameter(exception, "exception");
		return new Failure(exception);
	}

	/**
	 * A plain file is removed through deleteFile; a folder is emptied path by path, as listed by
	 * MediaStoreHelper, with the cancel flag checked before each deletion.
	 */
	public static boolean deleteFilesCancellable(String path, FileOperationTask task) {
		File file = new File(path);
		if (file.exists()) {
			if (!file.isDirectory()) {
				return deleteFile(path);
			}
			ArrayList paths = MediaStoreHelper.getInstance().listPathsInFolder(path);
			if (!paths.isEmpty()) {
				Iterator iterator = paths.iterator();
				int deleted = 0;
				while (iterator.hasNext()) {
					if (FileOperationTask.isCanceled(task)) {
						// Cancelling returns false even when some files were already removed.
						return false;
					}
					if (deleteFile((String) iterator.next())) {
						deleted++;
					}
				}
				// True when at least one listed file was deleted, for example 3 of 5; a missing
				// path, or a folder with no listed paths, gives false.
				return deleted > 0;
			}
		}
		return false;
	}

	/**
	 * Ends the transaction only if one is open, so a null database or one with no active
	 * transaction is left alone.
	 */
	public static void endTransactionSafely(SQLiteDatabase database) {
		if (database != null && database.inTransaction()) {
			database.endTransaction();
		}
	}

	public static String getCutDir() {
		return getRootDir() + "Cut/";
	}

	public static String getConvertDir() {
		return getRootDir() + "Convert/";
	}

	public static String getMergeDir() {
		return getRootDir() + "Merge/";
	}

	public static String getMixDir() {
		return getRootDir() + "Mix/";
	}

	public static String getRootDir() {
		// The Cut, Convert, Merge and Mix folders all sit under this public Music path, which ends
		// in a slash so a folder name can be appended directly.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + "RingtoneCutter" + "/";
	}

	public static String getTempDir() {
		return getExternalDataDir() + "temp/";
	}

	/**
	 * Bit 1 of mask forces the first flag to false whatever was passed, and bit 2 sets the second
	 * flag to true; mask 3 calls collect(false, true, handler), while mask 0 passes flag through
	 * with false.
	 */
	public static Disposable collectFlow(Cancellable job, boolean flag, CompletionHandler handler, int mask) {
		boolean effectiveFlag;
		if ((1 & mask) != 0) {
			effectiveFlag = false;
		} else {
			effectiveFlag = flag;
		}
		return job.collect(effectiveFlag, (mask & 2) != 0, handler);
	}

	/**
	 * A value that is not a Failure returns silently; a Failure has its stored exception thrown,
	 * routed through rethrow so checked throwables need no throws clause.
	 */
	public static final void throwOnFailure(Object obj) {
		try {
			if (obj instanceof Failure) {
				throw ((Failure) obj).exception;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Formats milliseconds as mm:ss
	public static String formatDuration(int millis) {
		int millisPart = millis % 1000;
		// For 125000 ms the total is 125 s, giving 2 minutes and 5 seconds and the text "02:05".
		int totalSeconds = millis / 1000;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		StringBuffer stringBuffer = new StringBuffer();
		// Minutes are padded to two digits only; 100 minutes or more print with three or more
		// digits.
		if (minutes < 10) {
			stringBuffer.append("0");
		}
		stringBuffer.append(minutes).append(":");
		if (seconds < 10) {
			stringBuffer.append("0");
		}
		stringBuffer.append(seconds);
		return stringBuffer.toString();
	}

	// Throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic erasure makes this cast a no-op at run time, so the throwable leaves as it is;
		// the RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * The app's folder on external storage (its internal files folder when there is none),
	 * ending in "/".
	 */
	public static String getExternalDataDir() {
		// Expects the tracker to hold an application, since its methods are called without a null
		// check.
		Application application = ActivityTracker.getInstance().getApplication2();
		File dir = application.getExternalFilesDir(null);
		return (dir != null ? dir : application.getFilesDir()).getAbsolutePath() + "/";
	}

	public static boolean fileExists(String path) {
		return FileNameUtils.fileExists(path);
	}

	public static String getFileName(String path, boolean withExtension) {
		return FileNameUtils.getFileName(path, withExtension);
	}

	public static String getExtension(String path, boolean withDot) {
		return FileNameUtils.getExtension(path, withDot);
	}

	/**
	 * Creates the file and its folders; an existing file is emptied first when replace is set.
	 */
	public static boolean createFile(String path, boolean replace) {
		File file = new File(path);
		try {
			if (file.exists()) {
				if (!replace) {
					return true;
				}
				// Opening a FileOutputStream on the existing file truncates it to zero length; if
				// the path is a folder, this throws and the method returns false.
				new FileOutputStream(file).close();
				return true;
			}
			File parent = file.getParentFile();
			if (parent != null) {
				// The mkdirs result is ignored; if the folders are still missing, createNewFile
				// throws and the method returns false.
				parent.mkdirs();
			}
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Deletes the file, or the folder with all it holds.
	 */
	public static boolean deleteRecursively(File file) {
		// listFiles returns null for a plain file, which ends the recursion; results for the
		// children are ignored, and only the final delete of this file decides the return value.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}
}
