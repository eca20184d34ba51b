/*
 * Spring Data repository over PreferenceValue rows that lists the distinct packages under a parent
 * and the rows of one parent and package.
 */
package com.ixdarel.core.prefs;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PrefRepositry extends JpaRepository<PreferenceValue, Long> {

	/**
	 * The positional ? binds the parent argument; each pkg is returned once, in ascending order.
	 */
	@Query("select distinct c.pkg from PreferenceValue c where parent=? order by c.pkg asc")
	public List<String> getDistinctPkgByParentOrderByPkgAsc(String parent);
	
	public List<PreferenceValue> getByParentAndPkgOrderByNameAsc(String parent, String pkg);
}
