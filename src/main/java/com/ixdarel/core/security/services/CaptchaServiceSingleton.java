package com.ixdarel.core.security.services;

import com.octo.captcha.service.captchastore.FastHashMapCaptchaStore;
import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;
import com.octo.captcha.service.image.ImageCaptchaService;

/**
 * The one image captcha service of the application, keyed by session id, built on GMailEngine.
 */
public class CaptchaServiceSingleton {
	private static final ImageCaptchaService INSTANCE = new DefaultManageableImageCaptchaService(
			new FastHashMapCaptchaStore(), new GMailEngine(), 180, 100000, 75000);

	private CaptchaServiceSingleton() {
	}

	public static ImageCaptchaService getInstance() {
		return INSTANCE;
	}
}
