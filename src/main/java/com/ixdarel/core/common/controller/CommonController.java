/*
 * Serves JSON endpoints under /common that report the current user's name and id, and summarize
 * logged-in users from the Spring Security session registry. The id endpoint also stores the id in
 * the HTTP session. The activity listing merges each principal's sessions into one latest request
 * time per user.
 */
package com.ixdarel.core.common.controller;

import com.ixdarel.core.security.entity.UserDetailsImp;
import com.ixdarel.core.security.services.LoginUserManagement;
import com.ixdarel.plugin.user.manager.entity.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/common")
public class CommonController {
	
	/**
	 * Holds the registered principals and their sessions; both the online count and the activity
	 * listing read from it.
	 */
	@Autowired
	private SessionRegistry sessionRegistry;
	
	@RequestMapping(value = "/getLoginUserName", method = RequestMethod.GET)
	public @ResponseBody
	String getLoginUserName() throws Exception{
		return LoginUserManagement.getLoginUserName();
	}

	@RequestMapping(value = "/getLoginUserId", method = RequestMethod.GET)
	public @ResponseBody
	Long getLoginUserId(HttpSession session) throws Exception{
		User user = LoginUserManagement.getLoginUserInfo();
		// Each call to this GET writes the id to the session attribute userId, so any code that
		// reads that attribute sees the last user returned here.
		session.setAttribute("userId", user.getId());
		return user.getId();
	}
	
	@RequestMapping(value="/getOnlineUserNum", method=RequestMethod.GET)	
	public @ResponseBody int getCurOnlineUserNum() throws Exception{
		// Counts distinct principals, not sessions, so one user logged in from two browsers counts
		// once.
		return sessionRegistry.getAllPrincipals().size();
	}
		
	@RequestMapping(value="/listAllActivityUsers", method=RequestMethod.GET)
	public @ResponseBody Map<User, Date> listAllActivityUsers() {

		Map<User, Date> lastActivityDates = new HashMap<User, Date>();

		// For each user, keeps the latest last-request time across that user's non-expired
		// sessions.
		for(Object principal : sessionRegistry.getAllPrincipals()) {
		    // Every registered principal is cast to UserDetailsImp; a principal of any other type
		    // raises ClassCastException.
		    User loginUser = ((UserDetailsImp)principal).getUser();
		    // Users are the map keys, so whether two principals merge into one entry depends on
		    // User's equals and hashCode.
		    for(SessionInformation session : sessionRegistry.getAllSessions(principal, false)) {
		        if (lastActivityDates.get(loginUser) == null){
		        	lastActivityDates.put(loginUser, session.getLastRequest());
		        } else {
		        	Date prevLastRequest =  lastActivityDates.get(loginUser);
		        	// Example: sessions last used at 10:00 and at 10:05 leave 10:05 in the map; an
		        	// equal time keeps the value already stored.
		        	if ( session.getLastRequest().after(prevLastRequest) ){
		        		lastActivityDates.put(loginUser, session.getLastRequest());
		        	}
		        }
		    }
		}		
		return lastActivityDates;
	}
	
}
