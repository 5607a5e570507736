/*
 * Encodes raw pixels from an ActionScript ByteArray as JPEG or PNG, writes the encoded bytes over
 * the same ByteArray and returns their count. Pixels arrive as 32-bit ARGB ints. They are
 * premultiplied, repacked as RGBA and written back into the buffer. The buffer is then copied into
 * an ARGB_8888 Bitmap, whose compress output streams straight into the ByteArray through a local
 * OutputStream. The ByteArray stays acquired from before the first read until after compress.
 */
package com.renrolin.extensions.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;

public class EncodeImageFunc implements FREFunction
{
	
	@Override
	public FREObject call(FREContext frecontext, FREObject[] args)
	{
		Log.d("EncodeImageFunc", "Start");		
		FREObject fREOutputLength = null;
		// Expects bytes, width, height, format and quality; with fewer than five arguments nothing
		// runs and null comes back, not 0.
		if (args.length < 5)
		{
			Log.d("EncodeImageFunc", "Invali arguments number: " + args.length);			
		}
		else
		{
			try
			{
				// Preset to 0, so a failure anywhere below still returns 0 rather than null.
				fREOutputLength = FREObject.newObject(0);
				// capture the image
				FREByteArray baInput  = (FREByteArray) args[0];
				// acquire must come before getBytes, and the buffer is valid only until release.
				baInput.acquire();
				int width = args[1].getAsInt();
				int height = args[2].getAsInt();
				int formato = args[3].getAsInt();
				int quality = args[4].getAsInt();
				ByteBuffer as3BitmapBytes = baInput.getBytes();
				Log.d("EncodeImageFunc", "baInput length: " + baInput.getLength());
				Log.d("EncodeImageFunc", "width: " + width);
				Log.d("EncodeImageFunc", "height: " + height);
				Log.d("EncodeImageFunc", "formato: " + formato);
				Log.d("EncodeImageFunc", "quality: " + quality);
				
				// The buffer must hold at least width*height*4 bytes; if it holds fewer, getInt
				// throws, the catch below releases the array and 0 is returned.
				int[] intArray = new int[width*height]; 
				for (int y = 0; y<height;y++)
				{
					for (int x = 0; x<width;x++)
					{ 
						// Worked example: 0x80FF4020 gives alpha 128, red 255, green 64 and blue
						// 32.
						int pixelColor = as3BitmapBytes.getInt();
						// aRGB
						int transparency = ((0xff000000 & pixelColor) >> 24) & 0xff;
						int color_r = (0x00ff0000 & pixelColor) >> 16;
						int color_g = (0x0000ff00 & pixelColor) >> 8;
						int color_b = (0x000000ff & pixelColor);
						
						// premultiply alpha
						color_r = (color_r*transparency) >> 8;
						// Shifting by 8 divides by 256: with alpha 128, red 255 becomes 127, green
						// 64 becomes 32 and blue 32 becomes 16.
						color_g = (color_g*transparency) >> 8;
						color_b = (color_b*transparency) >> 8;
						
						// repack as rgbA
						int r = (color_r << 24) & 0xff000000;
						int g = (color_g << 16) & 0x00ff0000;
						int b = (color_b << 8) & 0x0000ff00;
						int a = (transparency) & 0x000000ff;
						
						// The example pixel becomes 0x7F201080, with red in the top byte and alpha
						// in the lowest.
						pixelColor = r | g | b | a; // <- convert
						intArray[y * width + x] = pixelColor;
					}
				}
				
				Log.d("EncodeImageFunc", "reset position");
				// Rewinds so the converted pixels overwrite the originals in place, starting at
				// the first byte.
				as3BitmapBytes.position(0);
				
				for (int y = 0; y<height;y++)
				{ 
					for (int x = 0; x<width;x++)
					{ 
						int pixelColor = intArray[y * width + x];
						as3BitmapBytes.putInt(pixelColor); // < - replace
					}
				}
				
				Log.d("EncodeImageFunc", "replace complete");
				
				Log.d("EncodeImageFunc", "reset position 2");
				// Rewinds again because copyPixelsFromBuffer reads from the buffer's current
				// position.
				as3BitmapBytes.position(0);
			
				Bitmap encodingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				new Canvas(encodingBitmap);
				encodingBitmap.copyPixelsFromBuffer(as3BitmapBytes);
				
				
				// writes the encoded image back into the input byte array
				class ByteArrayOutputStream extends OutputStream
				{
					private ByteBuffer m_byteBuffer;
					/**
					 * Counts only the bytes actually stored; this count becomes the function's
					 * return value.
					 */
					private int m_length;
					
					public ByteArrayOutputStream(FREByteArray freByteArray) throws IllegalStateException, FREInvalidObjectException, FREWrongThreadException
					{
						m_byteBuffer = freByteArray.getBytes();
						m_length = 0;
					}
					
					public int getLength()
					{
						return m_length;
					}
					
					@Override
					public void write(byte[] buffer, int offset, int count)
					{
						try
						{
							// If the encoded image is larger than the ByteArray, the overflowing
							// chunk is logged and skipped and is not counted.
							m_byteBuffer.put(buffer, offset, count);
							m_length += count;
						}
						catch (BufferOverflowException e)
						{
							Log.d("EncodeImageFunc", "ByteArrayOutputStream write1 BufferOverflowException: " + e.getMessage());
				        }
						catch (ReadOnlyBufferException e)
						{
							Log.d("EncodeImageFunc", "ByteArrayOutputStream write1 ReadOnlyBufferException: " + e.getMessage());
				        }
						catch (Exception e)
						{
							Log.d("EncodeImageFunc", "ByteArrayOutputStream write1 exception: " + e.getMessage());
						}
					}
					
					@Override
					public void write(int oneByte) throws IOException
					{
						// Unlike the array write, an exception from put here passes up to
						// compress.
						m_byteBuffer.put((byte) oneByte);
						m_length++;
					}
				}
				ByteArrayOutputStream outputStream=new ByteArrayOutputStream(baInput);
				// Format 1 selects JPEG and any other value selects PNG, which, being lossless,
				// ignores the quality value.
				if (formato == 1)
				{
					encodingBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				}
				else
				{
					encodingBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
				}
				fREOutputLength = FREObject.newObject(outputStream.getLength());				
				Log.d("EncodeImageFunc", "outputStream.getLength: " + outputStream.getLength());
				
				// Released here on success, and in the catch below on a failure.
				baInput.release();
				Log.d("EncodeImageFunc", "Fatto tutto");
			}
			catch(Exception e)
			{
				Log.d("EncodeImageFunc", "Exception " + e.getMessage());
				// Releases the array after a failure; an exception from release itself is
				// swallowed, for example when acquire never succeeded.
				try { ((FREByteArray) args[0]).release(); } catch (Exception e1) {}
			}
			Log.d("EncodeImageFunc", "End");
		}
		return fREOutputLength;
	} 
}
