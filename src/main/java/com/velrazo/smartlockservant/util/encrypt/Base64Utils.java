/*
 * Decodes Base64 text with Android's DEFAULT flags; malformed input makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.velrazo.smartlockservant.util.encrypt;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Base64Utils {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
