/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding. The key comes from a text password and
 * the IV from an embedded comma-separated number string. encryptAes calls padKey16, which passes
 * the fixed-length password to sha1Hex16; the 16 ASCII hex characters it returns become the 16 key
 * bytes. getIv keeps no state and rebuilds the IV on each call.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	
	public static byte[] getIv() {
		//CBC 向量
		String str = "16,16,18,77,15,911,121,77,121,911,38,77,911,99,86,67,611,96,48,77,84,911,38,67,021,301,86,67,"+
				"611,98,48,77,511,77,48,97,511,58,48,97,511,84,501,87,511,96,48,77,221,911,38,77,121,37,86,67,25,301,"+
				"86,67,021,96,86,67,021,701,86,67,35,56,86,67,611,37,221,87";
		// The whole string is reversed character by character before splitting, so each comma
		// field is read backwards.
		String newStr = new StringBuffer(str).reverse().toString();
		String[] strArr = newStr.split(",");
		byte[] b = new byte[strArr.length];
		for(int i = 0; i < strArr.length; i ++) {
			// Byte.parseByte accepts only values from -128 to 127 and throws NumberFormatException
			// for anything else.
			b[i] = Byte.parseByte(strArr[i]);
			
		}
		// The parsed bytes are Base64-decoded and read as text in the platform charset. That text
		// is reversed and split again, and its fields are parsed into the IV bytes.
		b = Base64Codec.decode(b, 2);
		String s = new String(b);
		newStr = new StringBuffer(s).reverse().toString();
		strArr = newStr.split(",");
		byte[] newBytes = new byte[strArr.length];
		for(int i = 0; i < strArr.length; i ++) {
			newBytes[i] = Byte.parseByte(strArr[i]);
		}
		return newBytes;
	}
	
	/**
	 * Example: "abc" becomes "abc" followed by thirteen '0' characters, and null becomes sixteen
	 * '0' characters, so sha1Hex16 always gets non-empty text here.
	 */
	public static byte[] padKey16(String key) throws Exception{
        // 用字符 0 补齐或截断到 16 位，再取其 SHA-1 十六进制串的前 16 个字符作为密钥
        if (key == null) key = "";
        StringBuilder sb = new StringBuilder(16);
        sb.append(key);
        while (sb.length() < 16) sb.append("0");
        if (sb.length() > 16) sb.setLength(16);
        String fixed = sb.toString();
    	byte[] b = sha1Hex16(fixed);
        return b;
	}
	
	public static byte[] encryptAes(String key, byte[] cleartext) throws Exception{
		byte[] padBuf = padKey16(key);
		SecretKeySpec secretKeySpec = new SecretKeySpec(padBuf, "AES");
		// Cipher.init rejects an AES/CBC IV that is not exactly 16 bytes long.
		IvParameterSpec iv = new IvParameterSpec(getIv());
		//KEY模式 CBC 补码方式
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		//初始化模式
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
		//加密
		return cipher.doFinal(cleartext);

	}
	
	/**
	 * Returns null for null or empty text; otherwise returns 16 bytes, one ASCII hex digit each.
	 */
	public static byte[] sha1Hex16(String text) throws NoSuchAlgorithmException{
        if(text == null || "".equals(text)) return null;
        MessageDigest md = MessageDigest.getInstance("SHA1");
        // getBytes uses the platform default charset, so a non-ASCII key may hash differently on
        // another platform.
        md.update(text.getBytes());
        byte[] sha1hash = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : sha1hash) {
         // Maps the signed byte to 0..255, e.g. -1 becomes 255 ("ff"); values below 16 get a
         // leading zero, e.g. 5 gives "05".
         int posvalue = b<0?b+256:b;
         if (posvalue < 16) sb.append("0");
                sb.append(Integer.toHexString(posvalue));
        }
        // The 20-byte digest gives 40 hex characters; keeping 16 uses only the first 8 digest
        // bytes.
        if (sb.length() > 16) sb.setLength(16);
        String s = sb.toString();
        return s.getBytes();
	}
	

}
