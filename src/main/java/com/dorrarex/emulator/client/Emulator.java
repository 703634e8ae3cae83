/*
 * Wraps an emulator loaded at run time from a jar in a given directory and drives it through
 * reflection. The constructor loads the factory object once, then looks up its
 * runApplication(String) and kill() methods. If loading fails, both stay null and every call
 * returns false. Exceptions from loading, lookup or invocation are caught and become null or
 * false, so none reach the caller. Intent action and extra names are kept as string constants.
 */
package com.dorrarex.emulator.client;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class Emulator {
	public enum Trouble {
		Timeout,
		Fail,
		Crash
	}
	
	public static final String EXTRA_PACKAGE = "com.dorrarex.emulator.EXTRA_PACKAGE";
	public static final String EXTRA_RECORDID = "com.dorrarex.emulator.EXTRA_RECORDID";
	public static final String EXTRA_VERDICT = "com.dorrarex.emulator.EXTRA_VERDICT";
	public static final String EXTRA_TROUBLE = "com.dorrarex.emulator.EXTRA_TROUBLE";
	public static final String EXTRA_ISSILENT = "com.dorrarex.emulator.EXTRA_ISSILENT";
	public static final String EXTRA_SENDP2P = "com.dorrarex.emulator.EXTRA_SENDP2P";
	public static final String EXTRA_DUMPPATH = "com.dorrarex.emulator.EXTRA_DUMPPATH";
	
	public static final String ACTION_START = "com.dorrarex.emulator.ACTION_START";
	public static final String ACTION_RESULT = "com.dorrarex.emulator.ACTION_RESULT";
	public static final String ACTION_TROUBLE = "com.dorrarex.emulator.ACTION_TROUBLE";
	public static final String ACTION_DETECT = "com.dorrarex.emulator.ACTION_DETECT";

	private static final String EMULATOR_BINARY = "pdm.jar";
	private static final String EMULATOR_FACTORY_CLASS = "com.dorrarex.emulator.client.Factory";
	private static final boolean ENABLE_LOGGING = false;

	private final Object mEmulator;
	private final Method mRunMethod;
	private final Method mKillMethod;

	public Emulator(File root, Context context) {
		super();
		
		// The application context is used, so a short-lived context passed in is never handed to
		// the loaded code.
		mEmulator = load(root, context.getApplicationContext());

		if (mEmulator != null) {
			mRunMethod = loadRunMethod(mEmulator);
			mKillMethod = loadKillMethod(mEmulator);
		} else {
			mRunMethod = null;
			mKillMethod = null;
		}
	}

	/**
	 * Support depends only on runApplication being found; a missing kill method doesn't change it.
	 */
	public boolean isSupported() {
		return mRunMethod != null;
	}
	
	/**
	 * A null name throws even when unsupported. The result is true whenever the invocation doesn't
	 * throw; the invoked method's own return value is discarded.
	 */
	public boolean runApplication(String packageName) {
		if (packageName == null)
			throw new NullPointerException();
		
		if (mRunMethod != null) {
			try {
				mRunMethod.invoke(mEmulator, packageName);
				return true;
			} catch (Throwable e) {
			}
		}
		
		return false;
	}
	
	/**
	 * A missing path or a directory gets IllegalArgumentException before the call is delegated
	 * with the absolute path.
	 */
	public boolean runApplication(File packagePath) {
		if (!packagePath.exists() || packagePath.isDirectory())
			throw new IllegalArgumentException();
		
		return runApplication(packagePath.getAbsolutePath());
	}
	
	/**
	 * Same pattern: true only if kill was found and invoked without throwing.
	 */
	public boolean kill() {
		if (mKillMethod != null) {
			try {
				mKillMethod.invoke(mEmulator);
				return true;
			} catch (Throwable e) {
			}
		}
		
		return false;
	}

	// Loads the emulator factory from the jar in root and lets it initialize itself.
	private static Object load(File root, Context context) {
		// If pdm.jar is absent from root, null is returned without error.
		File jar = new File(root, EMULATOR_BINARY);
		if (jar.exists()) {
			try {
				// Optimized dex output goes to the app's private "odex" directory and native
				// libraries are searched in root. The parent is the system class loader rather
				// than this app's loader.
				ClassLoader cl = new DexClassLoader(jar.getAbsolutePath(), context.getDir("odex", Context.MODE_PRIVATE).getAbsolutePath(), root.getAbsolutePath(), ClassLoader.getSystemClassLoader());
				Class<?> factory = cl.loadClass(EMULATOR_FACTORY_CLASS);
				Object create = factory.newInstance();
				// The factory needs a public no-arg constructor and a load(File, Context) method;
				// the same object then serves as the emulator.
				factory.getMethod("load", File.class, Context.class).invoke(create, root, context);
				return create;
			} catch (Throwable e) {
			}
		}
		return null;
	}
	private static Method loadRunMethod(Object emulator) {
		try {
			// Public method lookup by exact signature; a lookup failure yields null.
			return emulator.getClass().getMethod("runApplication", String.class);
		} catch (Throwable e) {
		}

		return null;
	}
	private static Method loadKillMethod(Object emulator) {
		try {
			return emulator.getClass().getMethod("kill");
		} catch (Throwable e) {
		}

		return null;
	}
}
