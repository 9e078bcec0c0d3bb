/*
 * Decrypts Base64-encoded AES ciphertext under a key formed from a string's bytes and returns the
 * plaintext decoded as UTF-8. A new Cipher and key spec are built on every decryption, so the
 * instance holds only the key bytes between calls.
 */
package cl.go.brarazo.addon.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	Cipher cipher = null;
	private SecretKeySpec secretKey = null;
	private byte[] keyBytes = null;
	
	public AesDecryptor(String key) throws IllegalArgumentException {
		// Uses the platform default charset. No length check is made here, so a key that is not
		// 16, 24 or 32 bytes fails only when decrypting.
		this.keyBytes = key.getBytes();
	}

	/**
	 * Any exception is caught and its stack trace printed, including bad Base64, a bad key length
	 * or bad padding, and then null is returned. For example, a 10-character key makes init throw
	 * and the result is null.
	 */
	protected byte[] decryptBytes(String text) {
		byte[] decrypted = null;
		try {
			cipher = Cipher.getInstance("AES");
			secretKey = new SecretKeySpec(this.keyBytes,"AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			decrypted = cipher.doFinal(Base64.decode(text.getBytes(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	public String decrypt(String text) {
		return (new String(decryptBytes(text), Charset.forName("UTF-8")));
	}
}
