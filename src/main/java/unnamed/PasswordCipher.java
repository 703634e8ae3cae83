/*
 * Password-based AES encryption: keys come from PBKDF2 with HMAC-SHA1 over a password and salt,
 * and data goes through AES in CBC mode with PKCS7 padding. encrypt lets the cipher pick an IV and
 * keeps it in iv; decrypt needs that same IV, so the instance must hold it between the two calls.
 * Checked crypto exceptions from every helper are rethrown as EncryptionException.
 */
package unnamed;

import com.evvania.kmsshared.settings.container.EncryptionException;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class PasswordCipher {
	public byte[] iv;

	private byte[] salt;

	public PasswordCipher(byte[] initializationVector, byte[] salt) {
		this.iv = initializationVector;
		this.salt = salt;
	}

	/**
	 * A null IV spec in encrypt mode makes the cipher generate a fresh IV, which is read back and
	 * kept for decryption.
	 */
	public final byte[] encrypt(char[] newPassword, byte[] salt) {
		final SecretKeySpec key = deriveKey(newPassword, salt);
		final Cipher cipher = newCipher();
		initCipher(key, cipher, Cipher.ENCRYPT_MODE, null);
		this.iv = getIv(cipher);
		return doFinal(cipher, this.salt);
	}

	public final byte[] decrypt(byte[] secretData, char[] oldPassword, byte[] salt) {
		final Cipher cipher = newCipher();
		// Works only with the password and salt used to encrypt and with the IV held in iv. A
		// wrong key usually shows up as a padding error, rethrown as EncryptionException.
		initCipher(deriveKey(oldPassword, salt), cipher, Cipher.DECRYPT_MODE, new IvParameterSpec(iv));
		return doFinal(cipher, secretData);
	}

	public static SecretKeySpec deriveKey(char[] password, byte[] salt) {
		SecretKeySpec key;
		try {
			final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// 1024 iterations and a 256-bit length give a 32-byte AES key.
			final SecretKey tmp = factory.generateSecret(new PBEKeySpec(password, salt, 1024, 256));
			key = new SecretKeySpec(tmp.getEncoded(), "AES");
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeySpecException e) {
			throw new EncryptionException(e);
		}
		return key;
	}

	public static Cipher newCipher() {
		try {
			return Cipher.getInstance("AES/CBC/PKCS7Padding");
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (NoSuchPaddingException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * In decrypt mode CBC needs ivSpec; a missing one surfaces as EncryptionException.
	 */
	public static void initCipher(SecretKey key, Cipher cipher, int type, IvParameterSpec ivSpec) {
		try {
			cipher.init(type, key, ivSpec);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * The IV is read from the cipher's parameters after init, so this must follow initCipher in
	 * encrypt mode; for AES it is 16 bytes.
	 */
	private static byte[] getIv(Cipher cipher) {
		AlgorithmParameters params = cipher.getParameters();
		byte[] iv;
		try {
			iv = params.getParameterSpec(IvParameterSpec.class).getIV();
		} catch (InvalidParameterSpecException e) {
			throw new EncryptionException(e);
		}
		return iv;
	}

	public static byte[] doFinal(Cipher cipher, byte[] data) {
		byte[] result;
		try {
			result = cipher.doFinal(data);
		} catch (BadPaddingException e) {
			throw new EncryptionException(e);
		} catch (IllegalBlockSizeException e) {
			throw new EncryptionException(e);
		}
		return result;
	}

}
