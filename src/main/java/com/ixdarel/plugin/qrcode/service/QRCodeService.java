/*
 * Renders a session id into a square QR-code PNG under the qrcode.dir folder, names that file
 * after the session id, and builds the matching URL path. Creation and deletion both take the file
 * from shapeFile, so the folder and the URL must stay in step. deleteQRCodeShape finds the session
 * through the user's mobile-login record.
 */
package com.ixdarel.plugin.qrcode.service;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixdarel.core.web.entity.MobileLoginUser;
import com.ixdarel.core.web.service.MobileLoginHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The QR-code images of the login page: one PNG a browser session, holding its session id, in
 * the folder of setting qrcode.dir, served at /qrshape/.
 */
@Service
public class QRCodeService {
	@Value("${qrcode.dir}")
	private String qrcodeDir;
	@Autowired
	private MobileLoginHandler mobileLoginHandler;

	public void encodeQRCodeBySessionId(String sessionId, String errorCorrectionLevel, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// valueOf takes an enum constant name, one of L, M, Q or H; any other text throws
		// IllegalArgumentException before anything is written.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrectionLevel));
		try {
			BitMatrix matrix = new QRCodeWriter().encode(sessionId, BarcodeFormat.QR_CODE, size, size, hints);
			Path file = shapeFile(sessionId);
			// Creates the folder if it is missing, so the first image needs no setup.
			Files.createDirectories(file.getParent());
			MatrixToImageWriter.writeToPath(matrix, "png", file);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getShapePathBySessionId(String sessionId) {
		// Session id ABC gives /qrshape/ABC.png, which matches the file ABC.png in the folder.
		return "/qrshape/" + sessionId + ".png";
	}

	public void deleteQRCodeShapeBySessionId(String sessionId) {
		try {
			// Raises no error when the image is already gone.
			Files.deleteIfExists(shapeFile(sessionId));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Deletes the image of the session through which the user logged in by QR code, if any.
	 */
	public void deleteQRCodeShape(String username) {
		MobileLoginUser userInfo = mobileLoginHandler.getMobileLoginUserByUserName(username);
		if (userInfo != null) {
			deleteQRCodeShapeBySessionId(userInfo.getSessionId());
		}
	}

	private Path shapeFile(String sessionId) {
		return Paths.get(qrcodeDir, sessionId + ".png");
	}
}
