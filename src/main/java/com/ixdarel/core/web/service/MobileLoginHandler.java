/*
 * Thin service over MobileLoginDao that the mobile login controller uses to save, look up and
 * remove per-session login rows.
 */
package com.ixdarel.core.web.service;

import com.ixdarel.core.web.dao.MobileLoginDao;
import com.ixdarel.core.web.entity.MobileLoginUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MobileLoginHandler {

	@Autowired
	private MobileLoginDao mobileLoginDao;
	
	public void addMobileLoginUser(MobileLoginUser mobileLoginUser) {
         // saveAndFlush inserts or updates and writes at once, so a finder called later in the
         // same flow sees the change.
         mobileLoginDao.saveAndFlush(mobileLoginUser);
	}
	
	public MobileLoginUser getMobileLoginUserBySessionId(String sessionId) {
		return mobileLoginDao.findBySessionId(sessionId);
	}

	public MobileLoginUser getMobileLoginUserByUserName(String username) {
		return mobileLoginDao.findByUsername(username);
	}
	
	public List<MobileLoginUser> listLoginUsers() {
		// A row counts as logged in when its isLogin equals 1.
		return mobileLoginDao.findByIsLogin(new Integer(1));
	}
	
	public void deleteMobileLoginUser(String username) {
		// Deletes at most the single row findByUsername returns, and does nothing when none
		// exists.
		MobileLoginUser userInfo = mobileLoginDao.findByUsername(username);
		if (userInfo !=null) {
			mobileLoginDao.delete(userInfo);
		}
	}

}
