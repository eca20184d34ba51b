/*
 * JPA entity on table bwpf_core_preference that maps PrefObject's properties through annotated
 * getter overrides, each returning the superclass value.
 */
package com.ixdarel.core.prefs;

import com.ixdarel.service.prefs.impl.PrefObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bwpf_core_preference")
public class PreferenceValue extends PrefObject {

	/**
	 * Database-generated Long key, so a new row gets its id when saved.
	 */
	@Override
	@Id
	@GeneratedValue
	@Column
	public Long getId() {
		return super.getId();
	}

	/**
	 * parent and type are non-null columns, and the admin queries filter rows by parent.
	 */
	@Override
	@Column(nullable = false)
	public String getParent() {
		return super.getParent();
	}

	@Override
	@Column(nullable = false)
	public String getType() {
		return super.getType();
	}

	@Override
	@Column
	public String getLocale() {
		return super.getLocale();
	}

	@Override
	@Column
	public String getPkg() {
		return super.getPkg();
	}

	@Override
	@Column
	public String getName() {
		return super.getName();
	}

	@Override
	@Column
	public String getValue() {
		return super.getValue();
	}

	@Override
	@Column
	public String getValue1() {
		return super.getValue1();
	}

	@Override
	@Column
	public String getDescription() {
		return super.getDescription();
	}

}
