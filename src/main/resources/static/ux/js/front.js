/* 화면 공통 스크립트: CSRF 토큰(meta 태그)을 붙여 POST 하고, 목록과 페이징을 그린다. */
function csrfHeaders(headers) {
	headers[document.querySelector('meta[name="_csrf_header"]').content] = document.querySelector('meta[name="_csrf"]').content;
	return headers;
}

function postJson(url, body) {
	return fetch(url, { method: 'POST', headers: csrfHeaders({ 'Content-Type': 'application/json' }), body: JSON.stringify(body || {}) })
		.then(function (res) { return res.json(); });
}

function postForm(url, params) {
	return fetch(url, { method: 'POST', headers: csrfHeaders({}), body: new URLSearchParams(params) })
		.then(function (res) { return res.json(); });
}

/* 목록(ul)과 페이징(div)을 그리고, 페이지 링크(#pageNo=N)를 누르면 load(N) 을 부른다. */
function renderList(listEl, pagingEl, result, text, load) {
	listEl.innerHTML = '';
	result.dataList.forEach(function (row) {
		var li = document.createElement('li');
		li.textContent = text(row);
		listEl.appendChild(li);
	});
	pagingEl.innerHTML = result.paging.pageable.generatedPagination;
	pagingEl.querySelectorAll('a[href^="#pageNo="]').forEach(function (a) {
		a.onclick = function () { load(Number(a.getAttribute('href').split('=')[1])); return false; };
	});
}
