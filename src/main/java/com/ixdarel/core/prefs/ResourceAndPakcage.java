/*
 * Pairs a resource with the preference package name it is merged under. getPackageName maps a null
 * name to the empty root package, while toString prints the raw field.
 */
package com.ixdarel.core.prefs;

import org.springframework.core.io.Resource;

public class ResourceAndPakcage {
	String packageName;
	Resource resource;

	public ResourceAndPakcage(String parentPackageName, Resource resource) {
		super();
		this.packageName = parentPackageName;
		this.resource = resource;
	}

	public String getPackageName() {
		if (packageName == null) {
			return ""; // root
		}
		return packageName;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResourceWrap [packageName=");
		builder.append(packageName);
		builder.append(", resource=");
		builder.append(resource);
		builder.append("]");
		return builder.toString();
	}

}
