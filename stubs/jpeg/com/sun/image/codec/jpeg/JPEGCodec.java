/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API (see ImageFormatException).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Encoders and decoders over ImageIO's JPEG reader and writer.
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return image -> {
			if (!ImageIO.write(image, "jpg", out)) {
				throw new ImageFormatException("no JPEG writer for this image");
			}
		};
	}

	public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
		return () -> {
			BufferedImage image = ImageIO.read(in);
			if (image == null) {
				throw new ImageFormatException("not a JPEG image");
			}
			return image;
		};
	}
}
