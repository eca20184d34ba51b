/*
 * Checks that TelCaptchaService posts an SMS as a form body to the URL set in sms.gateway.url, and
 * that sending fails once nothing listens there. The test opens an in-process HttpServer on that
 * URL's host, port and path, and the handler stores the decoded request body. It then sends a
 * message, stops the server and sends again.
 */
package com.ixdarel.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdarel.WebTestBase;
import com.ixdarel.core.security.services.TelCaptchaService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.client.RestClientException;

public class TelCaptchaServiceTest extends WebTestBase {
	@Autowired
	TelCaptchaService telCaptchaService;
	@Value("${sms.gateway.url}")
	URI gateway;

	@Test
	public void sendSmsPostsTheCodeToTheGatewayAndFailsWithoutIt() throws Exception {
		AtomicReference<String> received = new AtomicReference<String>();
		// The server is bound to the configured gateway's host and port, so the service's real
		// request lands here without any change to its settings.
		HttpServer server = HttpServer.create(new InetSocketAddress(gateway.getHost(), gateway.getPort()), 0);
		server.createContext(gateway.getPath(), exchange -> {
			// The whole body is URL-decoded before it is stored, so the assertion below can
			// compare it with unescaped text, including the non-ASCII prefix.
			received.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String code = telCaptchaService.generateRandomNum();
		try {
			telCaptchaService.sendSms("13800000000", "验证码 " + code);
		} finally {
			// The server is stopped in finally, so a failed send cannot leave the port bound for
			// later tests.
			server.stop(0);
		}
		assertEquals("phone=13800000000&content=验证码 " + code, received.get());
		assertTrue(code.matches("\\d+"));
		try {
			// With the server stopped, the same call must raise RestClientException. Otherwise the
			// AssertionError on the next line fails the test.
			telCaptchaService.sendSms("13800000000", code);
			throw new AssertionError("sent with the gateway down");
		} catch (RestClientException expected) {
		}
	}
}
