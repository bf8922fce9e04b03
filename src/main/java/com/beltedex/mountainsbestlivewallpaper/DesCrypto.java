/*
 * Decrypts DES-encrypted text and byte streams with a key built from a fixed encoded constant.
 * decrypt decodes its input with the secondary decoder, runs the cipher and returns UTF-8 text, or
 * an empty string when decoding or deciphering fails. decryptStream reads the whole stream through
 * readAll, passes it through a CipherOutputStream and returns the plaintext bytes. Each call
 * builds its own key and cipher, so the methods share no state.
 */
package com.beltedex.mountainsbestlivewallpaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
	
	  public static String decrypt(String str) {
		    // Decrypt, using key
		    Cipher cipher = null;
		    try {
		    	// The constant is decoded with the primary decoder, and that string's
		    	// default-charset bytes become the key; DESKeySpec uses only the first eight.
		    	DESKeySpec keySpec = new DESKeySpec(new String(DecoderProvider.getPrimaryDecoder().decode("eXRxZTdvYnllNw==")).getBytes());
			    SecretKeyFactory keyFactory = SecretKeyFactory.
				getInstance("DES");
			    SecretKey key = keyFactory.generateSecret(keySpec);
		      cipher = Cipher.getInstance("DES");
		     
		      cipher.init(Cipher.DECRYPT_MODE,
		          key);
		    }
		    catch (InvalidKeyException e) {
		      e.printStackTrace();
		    }
		    catch (NoSuchAlgorithmException e) {
		      e.printStackTrace();
		    } catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}

		    String decrypted = "";
		    byte[] base64decodedBytes;
		    try {
		      base64decodedBytes = DecoderProvider.getSecondaryDecoder().decode(str);
		    }
		    catch (IllegalArgumentException e) {
		    	// Input that the secondary decoder rejects yields an empty string without reaching
		    	// the cipher.
		    	return decrypted;
		    }
		    byte[] utf8;
		    try {
		      utf8 = cipher.doFinal(base64decodedBytes);
		    }
		    catch (IllegalBlockSizeException e) {
		    	e.printStackTrace();
		    	return "";
		    }
		    catch (BadPaddingException e) {
		    	e.printStackTrace();
		    	return "";
		    }
		    try {
		      // The plaintext is read as UTF-8, and an unsupported charset also gives an empty
		      // string.
		      decrypted = new String(utf8, "UTF8");
		    }
		    catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
		    	decrypted = "";
		    }
		    return decrypted;
		  }
	  public static byte[] decryptStream(InputStream is) {
		  // Decrypt, using key
		  Cipher cipher = null;
		  byte[] outputBytes = null;
		  try {
			  DESKeySpec keySpec = new DESKeySpec(new String(DecoderProvider.getPrimaryDecoder().decode("eXRxZTdvYnllNw==")).getBytes());
			  SecretKeyFactory keyFactory = SecretKeyFactory.
					  getInstance("DES");
			  SecretKey key = keyFactory.generateSecret(keySpec);
			  cipher = Cipher.getInstance("DES");

			  cipher.init(Cipher.DECRYPT_MODE,
					  key);
			  byte[] encryptedBytes = readAll(is);
		        ByteArrayOutputStream output = new ByteArrayOutputStream();  
		        CipherOutputStream cipherOutputStream = new CipherOutputStream(output, cipher);    
		        cipherOutputStream.write(encryptedBytes);    
		        		        
		        cipherOutputStream.flush();
		        // Closing the cipher stream finalizes the cipher, which writes the last padded
		        // block into output before anything reads it.
		        cipherOutputStream.close();

			  // Append whatever is still left in the stream as is
					int n = 0;
					outputBytes = new byte[1024];

					// readAll has already read to the end of the stream, so this loop appends only
					// bytes still readable after that, and it appends them undecrypted.
					while ((n = is.read(outputBytes, 0, outputBytes.length)) != -1) {
						output.write(outputBytes, 0, n);
					          
					}
					is.close();
					outputBytes = output.toByteArray();

		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  } 

		  return outputBytes;
	  }
	/**
	 * For a ByteArrayInputStream, available() equals the remaining byte count, so a single read
	 * fills the array; other streams are copied in 1024-byte chunks until read returns -1.
	 */
	public static byte[] readAll(InputStream inputStream) throws IOException {    
        if(inputStream instanceof ByteArrayInputStream ) {    
            int size = inputStream.available();    
            byte[] buffer = new byte[size];    
            inputStream.read(buffer, 0, size);    
            return buffer;    
        }     
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();       
        byte[] buffer = new byte[1024];    
        int len = - 1 ;    

        while ((len = inputStream.read(buffer, 0, buffer.length)) != - 1 ) {     
            outStream.write(buffer, 0, len);    
        }    

        byte[] data = outStream.toByteArray();   
        return data;    
    }  
}
