/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg API, which JDK 17 no longer has and
 * jcaptcha 1.0's ImageCaptcha still refers to. Only the members jcaptcha calls, backed by ImageIO.
 */
package com.sun.image.codec.jpeg;

/**
 * The JPEG data could not be read or written.
 */
public class ImageFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ImageFormatException(String message) {
		super(message);
	}
}
