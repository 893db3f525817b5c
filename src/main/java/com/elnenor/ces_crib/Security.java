package com.elnenor.ces_crib;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Security {

	/**
	 * The seed is hashed twice with SHA-1 and the first 16 bytes are the 128-bit key, the key a
	 * seeded SHA1PRNG used to give, so encrypt and decrypt agree on every platform; it returns
	 * null if the algorithm is missing.
	 */
	private static byte[] getKey(){
		byte[] kr = null;
		byte[] seed = "YOUR_KEY_SEED_HERE".getBytes();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			kr = Arrays.copyOf(md.digest(md.digest(seed)), 16);
		}
		catch (NoSuchAlgorithmException nsae){}
		return kr;
	}
	
	/**
	 * Any failure, including a null key, is swallowed and gives null instead of an exception.
	 */
	public static String encrypt(String clearText){
		String s = null;
		try{
			SecretKeySpec ks = new SecretKeySpec(getKey(),"AES");
			@SuppressLint("GetInstance") Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, ks);
			byte[] enc = c.doFinal(clearText.getBytes("UTF-8"));
			s = Base64.encodeToString(enc, Base64.DEFAULT);
		}
		catch (Exception e){}
		return s;
	}
	
	/**
	 * Expects Base64 text as produced by encrypt; bad input or a wrong key yields null.
	 */
	public static String decrypt(String encryptedText){
		String s = null;
		try{
			SecretKeySpec ks = new SecretKeySpec(getKey(),"AES");
			@SuppressLint("GetInstance") Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, ks);
			byte[] dec = c.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
			s = new String(dec, "UTF-8");
		}
		catch (Exception e){}
		return s;
	}
	
}
