package com.quameza.android114.common;

import java.io.UnsupportedEncodingException;

/**
 * Base64 decoder.
 */
public class Base64Codec {
	/**
	 * Chunk separator (CR LF).
	 */
	static final byte[] CHUNK_SEPARATOR = { '\r', '\n' };

	/**
	 * Byte used to pad output.
	 */
	private static final byte PAD = '=';
	private static final byte[] EMPTY_BYTES = {};

	/**
	 * This array is a lookup table that translates Unicode characters drawn from the "Base64 Alphabet" (as specified in Table 1 of RFC 2045) into their 6-bit
	 * positive integer equivalents. Characters that are not in the Base64 alphabet but fall within the bounds of the array are translated to -1.
	 */
	private static final byte[] DECODE_TABLE = { -1, -1, -1, -1, -1, -1, -1, -1,
			// 00-07
			-1, -1, -1, -1, -1, -1, -1, -1,
			// 08-0f
			-1, -1, -1, -1, -1, -1, -1, -1,
			// 10-17
			-1, -1, -1, -1, -1, -1, -1, -1,
			// 18-1f
			-1, -1, -1, -1, -1, -1, -1, -1,
			// 20-27
			-1, -1, -1, 62, -1, -1, -1, 63,
			// 28-2f
			52, 53, 54, 55, 56, 57, 58, 59,
			// 30-37
			60, 61, -1, -1, -1, -1, -1, -1,
			// 38-3f
			-1, 0, 1, 2, 3, 4, 5, 6,
			// 40-47
			7, 8, 9, 10, 11, 12, 13, 14,
			// 48-4f
			15, 16, 17, 18, 19, 20, 21, 22,
			// 50-57
			23, 24, 25, -1, -1, -1, -1, -1,
			// 58-5f
			-1, 26, 27, 28, 29, 30, 31, 32,
			// 60-67
			33, 34, 35, 36, 37, 38, 39, 40,
			// 68-6f
			41, 42, 43, 44, 45, 46, 47, 48,
			// 70-77
			49, 50, 51
			// 78-7a
	};

	/**
	 * Line length for encoding. Not used when decoding. A value of zero or less implies no line breaking.
	 */
	private final int lineLength;

	/**
	 * Line separator for encoding. Not used when decoding. Only used if lineLength > 0.
	 */
	private final byte[] lineSeparator;

	/**
	 * Convenience variable to help us determine when our buffer is going to run out of room and needs resizing. <code>decodeSize = encodeSize - 1;</code>
	 */
	private final int decodeSize;

	/**
	 * Convenience variable to help us determine when our buffer is going to run out of room and needs resizing. <code>encodeSize = 4 + lineSeparator.length;</code>
	 */
	private final int encodeSize;

	/**
	 * Buffer for streaming.
	 */
	private byte[] buffer;

	/**
	 * Position where next character should be written in the buffer.
	 */
	private int currentPos;

	/**
	 * Position where next character should be read from the buffer.
	 */
	private int readPos;

	/**
	 * Writes to the buffer only occur after every 3 reads when encoding, an every 4 reads when decoding. This variable helps track that.
	 */
	private int modulus;

	/**
	 * Boolean flag to indicate the EOF has been reached. Once EOF has been reached, this Base64Codec object becomes useless, and must be thrown away.
	 */
	private boolean eof;

	/**
	 * Place holders for the bytes we're dealing with for our based logic. Bitwise operations store and extract the encoding or decoding from this variable.
	 */
	private int bitWorkArea;

	/**
	 * Creates a new Base64Codec
	 */
	public Base64Codec() {
		this(76, CHUNK_SEPARATOR);
	}

	/**
	 * <p>
	 * If <code>lineLength</code> <= 0, then output will not be line wrapped.
	 * </p>
	 * 
	 * @param lineLength
	 *            each line of encoded data will be at most of the given length. If lineLength <= 0, then output will not
	 *            be line wrapped.
	 * @param lineSeparator
	 *            Each line of encoded data will end with this sequence of bytes.
	 * @throws IllegalArgumentException
	 *             The provided lineSeparator included some base64 characters. That's not going to work!
	 */
	public Base64Codec(final int lineLength, final byte[] lineSeparator) {
		this.lineLength = lineLength;
		this.lineSeparator = new byte[lineSeparator.length];
		System.arraycopy(lineSeparator, 0, this.lineSeparator, 0, lineSeparator.length);
		if (lineLength > 0)
			this.encodeSize = 4 + lineSeparator.length;
		else
			this.encodeSize = 4;

		this.decodeSize = this.encodeSize - 1;

		if (containsBase64Byte(lineSeparator)) {
			String sep = null;
			try {
				sep = new String(lineSeparator, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				sep = new String(lineSeparator);
			}
			throw new IllegalArgumentException("lineSeperator must not contain base64 characters: [" + sep + "]");
		}

	}

	/**
	 * Tests a given byte is a valid characters within the Base64 alphabet.
	 * 
	 * @param octet
	 *            the byte to test
	 * @return true if this is in the Base64 alphabet, otherwise false;
	 */
	public static boolean isBase64Byte(final byte octet) {
		if (octet == PAD || (octet >= 0 && octet < DECODE_TABLE.length && DECODE_TABLE[octet] != -1))
			return true;
		return false;
	}

	/**
	 * Decodes a byte64-encoded byte array into a newly-allocated byte array using the byte64 alphabet.
	 * 
	 * @param pArray
	 *            A byte64-encoded byte array.
	 * @return A newly-allocated byte array containing the decoded bytes, or the input itself if it is null or empty.
	 */
	public static byte[] decode(byte[] pArray) {

		if (pArray != null && pArray.length != 0) {
			final Base64Codec context = new Base64Codec();
			final long len = (pArray.length * 3) / 4;
			final byte[] buf = new byte[(int) len];
			context.setInitialBuffer(buf, 0, buf.length);
			context.decodeData(pArray, 0, pArray.length);
			context.decodeData(pArray, 0, -1); // Notify end of stream
			pArray = new byte[context.currentPos];
			context.read(pArray, 0, pArray.length);
		}

		return pArray;
	}

	/**
	 * Allocates the buffer the first time, afterwards doubles its size.
	 */
	private void resizeBuffer() {
		if (buffer == null) {
			buffer = new byte[8 * 1024];
			currentPos = 0;
			readPos = 0;
		} else {
			byte[] b = new byte[buffer.length * 2];
			System.arraycopy(buffer, 0, b, 0, buffer.length);
			buffer = b;
		}
	}

	/**
	 * Returns whether or not the data contains byte64 content.
	 * 
	 * @param data
	 *            A byte array containing byte content.
	 * @return true if any byte is valid char in the byte64 alphabet or PAD character
	 */
	private static boolean containsBase64Byte(final byte[] data) {
		for (final byte element : data) {
			if (isBase64Byte(element))
				return true;
		}
		return false;
	}

	/**
	 * Returns the amount of byte available for reading from this byte64Codec
	 * 
	 * @return The amount of byte available for reading from this byte64Codec
	 */
	int available() {
		return buffer != null ? (currentPos - readPos) : 0;
	}

	/**
	 * Reads byte from the byte64Codec to the given byte array
	 * 
	 * @param pBuffer
	 *            The byte array where to add the extracted byte
	 * @param pOffset
	 *            The offset of the byte array where lthe data should start
	 * @param pLength
	 *            The maximum amount of byte to read
	 * @return The either the maximum number of byte read, or -1 when te end of the stream is reached and no more byte are available to be read
	 */
	int read(final byte[] pBuffer, final int pOffset, final int pLength) {
		int result = -1;
		if (buffer != null) {
			final int len = Math.min(available(), pLength);
			if (buffer != pBuffer) {
				System.arraycopy(buffer, readPos, pBuffer, pOffset, len);
				readPos += len;
				if (readPos >= currentPos)
					buffer = null; // so hasData() will return false, and this
				// method can return -1
			} else {
				buffer = null;
			}
			result = len;
		} else if (eof) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Sets the initial buffer for decoding.
	 * 
	 * @param pBuffer
	 *            The initial buffer uses.
	 * @param pOffset
	 *            The offset, where the buffer may start to be filled.
	 * @param pLength
	 *            The amount of byte of the buffer to be used.
	 */
	void setInitialBuffer(final byte[] pBuffer, final int pOffset, final int pLength) {
		// The buffer is only taken if its length matches pLength.
		if (pBuffer != null && pBuffer.length == pLength) {
			buffer = pBuffer;
			currentPos = pOffset;
			readPos = pOffset;
		}
	}

	/**
	 * <p>
	 * Decodes all of the provided data, starting at inPos, for inAvail bytes. Should be called at least twice: once with the data to decode, and once with inAvail
	 * set to "-1" to alert decoder that EOF has been reached.
	 * </p>
	 * <p>
	 * Ignores all non-base64 characters. This is how chunked (e.g. 76 character) data is handled, since CR and LF are silently ignored, but has implications for
	 * other bytes, too. This method subscribes to the garbage-in, garbage-out philosophy: it will not check the provided data for validity.
	 * </p>
	 * 
	 * @param in
	 *            byte[] array of ascii data to base64 decode.
	 * @param inPos
	 *            Position to start reading data from.
	 * @param inAvail
	 *            Amount of bytes available from input for decoding.
	 */
	void decodeData(final byte[] in, int inPos, final int inAvail) {
		if (eof)
			return;
		if (inAvail < 0)
			eof = true;
		for (int i = 0; i < inAvail; i++) {
			if (buffer == null || buffer.length - currentPos < decodeSize)
				resizeBuffer();

			byte b = in[inPos++];

			if (b == PAD) {
				// Padding reached: flush the remaining bits and stop.
				bitWorkArea = bitWorkArea << 6;

				switch (modulus) {
				case 2 : // one byte left
					bitWorkArea = bitWorkArea << 6;
					buffer[currentPos++] = (byte) ((bitWorkArea >> 16) & 0xff);
					break;
				case 3 : // two bytes left
					buffer[currentPos++] = (byte) ((bitWorkArea >> 16) & 0xff);
					buffer[currentPos++] = (byte) ((bitWorkArea >> 8) & 0xff);
					break;
				default :
					break;
				}
				eof = true;
				return;
			} else {
				if (b >= 0 && b < DECODE_TABLE.length) {
					final int result = DECODE_TABLE[b];
					if (result >= 0) {
						modulus = (++modulus) % 4;
						bitWorkArea = (bitWorkArea << 6) + result;
						if (modulus == 0) {
							buffer[currentPos++] = (byte) ((bitWorkArea >> 16) & 0xff);
							buffer[currentPos++] = (byte) ((bitWorkArea >> 8) & 0xff);
							buffer[currentPos++] = (byte) (bitWorkArea & 0xff);
						}
					}
				}
			}
		}
	}

}
