<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<section>
	<h2>Online users (<span id="online"></span>)</h2>
	<ul id="users"></ul>
</section>
<section>
	<h2>Change password</h2>
	<form id="password">
		<label>Current <input type="password" name="oldPassword"></label>
		<label>New <input type="password" name="password"></label>
		<button>Change</button>
		<span id="passwordState"></span>
	</form>
</section>
<script>
fetch('/common/getOnlineUserNum').then(function (r) { return r.text(); })
	.then(function (n) { document.getElementById('online').textContent = n; });
fetch('/common/listAllActivityUsers').then(function (r) { return r.json(); })
	.then(function (users) {
		Object.keys(users).forEach(function (name) {
			var item = document.createElement('li');
			item.textContent = name + ', last request ' + new Date(users[name]).toLocaleString();
			document.getElementById('users').appendChild(item);
		});
	});
document.getElementById('password').onsubmit = function (event) {
	event.preventDefault();
	var state = document.getElementById('passwordState');
	fetch('/security/password/check?oldPassword=' + encodeURIComponent(this.oldPassword.value))
		.then(function (r) { return r.json(); })
		.then(function (right) {
			if (!right) {
				state.textContent = 'The current password is wrong.';
				return;
			}
			return fetch('/security/password/update', {method: 'POST', headers: {'Content-Type': 'application/json'},
				body: JSON.stringify({oldPassword: event.target.oldPassword.value, password: event.target.password.value})})
				.then(function (r) { return r.text(); })
				.then(function (answer) { state.textContent = answer; });
		});
};
</script>
