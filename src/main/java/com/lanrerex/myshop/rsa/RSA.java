/*
 * Static RSA helpers that pass keys as Base64 text: generateKeyPair emits an X.509 public key and
 * a PKCS#8 private key, and getPublicKey and getPrivateKey rebuild key objects from those same
 * strings through the Base64 class in this package. Each sign, verify, encrypt and decrypt method
 * parses its key string on every call and builds a fresh Signature or Cipher, so calls share no
 * state. Text always becomes bytes as UTF-8. sign and verify use SHA256withRSA with hex
 * signatures, signRsa1 uses SHA1withRSA with Base64 output, and all ciphertext is Base64.
 */
package com.lanrerex.myshop.rsa;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Rsa公钥加密/私钥解密工具。
 */
public class RSA {

	/**
	 * 签名算法类型。
	 */
	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	/**
	 * 生成密钥对。"publicKey"为Base64公钥字符串;"privateKey"为PKCS8格式的Base64私钥字符串。
	 * 
	 * @return 包含公钥和私钥的对象{@link RSAKeyPair}。
	 */
	public static RSAKeyPair generateKeyPair() {
		RSAKeyPair keyPair = new RSAKeyPair();
		KeyPairGenerator keyPairGenerator;
		try {
			keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e1) {
			throw new RuntimeException("密钥算法错误！", e1);
		}
		// A 2048-bit modulus makes every signature and ciphertext 256 bytes long, so a hex
		// signature from sign is 512 characters.
		keyPairGenerator.initialize(2048);
		KeyPair kp = keyPairGenerator.generateKeyPair();
		RSAPublicKey pubKey = (RSAPublicKey) kp.getPublic();
		RSAPrivateKey prvKey = (RSAPrivateKey) kp.getPrivate();
		// getEncoded gives X.509 SubjectPublicKeyInfo DER for the public key and PKCS#8 DER for
		// the private key, which are the formats getPublicKey and getPrivateKey parse back.
		byte[] pub = pubKey.getEncoded();
		byte[] priv = prvKey.getEncoded();
		keyPair.setPublicKey(new String(Base64.encode(pub)));
		keyPair.setPrivateKey(new String(Base64.encode(priv)));
		return keyPair;
	}

	public static PublicKey getPublicKey(String publicKey) throws Exception {
		byte[] keyBytes;
		// Expects the Base64 of a DER X.509 key, as generateKeyPair produces; PEM text with header
		// lines fails in decode, and a bare PKCS#1 key fails in generatePublic.
		keyBytes = Base64.decode(publicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

	public static PrivateKey getPrivateKey(String privateKey) throws Exception {
		byte[] keyBytes;
		// Expects the Base64 of a DER PKCS#8 key, matching the privateKey string from
		// generateKeyPair.
		keyBytes = Base64.decode(privateKey);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 * 使用私钥签名。
	 * 
	 * @param plainText
	 *            原文。
	 * @param privateKey
	 *            使用的私钥。
	 * @return 签名值。
	 * @throws Exception
	 */
	public static String sign(String plainText, String privateKey) throws Exception {

		try {
			PrivateKey priKey = getPrivateKey(privateKey);
			Signature sig = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initSign(priKey);
			sig.update(plainText.getBytes("UTF-8"));
			// Lower-case hex of the raw signature bytes; verify decodes exactly this form, so the
			// two must change together.
			return Hex.encode(sig.sign());
		} catch (Exception e) {
			throw new RuntimeException("RSA签名失败！", e);
		}
	}

	/**
	 * 使用私钥签名。
	 *
	 * @param plainText
	 *            原文。
	 * @param privateKey
	 *            使用的私钥。
	 * @return 签名值。
	 * @throws Exception
	 */
	public static String signRsa1(String plainText, String privateKey) throws Exception {

		try {
			PrivateKey priKey = getPrivateKey(privateKey);
			// This variant uses SHA1withRSA and Base64 output, so its result cannot be checked by
			// verify, which expects SHA256withRSA and hex.
			Signature sig = java.security.Signature.getInstance("SHA1withRSA");
			sig.initSign(priKey);
			sig.update(plainText.getBytes("UTF-8"));
			return Base64.encode(sig.sign());
		} catch (Exception e) {
			throw new RuntimeException("RSA签名失败！", e);
		}
	}

	/**
	 * 公钥验签。
	 * 
	 * @param plainText
	 *            原文。
	 * @param signText
	 *            签名值。
	 * @param publicKey
	 *            用于验签的公钥。
	 * @return 是否验签通过。
	 */
	public static boolean verify(String plainText, String signText, String publicKey) {
		try {
			PublicKey pubKey = getPublicKey(publicKey);
			Signature verifySig = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
			verifySig.initVerify(pubKey);
			verifySig.update(plainText.getBytes("UTF-8"));
			// A signature that does not match returns false, while a key that fails to parse or
			// any other exception is rethrown below as a RuntimeException instead of yielding
			// false.
			return verifySig.verify(Hex.decode(signText));
		} catch (Exception e) {
			throw new RuntimeException("RSA验签失败！", e);
		}
	}

	/**
	 * 使用公钥加密。
	 * 
	 * @param plainText
	 *            原文。
	 * @param publicKey
	 *            加密使用的公钥。
	 * @return 加密值。
	 */
	public static String encrypt(String plainText, String publicKey) {
		try {
			PublicKey pubKey = getPublicKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] plainBytes = plainText.getBytes("UTF-8");
			// A single doFinal call with no chunking, so the UTF-8 text must fit in one RSA block
			// of a 2048-bit key, less 11 bytes of PKCS#1 padding (245 bytes).
			byte[] encryptedBytes = cipher.doFinal(plainBytes);
			// The 256-byte ciphertext of a 2048-bit key becomes a 344-character Base64 string (86
			// groups of 4).
			return Base64.encode(encryptedBytes);
		} catch (Exception e) {
			throw new RuntimeException("RSA加密失败！", e);
		}
	}

	/**
	 * 使用私钥加密。
	 * 
	 * @param plainText
	 *            原文。
	 * @param privateKey
	 *            加密使用的私钥。
	 * @return 加密值。
	 */
	public static String encryptPrivate(String plainText, String privateKey) {
		try {
			PrivateKey priKey = getPrivateKey(privateKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// Encrypting with the private key pairs with decryptPublic. Both sides must build the
			// cipher from the same "RSA/ECB/PKCS1Padding" transformation string.
			cipher.init(Cipher.ENCRYPT_MODE, priKey);
			byte[] plainBytes = plainText.getBytes("UTF-8");
			// Same single-block limit as encrypt: at most 245 UTF-8 bytes with a 2048-bit key.
			byte[] encryptedBytes = cipher.doFinal(plainBytes);
			return Base64.encode(encryptedBytes);
		} catch (Exception e) {
			throw new RuntimeException("RSA加密失败！", e);
		}
	}

	/**
	 * 使用公钥解密。
	 *
	 * @param encryptedText
	 *            加密值。
	 * @param publicKey
	 *            公钥。
	 * @return 解密后的值
	 */
	public static String decryptPublic(String encryptedText, String publicKey) {
		try {
		    PublicKey pubKey = getPublicKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, pubKey);
			byte[] encodeBytes = Base64.decode(encryptedText);
			// Reverses encryptPrivate; PKCS#1 padding is checked and stripped here, so a key from
			// another pair or altered ciphertext throws rather than returning garbage.
			byte[] decodeBytes = cipher.doFinal(encodeBytes);
			return new String(decodeBytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("RSA解密失败！", e);
		}
	}

	/**
	 * 使用私钥解密。
	 * 
	 * @param encryptedText
	 *            加密值。
	 * @param privateKey
	 *            用于解密的私钥。
	 * @return 解密后的值。
	 */
	public static String decrypt(String encryptedText, String privateKey) {
		try {
			PrivateKey priKey = getPrivateKey(privateKey);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			byte[] encodeBytes = Base64.decode(encryptedText);
			// Reverses encrypt and reads the bytes back as UTF-8, the same charset encrypt used to
			// turn the text into bytes.
			byte[] decodeBytes = cipher.doFinal(encodeBytes);
			return new String(decodeBytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("RSA解密失败！", e);
		}
	}

	/**
	 * 密钥对类。包含一对密钥，即公钥和私钥。
	 */
	public static class RSAKeyPair {
		/**
		 * Base64 PKCS#8 text when filled by generateKeyPair, the form getPrivateKey accepts.
		 */
		private String privateKey;
		private String publicKey;

		public String getPrivateKey() {
			return privateKey;
		}

		public void setPrivateKey(String privateKey) {
			this.privateKey = privateKey;
		}

		public String getPublicKey() {
			return publicKey;
		}

		public void setPublicKey(String publicKey) {
			this.publicKey = publicKey;
		}
	}

	public static void main(String[] args) throws Exception {

		// Demo run: makes a fresh pair, prints both keys, then signs a fixed sample string and
		// verifies it with the matching public key, so validRet should print true.
		RSAKeyPair keyPair  = generateKeyPair();
		String publicKey = keyPair.getPublicKey();
		String privateKey = keyPair.getPrivateKey();
		System.out.println(privateKey);
		System.out.println();
		System.out.println(publicKey);
		System.out.println();
		String plainText = "sampleregisteruser10000000000";
		System.err.println("\n原文:" + plainText);
		String s = sign(plainText,privateKey);
		System.out.println("产生签名：" + s);
		boolean validRet = verify(plainText,s,publicKey);
		System.out.println("验证情况：" + validRet);

	}

}
