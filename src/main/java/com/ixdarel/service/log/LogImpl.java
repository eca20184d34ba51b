/*
 * Serializable bean for a log entry with no logic: each setter stores its argument as given and
 * nothing is validated.
 */
package com.ixdarel.service.log;

import java.io.Serializable;
import java.util.Date;

/**
 * One log entry: its facility, severity, time, host, tag and message; type names the kind of
 * entry.
 */
public class LogImpl implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by callers through setId; nothing here generates it.
	 */
	private String id;
	private String facility;
	/**
	 * A boxed Short, so an entry may carry no severity at all.
	 */
	private Short serverity;
	private Date time;
	private String hostname;
	private String tag;
	private String message;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public Short getServerity() {
		return serverity;
	}

	public void setServerity(Short serverity) {
		this.serverity = serverity;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes the entry.
	 */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
