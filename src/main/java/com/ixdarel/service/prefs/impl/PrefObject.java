/*
 * Plain bean for one preference record with no logic; every setter stores its argument unchanged
 * and nothing checks it, so parent and type are not kept consistent here.
 */
package com.ixdarel.service.prefs.impl;

/**
 * One preference: the value of name in package pkg, owned by parent (system, or a user name);
 * type says which of the two owns it.
 */
public class PrefObject {
	/**
	 * Null until a caller assigns it.
	 */
	private Long id;
	/**
	 * For the system owner this holds the literal string system, so parent alone cannot tell it
	 * from a user of that name; type settles which one it is.
	 */
	private String parent;
	private String type;
	private String locale;
	private String pkg;
	private String name;
	private String value;
	private String value1;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
