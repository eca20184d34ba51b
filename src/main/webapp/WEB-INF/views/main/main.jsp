<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8"><title>Main</title>
<style>
	.blue header { background: #2a5dab; color: #fff; }
	.green header { background: #2b8a3e; color: #fff; }
	.gray header { background: #555; color: #fff; }
	header { padding: 0.5em; }
	header a { color: inherit; margin-right: 1em; }
</style>
</head>
<body class="<c:out value='${theme_css}'/>">
<header>
	<strong id="user"></strong> (theme <span id="theme"><c:out value="${theme_css}"/></span>)
	<nav>
		<a href="/support/admin/main">Main</a>
		<a href="/support/admin/log/index">Logs</a>
		<a href="/support/admin/prefs/index">Preferences</a>
		<a href="/j_spring_security_logout">Log out</a>
	</nav>
</header>
<main id="content"></main>
<script>
fetch('/common/getLoginUserName').then(function (r) { return r.text(); })
	.then(function (name) { document.getElementById('user').textContent = name; });
fetch('/support/admin/mainContent').then(function (r) { return r.text(); })
	.then(function (html) {
		var content = document.getElementById('content');
		content.innerHTML = html;
		content.querySelectorAll('script').forEach(function (old) {
			var script = document.createElement('script');
			script.textContent = old.textContent;
			old.replaceWith(script);
		});
	});
</script>
</body>
</html>
