/*
 * Maps POST /search/result to a handler that takes no input and returns an empty string as the
 * response body.
 */
package com.ixdarel.core.common.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/search")
public class SearchController {
			
	@RequestMapping(value="/result", method=RequestMethod.POST)
	public @ResponseBody String search() {
		
		return "";
	}
}
