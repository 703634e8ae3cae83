package com.norsavia.shared;

public abstract class Architecture {
	public static enum ArchAbi {
		Arm(0, "armeabi"), Armv7(1, "armeabi-v7a"), X86(2, "x86"), Mips(3, "mips"), Power(4, "power"), Arm64(5, "arm64"), X64(6, "x86_64");

		private final int mIndex;

		private final String mName;

		public static ArchAbi fromInt(int abi) {
			// Linear scan that returns the first constant with a matching index, so indices must
			// stay unique.
			for (ArchAbi value : values()) {
				if (value.getInt() == abi)
					return value;
			}
			// Any index outside 0..6 maps to null, which getArchAbi passes on unchanged.
			return null;
		}

		private ArchAbi(int index, String name) {
			this.mIndex = index;
			this.mName = name;
		}

		public int getInt() {
			return mIndex;
		}

		public String getStringValue() {
			return mName;
		}

		/** The ABI's name as the platform writes it, e.g. "armeabi-v7a". */
		public String getName() {
			return mName;
		}
	}

	/**
	 * Returns the ABI of the loaded native libraries, or null if it is not known
	 */
	public static ArchAbi getArchAbi() {
		return ArchAbi.fromInt(getArchitectureNative());
	}

	/**
	 * The same as {@link #getArchAbi()}.
	 */
	public static ArchAbi getArchitecture() {
		return getArchAbi();
	}

	/**
	 * Returns the index of the ABI of the loaded native libraries
	 */
	private static native int getArchitectureNative();
}
