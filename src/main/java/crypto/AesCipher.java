/*
 * AES-CBC encryption and decryption with PKCS5 padding, under a 16-byte key built from a string,
 * plus a static MD5 hex helper. Only the String constructor sets key and iv, so it must be used
 * before encrypt or decrypt. Each call builds its own Cipher, so calls share no cipher state.
 * Failures are printed and come back as a null result instead of being thrown.
 */
package crypto;

import request.BmobRequest;
import request.HexUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	private SecretKeySpec key;
	private IvParameterSpec iv;
	
	public AesCipher() {
	}

	/**
	 * Copies at most the first 16 bytes of source in the platform default encoding. A 10-byte
	 * source leaves six trailing zero bytes, and a 20-byte source drops its last four.
	 */
	public AesCipher(String source) {
		try {
			byte[] Key = source.getBytes();
			byte[] NewKey = new byte[16];
			for (int i = 0; i < Key.length; i++) {
				if (i >= NewKey.length)
					break;
				NewKey[i] = Key[i];
			}
			key = new SecretKeySpec(NewKey, "AES");
			iv = new IvParameterSpec(NewKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * PKCS5 padding always adds 1 to 16 bytes, so a 20-byte input gives 32 bytes and a 16-byte
	 * input also gives 32. Any exception returns null.
	 */
	public final byte[] encrypt(byte[] raw) {
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			encrypted = cipher.doFinal(raw);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encrypted;
	}


	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}


	
	/**
	 * Needs the same source string that encrypt used. With a different key or damaged input the
	 * padding check can fail, and that returns null.
	 */
	public final byte[] decrypt(byte[] encrypted) {
		byte[] original = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			original = cipher.doFinal(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return original;
	}

	/**
	 * Hex of the MD5 digest of the UTF-8 bytes of input, obtained through BmobRequest.toBytes.
	 */
	public static String md5(String input){
		MessageDigest md5 = getDigest("MD5");
		byte[] data = BmobRequest.toBytes(input, "UTF-8");
		return HexUtils.toHex(md5.digest(data));
	}
}
