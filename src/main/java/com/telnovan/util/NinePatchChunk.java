package com.telnovan.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取.9图片的chunk(Res_png_9patch, native byte order)
 */
public class NinePatchChunk {

	/**
	 * 读取chunk中的padding. Layout: 4 header bytes (wasDeserialized, numXDivs, numYDivs,
	 * numColors), xDivs and yDivs offsets, then padding left, right, top, bottom.
	 */
	public static Rect deserialize(byte[] chunk) {
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		// skips the 4 header bytes and the two div offsets
		buffer.position(12);
		int left = buffer.getInt();
		int right = buffer.getInt();
		int top = buffer.getInt();
		int bottom = buffer.getInt();
		return new Rect(left, top, right, bottom);
	}
}
