/*
 * Admin endpoints under /support/admin/log that return the log view name, fetch or delete one
 * entry by id, and page through entries whose time falls in a requested range, newest first, using
 * LogRepositry.
 */
package com.ixdarel.core.log;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/support/admin/log")
public class LogManageController {
	@Autowired
	LogRepositry dao;

	String indexPage = "main/plugins/log/index";

	@RequestMapping(value = "index")
	public Object index() {
		return indexPage;
	}

	@RequestMapping(value = "/{id}", method = RequestMethod.GET)
	public @ResponseBody
	Object get(@PathVariable String id) {
		return dao.findOne(id);
	}

	@RequestMapping(value = "/list/{page}", method = RequestMethod.GET)
	public @ResponseBody
	Object list(HttpServletRequest request, @PathVariable("page") Integer page) {

		String froms = request.getParameter("from");
		String tos = request.getParameter("to");
		// Joda parses from and to as ISO-8601 text. A missing parameter passes null, which
		// DateTime treats as the current instant; malformed text throws IllegalArgumentException.
		Date from = new DateTime(froms).toDate();
		Date to = new DateTime(tos).toDate();
		Sort sort = new Sort(Sort.Direction.DESC, "time");
		// page is zero-based with 10 rows per page, so page 2 returns rows 20 to 29 of the sorted
		// range.
		Pageable pageable = new PageRequest(page, 10, sort);
		// A derived Between query includes both ends of the range.
		return dao.findByTimeBetween(from, to, pageable);
	}

	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
	public @ResponseBody
	Object delete(@PathVariable String id) {
		dao.delete(id);
		// Returns true without checking first; Spring Data's delete by id throws when no entity
		// has that id.
		return true;
	}
}
