/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API (see ImageFormatException).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
	void encode(BufferedImage image) throws IOException, ImageFormatException;
}
