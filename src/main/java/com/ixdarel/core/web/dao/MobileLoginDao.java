/*
 * Spring Data JPA repository for MobileLoginUser rows keyed by a String id. Its finders are
 * derived from their names to query by session, username or login flag.
 */
package com.ixdarel.core.web.dao;

import com.ixdarel.core.web.entity.MobileLoginUser;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MobileLoginDao extends JpaRepository<MobileLoginUser,String> {

	public MobileLoginUser findBySessionId(String sessionId);

    public MobileLoginUser findByUsername(String username);

	public List<MobileLoginUser> findByIsLogin(Integer isLogin);
}
