package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.Utils;

import java.security.SecureRandom;

public class CredentialSettings extends PrefsBase
{
	private static final SettingItem<?>[] defaults;

	private static byte[] sessionKey;
	private static byte[] initVector;

	static
	{
		//Generate a new random session key
		byte[] sKey = new byte[32];
		new SecureRandom().nextBytes(sKey);
		sessionKey = sKey;

		//Generate new random bytes, stored as the salt
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		initVector = iv;

		defaults = new SettingItem[]
		{
			SettingItem.stringSetting("loginHash", ""),
			SettingItem.stringSetting("passwordHash", ""),
			SettingItem.stringSetting("encryptionKey", ""),
			SettingItem.stringSetting("salt", ""),
			SettingItem.stringSetting("initVector", ""),
		};
	}

	public CredentialSettings()
	{
		super(defaults);
	}

	/**
	 * Derive a cipher key.
	 */
	public final byte[] deriveKey(String username, String password)
	{
		//Check if a salt exists, then we can read the entered password
		//and derive a decrypt key from it. Otherwise we need to encrypt
		//the session key with the password and create a new salt
		boolean saltExists = !StringUtils.isBlank((String) getValue(3));

		byte[] key;
		if (!saltExists)
		{
			//Encrypt the session key with the password
			hashPassword(password);

			//Store the new salt, for future password entries
			setValue(3, (Object) Utils.base64Encode(initVector));
			key = sessionKey;
		}
		else
		{
			key = this.decryptKey(username, password);
		}

		return key;
	}

	/**
	 * Get and decrypt stored cipher key.
	 */
	public final byte[] decryptKey(String login, String password)
	{
		byte[] key = Utils.base64Decode((String) getValue(2));
		String iv = (String) getValue(4);

		PasswordCipher cipher = new PasswordCipher(Utils.base64Decode(iv), null);
		return cipher.decrypt(key, password.toCharArray(), Utils.base64Decode((String) getValue(3)));
	}

	/**
	 * Check if password and login were set
	 */
	public final boolean hasCredentials(String username)
	{
		synchronized (CredentialSettings.class)
		{
			String storedLogin = (String) getValue(0);//login
			return   !StringUtils.isBlank((String) getValue(1)) &&
				 	 !StringUtils.isBlank(storedLogin);
		}
	}

	/**
	 * Save hashes for login and password
	 */
	public final void setCredentials(String userName, String loginHash, String passwordHash)
	{
		synchronized (CredentialSettings.class)
		{
			setValue(0, (Object) loginHash);
			setValue(1, (Object) passwordHash);
			save();
		}
	}

	/**
	 * Encrypt the session key with the entered password and store it Base64 encoded.
	 */
	private String hashPassword(String pass)
	{
		//Create a cipher that encrypts the session key
		//with a key derived from the password and the salt
		PasswordCipher cipher = new PasswordCipher(null, sessionKey);

		byte[] encryptedKey = cipher.encrypt(pass.toCharArray(), initVector);

		//Store the (public) InitVector which was used to Wrap the encryption key
		//so we can decode it later
		setValue(4, (Object) Utils.base64Encode(cipher.iv));

		setValue(2, (Object) Utils.base64Encode(encryptedKey));

		return (String) getValue(2);
	}
}
