/*
 * Parameter annotation for handler arguments that, being meta-annotated with
 * @AuthenticationPrincipal, makes Spring Security inject the current authenticated principal.
 */
package com.ixdarel.core.security.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.security.core.annotation.AuthenticationPrincipal;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AuthenticationPrincipal
public @interface ActiveUser {

}
