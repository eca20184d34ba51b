/*
 * On the first context refresh, finds properties resources at the configured locations and names
 * each with a dotted package built from its path under the classpath roots and its file name. It
 * then loads each resource and merges it into system preferences through PreferencesManager.
 * doClassPathRoots runs before doResourceFind because the roots are what the path prefixes are cut
 * from. The applied flag turns later refresh events, such as those from child contexts, into
 * no-ops. Read and merge errors are printed, and the loop moves on to the next resource.
 */
package com.ixdarel.core.prefs;

import com.ixdarel.service.prefs.BackingStoreException;
import com.ixdarel.service.prefs.PreferencesManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.StringUtils;

public class PreferencesMergeListener implements ApplicationListener<ContextRefreshedEvent>, ResourceLoaderAware {

	/**
	 * Separators used by setConfigLocation: comma, semicolon, space, tab and newline, so
	 * "a.properties, b.properties" yields two locations.
	 */
	String CONFIG_LOCATION_DELIMITERS = ",; \t\n";
	Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * When true, dots inside a file's base name become underscores in the package name.
	 */
	boolean convertDotToUnderline = false;
	/**
	 * When true, the package name is the file's base name alone and the directory path is ignored.
	 */
	boolean onlyUseFileNameAsPackageName = false;
	ResourceLoader resourceLoader;
	/**
	 * Must be set before the event fires, because doResourceFind iterates it and a null array
	 * throws NullPointerException.
	 */
	private String[] configLocations;
	private Resource[] classPaths;
	PreferencesManager preferencesManager;

	public PreferencesManager getPreferencesManager() {
		return preferencesManager;
	}

	@Required
	public void setPreferencesManager(PreferencesManager preferencesManager) {
		this.preferencesManager = preferencesManager;
	}

	/**
	 * When null, files load through Properties.load(InputStream), which reads ISO-8859-1;
	 * otherwise bytes are decoded with this charset.
	 */
	String charset = null;

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public boolean isConvertDotToUnderline() {
		return convertDotToUnderline;
	}

	public void setConvertDotToUnderline(boolean convertDotToUnderline) {
		this.convertDotToUnderline = convertDotToUnderline;
	}

	public boolean isOnlyUseFileNameAsPackageName() {
		return onlyUseFileNameAsPackageName;
	}

	public void setOnlyUseFileNameAsPackageName(boolean onlyUseFileNameAsPackageName) {
		this.onlyUseFileNameAsPackageName = onlyUseFileNameAsPackageName;
	}

	public void setConfigLocation(String configLocation) {
		setConfigLocations(StringUtils.tokenizeToStringArray(configLocation, CONFIG_LOCATION_DELIMITERS));
	}

	public void setConfigLocations(String[] locations) {
		this.configLocations = locations;
	}

	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;

	}

	/**
	 * Creates a pattern resolver when none was injected. doClassPathRoots calls this first, so the
	 * later direct field reads in doResourceFind see a non-null loader.
	 */
	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("create new PathMatchingResourcePatternResolver because parent context not inject one.");
			}
			resourceLoader = new PathMatchingResourcePatternResolver();
		}
		return resourceLoader;
	}

	boolean applied = false;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		if (applied) {
			logger.info("defaults already applyed. skip secondary execute.");
			return;
		}

		logger.info("application context started. begin apply default configuration properties to backend.");

		String[] classPathRoot = doClassPathRoots();

		List<ResourceAndPakcage> resources = doResourceFind(classPathRoot);

		for (ResourceAndPakcage item : resources) {
			logger.info("apply defaults with" + item);
			Properties props = new Properties();

			if (charset == null) {
				try (InputStream in = item.resource.getInputStream()) {
					props.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try (Reader reader = new InputStreamReader(item.resource.getInputStream(), charset)) {
					props.load(reader);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// A resource that failed to load still merges here, as an empty Properties.
				preferencesManager.mergeSystemPreference(item.getPackageName(), props);
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
		}

		// Set even when some resources failed, so those resources are not retried on a later
		// refresh.
		applied = true;
	}

	private List<ResourceAndPakcage> doResourceFind(String[] classPathRoot) {
		List<ResourceAndPakcage> resources = new ArrayList<ResourceAndPakcage>(10);
		for (String path : configLocations) {

			if (resourceLoader instanceof ResourcePatternResolver) {
				try {
					Resource[] res = ((ResourcePatternResolver) resourceLoader).getResources(path);
					// Only classpath locations get a directory prefix; any other location is named
					// from its file name alone.
					if (path.startsWith("classpath:") || path.startsWith("classpath*:")) {
						for (Resource resource : res) {
							boolean found = false;
							String abs = resource.getURI().toString();
							// If the URI starts with more than one root, each match adds its own
							// entry with a different prefix.
							for (String root : classPathRoot) {
								if (abs.startsWith(root)) {
									// Example: root file:/app/classes/ and resource
									// file:/app/classes/conf/mail.properties give the prefix
									// conf/.
									String prefix = abs.substring(root.length(), abs.length() - resource.getFilename().length());
									resources.add(packageFor(prefix, resource));
									found = true;
								}
							}
							if (!found) {
								resources.add(packageFor(null, resource));// plain
								// package
							}
						}
					} else {
						for (Resource resource : res) {
							resources.add(packageFor(null, resource));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Without a pattern resolver, the location is loaded as one resource and wildcards
				// are not expanded.
				Resource resource = resourceLoader.getResource(path);
				if (path.startsWith("classpath:") || path.startsWith("classpath*:")) {
					boolean found = false;
					try {
						String abs = resource.getURI().toString();
						for (String root : classPathRoot) {
							if (abs.startsWith(root)) {
								String prefix = abs.substring(root.length(), abs.length() - resource.getFilename().length());
								resources.add(packageFor(prefix, resource));
								found = true;
							}
						}
						if (!found) {
							resources.add(packageFor(null, resource));// plain
							// package
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					resources.add(packageFor(null, resource));
				}
			}
		}
		return resources;
	}

	private String[] doClassPathRoots() {
		// convert classpath*: like to a abs path name;
		if (getResourceLoader() instanceof ResourcePatternResolver) {
			try {
				// classpath*: with an empty path returns the root of each classpath entry.
				classPaths = ((ResourcePatternResolver) resourceLoader).getResources("classpath*:");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Resource resource = resourceLoader.getResource("classpath:");
			classPaths = new Resource[] { resource };
		}
		// URI strings of the roots, which doResourceFind matches against each resource URI by
		// prefix.
		String[] classPathRoot = new String[classPaths.length];
		for (int i = 0; i < classPaths.length; i++) {
			try {
				classPathRoot[i] = classPaths[i].getURI().toString();
			} catch (IOException e) {
				throw new RuntimeException("can not convert classpath:" + classPaths[i] + " to filesystem absolute path.");
			}
		}
		return classPathRoot;
	}

	/**
	 * Converts the slash path into a dotted package and appends the file base name. Example:
	 * prefix conf/mail/ with smtp.properties gives conf.mail.smtp; with convertDotToUnderline,
	 * a.b.properties under conf/ gives conf.a_b. A null or empty prefix, or
	 * onlyUseFileNameAsPackageName, leaves just the base name.
	 */
	public ResourceAndPakcage packageFor(String prefix, Resource resource) {
		if (prefix == null) {
			prefix = ""; // root
		} else {
			if (prefix.endsWith("/")) {
				prefix = prefix.substring(0, prefix.length() - 1).replaceAll("\\/", ".");
			} else {
				prefix = prefix.replaceAll("\\/", ".");
			}
		}
		String fileName = nameWithoutExt(resource.getFilename());
		if (isOnlyUseFileNameAsPackageName() || "".equals(prefix)) {
			if (isConvertDotToUnderline()) {
				prefix = fileName.replaceAll("\\.", "_");
			} else {
				prefix = fileName;
			}
		} else {
			// An empty base name, as for a file named .properties, keeps the dotted prefix alone.
			if (!"".equals(fileName)) {
				if (isConvertDotToUnderline()) {
					prefix = prefix + "." + fileName.replaceAll("\\.", "_");
				} else {
					prefix = prefix + "." + fileName;
				}
			}
		}

		return new ResourceAndPakcage(prefix, resource);
	}

	/**
	 * Cuts at the last dot, so a.b.properties gives a.b; a name with no dot is returned unchanged.
	 */
	private String nameWithoutExt(String name) {
		int point = name.lastIndexOf(".");
		if (point >= 0) {
			return name.substring(0, point);
		}
		return name;
	}
}
