<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Login</title></head>
<body>
<h1>Login</h1>
<form id="login">
	<p><label>User name <input name="j_username"></label></p>
	<p><label>Password <input type="password" name="j_password"></label></p>
	<p><img id="captcha" src="/security/login/captcha" alt="captcha" title="another image"
		onclick="this.src = '/security/login/captcha?' + Date.now()">
		<label>Code <input name="captcha_code" autocomplete="off"></label></p>
	<input type="hidden" name="login_type" value="pc">
	<button>Log in</button>
	<p id="error"></p>
</form>
<p><a href="/mobile/qrshape4login/show">Log in with a QR code</a></p>
<script>
document.getElementById('login').onsubmit = function (event) {
	event.preventDefault();
	fetch('/j_spring_security_check', {method: 'POST', body: new URLSearchParams(new FormData(this))})
		.then(function (response) { return response.json(); })
		.then(function (answer) {
			if (answer.loginState === 'success') {
				location.href = answer.defaultTargetUrl;
			} else {
				document.getElementById('error').textContent = answer.errorMsg;
				document.getElementById('captcha').click();
			}
		});
};
</script>
</body>
</html>
