/*
 * Encrypts text with an RSA public key built from a hex-encoded modulus and exponent, and returns
 * the ciphertext as hex. encrypt catches every failure itself, prints the stack trace and returns
 * a fixed marker string instead of throwing.
 */
package com.lorbetro.app.common;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RSACoderUtils {
    
    private static PublicKey getPubKey(String modulus, String exponent) throws Exception {
        // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more does not make
        // the modulus or exponent negative.
        BigInteger m = new BigInteger(1, HexUtils.hexStringToByteArray(modulus));  
        BigInteger e = new BigInteger(1, HexUtils.hexStringToByteArray(exponent));  
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);  
        KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");  
        return keyFactory.generatePublic(keySpec);
    }
    
    public static String encrypt(String cleartext, String mod, String exp) {
        try {  
            Cipher cipher = Cipher.getInstance("RSA", "BC");  
            // The text is reversed before encoding, so "abc" is encrypted as the bytes of "cba" in
            // the platform default charset.
            byte[]plainText = new StringBuffer(cleartext).reverse().toString().getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, getPubKey(mod, exp));  
            byte[] enBytes = cipher.doFinal(plainText);  
            return HexUtils.byteArrayToHexString(enBytes);  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        } catch (NoSuchPaddingException e) {  
            e.printStackTrace();  
        } catch (InvalidKeyException e) {  
            e.printStackTrace();  
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
        return "XXXX";
    }

}
