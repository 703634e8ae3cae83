/*
 * Stores one row per package in the SQLite table APPS, holding a flag and the encoded public key,
 * and answers lookups only while that key still matches. The database is shared through a
 * reference count. The first start opens it and holds a base reference, and each start and stop
 * adds or drops one more. One second after a stop, a timer drops the base reference and closes the
 * database unless start runs first. When an existing table is opened, a one-time background pass
 * deletes rows for packages that are no longer installed.
 */
package com.norsavia.antivirus.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.dorrarex.components.utils.StringUtils;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Хранилище объектов, содержащих идентификационные данные приложений для которых определен вердикт KSN.
 *
 */
public final class KsnApplicationsCache {
	private static final String DB_NAME = "kvsdkappcache.db";
	private static final String TAG = KsnApplicationsCache.class.getSimpleName();

	private static volatile KsnApplicationsCache sInstance;

	/**
	 * Zero means closed. While open, the count is one base reference plus one for each start not
	 * yet matched by a stop, and it only changes under the instance lock.
	 */
	private volatile int mReferenceCount;

	private Timer mTimer;
	/**
	 * Set by the first load, so the cleanup pass runs at most once for this instance.
	 */
	private boolean mIsApplicationChecked;

	private SQLiteDatabase mDb;

	/**
	 * mTrusted holds whatever flag was stored for the package, and check returns it as its malware
	 * result; a null PublicKey is stored as a null blob.
	 */
	private static final class Record {
		final boolean mTrusted;
		final byte[] mPublicKeyData;

		Record(boolean trusted, PublicKey publicKey) {
			this(trusted, ((publicKey != null) ? publicKey.getEncoded() : null));
		}

		Record(boolean trusted, byte[] publicKeyData) {
			mTrusted = trusted;
			mPublicKeyData = publicKeyData;
		}
	}

	private KsnApplicationsCache() {
	}

	/**
	 * Возвращает единственный экземпляр этого класса.
	 *
	 * @return единственный экземпляр этого класса.
	 */
	public static KsnApplicationsCache getInstance() {
		KsnApplicationsCache result = sInstance;
		if (result == null) {
			synchronized (KsnApplicationsCache.class) {
				result = sInstance;
				if (result == null) {
					result = new KsnApplicationsCache();
					sInstance = result;
				}
			}
		}
		return result;
	}

	private void acquireReference() {
		// Throws once the count has reached zero and the database is closed.
		if (mReferenceCount <= 0) {
			throw new IllegalStateException("attempt to re-open an already-closed object");
		}
		mReferenceCount++;
	}

	private void checkApplications() {
		synchronized (this) {
			acquireReference();
		}
		try {
			PackageManager packageManager = NorsaViaImpl.getInstance().getContext().getPackageManager();
			List<String> list = new ArrayList<String>();
			Cursor cursor = mDb.rawQuery("SELECT PKG FROM APPS", null);
			try {
				while (cursor.moveToNext()) {
					String packageName = cursor.getString(0);
					try {
						packageManager.getPackageInfo(packageName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						// NameNotFoundException marks the package as no longer installed;
						// deletions wait until the cursor is closed, so no rows are removed while
						// it is still reading.
						list.add(packageName);
					}
				}
			} finally {
				cursor.close();
			}
			if (!list.isEmpty()) {
				SQLiteStatement statement = mDb.compileStatement("DELETE FROM APPS WHERE PKG=?");
				try {
					for (String packageName : list) {
						statement.bindString(1, packageName);
						statement.execute();
					}
				} finally {
					statement.close();
				}
			}
		} finally {
			synchronized (this) {
				releaseReference();
			}
		}
	}

	private synchronized void closeDatabase() {
		// Drops the base reference only when no start is outstanding; otherwise the database stays
		// open, and since mTimer is cleared the next stop schedules another close.
		if (mReferenceCount == 1) {
			releaseReference();
		}
		mTimer = null;
	}

	/**
	 * Возвращает сохраненный для указанного объекта признак, если открытый ключ совпадает.
	 *
	 * @param context контекст приложения, в рамках которого выполняется проверка.
	 * @param objectToCheck объект, данные о котором необходимо получить.
	 * @return сохраненный признак объекта или <code>false</code>, если записи нет
	 * или открытый ключ не совпадает.
	 */
	public boolean check(Context context, ThreatInfoHelper objectToCheck) {
		boolean isMalware = false;
		String packageName = objectToCheck.getPackageName();
		if (!StringUtils.isEmpty(packageName)) {
			try {
				Record record = getRecord(packageName);
				// The flag is returned only when the package's current key matches the stored key
				// data; a missing row, a mismatch or a SQLite error gives false.
				if (record != null && objectToCheck.checkPublicKey(context, record.mPublicKeyData)) {
					isMalware = record.mTrusted;
				}
			} catch(SQLiteException e) {
			}
		}
		return isMalware;
	}

	private void createTable() {
		mDb.execSQL("CREATE TABLE APPS (PKG TEXT PRIMARY KEY, TRST INTEGER, PKEY BLOB)");
	}

	private void dropTable() {
		mDb.execSQL("DROP TABLE APPS");
	}

	private Record getRecord(String packageName) {
		final String[] selectTrustArgs = { packageName };
		Cursor cursor = mDb.rawQuery("SELECT TRST, PKEY FROM APPS WHERE PKG=?", selectTrustArgs);
		try {
			if (cursor.moveToNext()) {
				final boolean isMalware = (cursor.getInt(0) != 0);
				final byte[] publicKeyData = cursor.getBlob(1);
				return new Record(isMalware, publicKeyData);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	private Record getRecordTrustedOnly(String packageName) {
		final String[] selectTrustArgs = { packageName };
		Cursor cursor = mDb.rawQuery("SELECT TRST FROM APPS WHERE PKG=?", selectTrustArgs);
		try {
			if (cursor.moveToNext()) {
				final boolean isMalware = (cursor.getInt(0) != 0);
				return new Record(isMalware, (byte[])null);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * A newly created table needs no cleanup. An existing one gets the installed-package check on
	 * a separate thread, so start does not run it while holding the lock.
	 */
	private void load() {
		if (openDatabase()) {
			createTable();
			mIsApplicationChecked = true;
		} else if (!mIsApplicationChecked) {
			mIsApplicationChecked = true;
			final Thread t = new Thread() {
				@Override
				public void run() {
					try {
						checkApplications();
					} catch (SQLiteException e) {
					}
				}
			};
			t.start();
		}
	}

	@SuppressLint("NewApi")
	private boolean openDatabase() {
		boolean needCreateScheme = true;

		File pathToBases = NorsaViaImpl.getInstance().getPathToBases();
		File file = new File(pathToBases, DB_NAME);
		try {
			mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
			{
				SQLiteStatement statement = mDb.compileStatement("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='APPS'");
				try {
					final long count = statement.simpleQueryForLong();
					needCreateScheme = (count <= 0);
				} finally {
					statement.close();
				}
			}
		} catch (SQLiteDatabaseCorruptException e2) {

			mDb.close();
			mDb = null;

			// deleteDatabase, available from API 16, also removes the journal and related files;
			// older releases delete only the main file.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				SQLiteDatabase.deleteDatabase(file);
			}
			else {
				file.delete();
			}

			mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
		}

		if (!needCreateScheme) {
			try {
				Cursor cursor = mDb.rawQuery("SELECT PKG, TRST, PKEY FROM APPS LIMIT 1", null);
				try {
					cursor.moveToNext();
				} finally {
					cursor.close();
				}
			} catch(SQLiteException e) {
				dropTable();
				needCreateScheme = true;
			}
		}
		return needCreateScheme;
	}

	private void releaseReference() {
		boolean releaseResources = (--mReferenceCount == 0);
		if (releaseResources) {
			mDb.close();
			mDb = null;
		}
	}

	/**
	 * Увеличивает счетчик владельцев хранилища на единицу. В результате чего
	 * хранилище остается открытым (недоступно для удаления).
	 */
	public synchronized void start() {
		// The first start after a close reopens the database and sets the base reference, and then
		// acquireReference adds the caller's, so the count goes 0 -> 1 -> 2. Any pending close
		// timer is cancelled.
		if (mReferenceCount == 0) {
			load();
			mReferenceCount = 1;
		}
		acquireReference();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Уменьшает счетчик владельцев хранилища на единицу.
	 */
	public synchronized void stop() {
		// One stop after one start takes the count from 2 to 1, and the timer then closes the
		// database a second later unless start cancels it. If a timer is already pending, no
		// second one is scheduled.
		releaseReference();
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					closeDatabase();
				}
			}, 1000);
		}
	}

	/**
	 * Добавляет в хранилище сведения об указанном объекте, если информация
	 * о нем ранее не была добавлена, либо если ранее был сохранен признак
	 * <code>false</code>, а новый признак равен <code>true</code>.
	 *
	 * @param context контекст приложения.
	 * @param objectToCheck объект, который необходимо добавить в хранилище.
	 * @param isMalware сохраняемый признак объекта.
	 */
	public void update(Context context, ThreatInfoHelper objectToCheck, boolean isMalware) {
		String packageName = objectToCheck.getPackageName();
		if (!StringUtils.isEmpty(packageName)) {
			Record record = null;
			try {
				Record existingRecord = getRecordTrustedOnly(packageName);
				// Adds a package that is missing, or raises a stored false to true; a stored true
				// is never overwritten, and an unchanged false is not rewritten.
				if (existingRecord == null || (!existingRecord.mTrusted && isMalware)) {
					record = new Record(isMalware, objectToCheck.getPublicKey(context));
				}
				if (record != null) {
					updateDatabase(packageName, record);
				}
			} catch(SQLiteException e) {
			}
		}
	}

	private void updateDatabase(String packageName, Record record) {
		// PKG is the primary key, so REPLACE overwrites any existing row for the package with the
		// new flag and key.
		SQLiteStatement statement = mDb.compileStatement("INSERT OR REPLACE INTO APPS(PKG,TRST,PKEY) VALUES (?,?,?)");
		try {
			statement.bindString(1, packageName);
			statement.bindLong(2, (record.mTrusted? 1 : 0));
			statement.bindBlob(3, record.mPublicKeyData);
			statement.executeInsert();
		} finally {
			statement.close();
		}
	}
}
