/*
 * Decodes Base64 text with the standard alphabet, or for SECONDARY, the URL-safe one using '-' and
 * '_'.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.util.Base64;

enum CipherTextDecoder {

	PRIMARY(Base64.DEFAULT),

	SECONDARY(Base64.URL_SAFE);

	private final int flags;

	CipherTextDecoder(int flags) {
		this.flags = flags;
	}

	public byte[] decode(String text) {
		return Base64.decode(text, flags);
	}
}
