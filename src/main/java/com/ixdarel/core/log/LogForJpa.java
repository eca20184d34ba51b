/*
 * JPA entity that maps the inherited LogImpl properties onto table sxm_mcrm_tb_log through
 * property access. Each overridden getter only adds mapping annotations and returns the superclass
 * value.
 */
package com.ixdarel.core.log;

import com.ixdarel.service.log.LogImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sxm_mcrm_tb_log")
public class LogForJpa extends LogImpl {
	private static final long serialVersionUID = 1L;
	
	/**
	 * String primary key with no generator declared, so the caller must set the id before saving.
	 */
	@Override
	@Id
	@Column
	public String getId() {
		return super.getId();
	}

	@Override
	@Column
	public String getFacility() {
		return super.getFacility();
	}

	@Override
	@Column
	public Short getServerity() {
		return super.getServerity();
	}

	@Override
	@Column	
	public Date getTime() {
		return super.getTime();
	}

	@Override
	@Column	
	public String getHostname() {
		return super.getHostname();
	}

	@Override
	@Column	
	public String getTag() {
		return super.getTag();
	}

	@Override
	@Column
	public String getMessage() {
		return super.getMessage();
	}
	
	/**
	 * Mapped as a column even though it is computed rather than read from a field.
	 */
	@Column
	public String getType(){
		// getClass() returns the runtime class, so this stores a name such as
		// com.ixdarel.core.log.LogForJpa, not the superclass name.
		return super.getClass().getName();
	}
}
