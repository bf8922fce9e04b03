/*
 * Static accessors that return the shared PRIMARY and SECONDARY CipherTextDecoder constants.
 */
package com.beltedex.mountainsbestlivewallpaper;

class DecoderProvider {
	public static CipherTextDecoder getPrimaryDecoder() {
		return CipherTextDecoder.PRIMARY;
	}

	public static CipherTextDecoder getSecondaryDecoder() {
		return CipherTextDecoder.SECONDARY;
	}
}
