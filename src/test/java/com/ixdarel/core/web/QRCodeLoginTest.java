/*
 * Drives the QR-code login flow through MockMvc. A PC session asks for a shape, which is a PNG
 * named after its session id in qrcode.dir and encodes that id. A phone then calls transfer with
 * that id and the user's credentials. The PC polls fetchdata to pick those credentials up. Logout
 * or cleardata must delete the PNG. The shared helpers build the same requests and file paths that
 * each test relies on.
 */
package com.ixdarel.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdarel.WebTestBase;
import com.ixdarel.core.web.service.MobileLoginHandler;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

public class QRCodeLoginTest extends WebTestBase {
	@Value("${qrcode.dir}")
	String qrcodeDir;
	@Autowired
	MobileLoginHandler mobileLoginHandler;

	/**
	 * Posts to the maker so the PNG exists, then returns the body of fetchShapePath. For a session
	 * with id abc, the first test expects this to be /qrshape/abc.png.
	 */
	private String makeShape(MockHttpSession pc) throws Exception {
		mvc.perform(post("/mobile/qrshape/maker").session(pc));
		return mvc.perform(get("/mobile/qrshape/fetchShapePath").session(pc)).andReturn().getResponse().getContentAsString();
	}

	private ResultActions transfer(String jsessionid, String username, String password) throws Exception {
		return mvc.perform(get("/mobile/qrshape/login/transfer").param("jsessionid", jsessionid).param("username", username).param("password", password));
	}

	/**
	 * Mirrors where the server writes a session's PNG, so tests can check whether the file exists.
	 */
	private File shapeFile(MockHttpSession pc) {
		return new File(qrcodeDir, pc.getId() + ".png");
	}

	@Test
	public void phoneLogsThePcInAndLogoutCleansUp() throws Exception {
		createUser("qruser", "qrpass");
		MockHttpSession pc = session();
		mvc.perform(get("/mobile/qrshape4login/show").session(pc)).andExpect(view().name("main/plugins/qrcode/qrshape4Login"));
		assertEquals("/qrshape/" + pc.getId() + ".png", makeShape(pc));
		// The image is decoded back with ZXing to prove that its text is the PC session id, which
		// the phone then sends as jsessionid.
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new BufferedImageLuminanceSource(ImageIO.read(shapeFile(pc)))))).getText();
		assertEquals(pc.getId(), content);

		// Before any transfer, fetchdata reports an empty j_username, so the PC keeps waiting.
		mvc.perform(get("/mobile/qrshape/login/fetchdata").session(pc)).andExpect(jsonPath("$.j_username").value(""));
		transfer(content, "qruser", "qrpass").andExpect(jsonPath("$.state").value("success"));
		mvc.perform(get("/mobile/qrshape/login/fetchdata").session(pc))
				.andExpect(jsonPath("$.j_username").value("qruser")).andExpect(jsonPath("$.j_password").value("qrpass"));

		// Logging out through an authenticated copy of the PC session must delete the PNG and drop
		// the user from MobileLoginHandler.
		mvc.perform(get("/j_spring_security_logout").session(login(pc, "qruser", "qrpass")));
		assertFalse(shapeFile(pc).exists());
		assertNull(mobileLoginHandler.getMobileLoginUserByUserName("qruser"));
	}

	@Test
	public void eachPcSessionGetsItsOwnShape() throws Exception {
		MockHttpSession first = session();
		MockHttpSession second = session();
		String firstPath = makeShape(first);
		String secondPath = makeShape(second);
		assertNotEquals(firstPath, secondPath);
		assertEquals(firstPath, mvc.perform(get("/mobile/qrshape/fetchShapePath").session(first)).andReturn().getResponse().getContentAsString());
		// Clearing the first session deletes only its own file; the second session's PNG must
		// still exist.
		mvc.perform(post("/mobile/qrshape/login/cleardata").session(first));
		assertFalse(shapeFile(first).exists());
		assertEquals(true, shapeFile(second).exists());
	}

	@Test
	public void transferRefusesMissingFieldsUnknownSessionsAndAUserAlreadyIn() throws Exception {
		createUser("twice", "twice");
		MockHttpSession first = session();
		MockHttpSession second = session();
		makeShape(first);
		makeShape(second);
		// The order of these calls matters. An unknown id fails first, then a wrong password
		// fails. The correct login succeeds. An empty username fails. Finally, a second session
		// for the same user is refused because that user is already logged in.
		transfer("unknown", "twice", "twice").andExpect(jsonPath("$.state").value("error")).andExpect(jsonPath("$.errorMsg").value("数据传输错误"));
		transfer(first.getId(), "twice", "wrong").andExpect(jsonPath("$.state").value("error")).andExpect(jsonPath("$.errorMsg").value("用户名或者密码错误, 确认后请重新输入"));
		transfer(first.getId(), "twice", "twice").andExpect(jsonPath("$.state").value("success"));
		transfer(second.getId(), "", "x").andExpect(jsonPath("$.state").value("error"));
		transfer(second.getId(), "twice", "twice").andExpect(jsonPath("$.state").value("error")).andExpect(jsonPath("$.errorMsg").value("该用户已经登录了"));
	}
}
