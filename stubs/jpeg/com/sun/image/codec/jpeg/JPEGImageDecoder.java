/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API (see ImageFormatException).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {
	BufferedImage decodeAsBufferedImage() throws IOException, ImageFormatException;
}
