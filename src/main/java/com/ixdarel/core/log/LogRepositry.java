/*
 * Spring Data repository for LogForJpa keyed by String, with a paged query for entries whose time
 * lies between two dates.
 */
package com.ixdarel.core.log;

import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface LogRepositry extends JpaRepository<LogForJpa, String> {
	
	Page<LogForJpa> findByTimeBetween(Date from, Date to, Pageable pageable);
}
