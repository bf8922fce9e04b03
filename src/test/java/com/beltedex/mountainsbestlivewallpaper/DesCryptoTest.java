/*
 * Checks DesCrypto against the app's assets: it finds the asset whose decrypted name is
 * "background_1_sky.png", decrypts its contents and checks the decoded bitmap's size and a pixel
 * colour. A second test checks that names which are not encrypted decrypt to the empty string.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DesCryptoTest {

	@Test
	public void decryptsAShippedAssetsNameAndContentsIntoItsBitmap() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		String sky = null;
		for (String file : assets.list("")) {
			// Scans every name instead of stopping at the first match; if none matches, sky stays
			// null and open fails.
			if (DesCrypto.decrypt(file).equals("background_1_sky.png")) {
				sky = file;
			}
		}
		byte[] data = DesCrypto.decryptStream(assets.open(sky));
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Size and colour come from the shipped sky image; a wrong key or padding would fail to
		// decode or give other values.
		assertEquals(64, bitmap.getWidth());
		assertEquals(36, bitmap.getHeight());
		assertEquals(0xFF87CEEB, bitmap.getPixel(10, 10));
	}

	@Test
	public void namesThatAreNotEncryptedDecryptToNothing() {
		// Neither plain names nor strings with non-base64 characters throw; both give "".
		assertEquals("", DesCrypto.decrypt("images"));
		assertEquals("", DesCrypto.decrypt("not+base64/url"));
	}
}
