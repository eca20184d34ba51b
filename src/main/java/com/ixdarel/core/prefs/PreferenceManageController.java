/*
 * Admin endpoints under /support/admin/prefs for browsing stored preferences: a view name, the
 * packages under a parent, the rows of one parent and package, and an update that changes a row's
 * value.
 */
package com.ixdarel.core.prefs;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/support/admin/prefs")
public class PreferenceManageController {
	@Autowired
	PrefRepositry dao;

	String indexPage = "main/plugins/prefs/index";

	@RequestMapping(value = "index", method = RequestMethod.GET)
	public String index() {

		return indexPage;
	}

	/**
	 * The id path segment is matched against the parent column, not against a numeric id.
	 */
	@RequestMapping(value = "index/{id}", method = RequestMethod.GET)
	public @ResponseBody
	List<String> indexOfPackage(@PathVariable("id") String parent) {
		return dao.getDistinctPkgByParentOrderByPkgAsc(parent);
	}

	@RequestMapping(value = "index/{id}/{pkg}", method = RequestMethod.GET)
	public @ResponseBody
	List<PreferenceValue> list(@PathVariable("id") String parent, @PathVariable("pkg") String packageName) {
		return dao.getByParentAndPkgOrderByNameAsc(parent, packageName);
	}

	@RequestMapping(value = "item", method = RequestMethod.POST)
	public @ResponseBody
	boolean updateItem(@ModelAttribute PreferenceValue data, BindingResult bindingResult) {
		System.out.println(data.getId());
		// Of the posted fields, only id and value are used. The stored row is reloaded so its
		// other columns keep their saved values. If no row has this id, one is null and the next
		// line throws NullPointerException.
		PreferenceValue one = dao.findOne(data.getId());
		one.setValue(data.getValue());
		dao.save(one);
		return true;
	}

}
