/*
 * Serves the admin support pages under /support/admin. The main page reads the logged-in user's UI
 * theme preference and exposes it to the view, while the content endpoint only returns a view
 * name.
 */
package com.ixdarel.core.security.web;

import com.ixdarel.service.prefs.Preferences;
import com.ixdarel.service.prefs.PreferencesManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping(value = "/support/admin")
public class AdminSupportController {

    Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    PreferencesManager manager;

	/*
	 * main page
	 */

    @RequestMapping(value = "/main", method = RequestMethod.GET)
    public String main(@ActiveUser UserDetails user, ModelMap modelMap) throws Exception {
        // The user is the security principal injected through ActiveUser, and preferences are
        // looked up per username under the UI node.
        Preferences prefs = manager.getUserPreferenceFor(user.getUsername(), "com.ixdarel.core.ui");
        // Falls back to "blue" when no theme_css preference is stored for this user.
        String value = prefs.get("theme_css", "blue");
        modelMap.put("theme_css", value);
        return "main/main";
    }

    @RequestMapping(value = "/mainContent", method = RequestMethod.GET)
    public String getContent(ModelMap modelMap) throws Exception {
        return "main/maincontent";
    }

}
