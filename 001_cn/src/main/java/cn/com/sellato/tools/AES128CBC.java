package cn.com.sellato.tools;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC for the command channel and the stored password: each message is a fresh random IV
 * followed by the cipher text.
 */
public class AES128CBC {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int BLOCK = 16;
	private static final byte[] PUBLIC_KEY = { (byte) 0xB3, (byte) 0x38, (byte) 0xB0, (byte) 0x46,
			(byte) 0x57, (byte) 0xAD, (byte) 0xD9, (byte) 0xDB, (byte) 0xED, (byte) 0xF1, (byte) 0x21,
			(byte) 0x6B, (byte) 0x67, (byte) 0x14, (byte) 0xE2, (byte) 0x29 };
	private static final SecureRandom random = new SecureRandom();

	/**
	 * The fixed key both ends share.
	 */
	public static byte[] getPublicKey() {
		return PUBLIC_KEY.clone();
	}

	/**
	 * 16 random bytes: an IV, or the key of one connection.
	 */
	public static byte[] generateIVorPrivateKey() {
		byte[] bytes = new byte[BLOCK];
		random.nextBytes(bytes);
		return bytes;
	}

	public static byte[] encryptAndGenerateIV(byte[] key, String text) {
		return encryptAndGenerateIV(key, text.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] encryptAndGenerateIV(byte[] key, byte[] data) {
		try {
			byte[] iv = generateIVorPrivateKey();
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(data);
			byte[] result = Arrays.copyOf(iv, BLOCK + encrypted.length);
			System.arraycopy(encrypted, 0, result, BLOCK, encrypted.length);
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The plain bytes, or null when the data don't decrypt under this key.
	 */
	public static byte[] descryptWithIV(byte[] key, byte[] data) {
		if (data == null || data.length <= BLOCK) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(data, 0, BLOCK));
			return cipher.doFinal(data, BLOCK, data.length - BLOCK);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text under the fixed key, as Base64 fit for the properties file.
	 */
	public static String encryptWithoutPrivateKey(String text) {
		return Base64.getEncoder().encodeToString(encryptAndGenerateIV(PUBLIC_KEY, text));
	}

	/**
	 * The text that encryptWithoutPrivateKey gave, or null for null, empty or undecryptable input.
	 */
	public static String decryptWithoutPrivateKey(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			byte[] plain = descryptWithIV(PUBLIC_KEY, Base64.getDecoder().decode(text.trim()));
			return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
