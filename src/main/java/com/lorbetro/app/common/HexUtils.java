/*
 * Converts between byte arrays and hex strings, two characters per byte.
 */
package com.lorbetro.app.common;

/**
 * 字节数组和十六进制字符串（每字节两位，小写）互转
 */
public class HexUtils {

	public static byte[] hexStringToByteArray(String hex) {
		// An odd-length string loses its last character: "abc" gives one byte, 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask after the shift keeps negative bytes right: (byte)0xF0 >> 4 is -1, and &
			// 0xf gives 15, written "f".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

}
