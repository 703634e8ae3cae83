/*
 * Packs encryption parameters into one Base64 string: the password, a semicolon, then the
 * Base64-encoded salt, all taken as US-ASCII bytes and Base64-encoded again.
 */
package unnamed;

import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.Utils;

import java.io.UnsupportedEncodingException;

final class ContainerParamsEncoder {
	static String encodeParams(EncryptionParams encryptionParams) {
		try {
			return Utils.base64Encode(
					(encryptionParams.password + ";" + Utils.base64Encode(encryptionParams.salt))
							.getBytes("US-ASCII")
			);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
