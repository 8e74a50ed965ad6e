/*
 * Stand-in for the user side of the novel platform's content server (see ContentServer): accounts,
 * log-in and registration, profile, follows, sign-in, bookshelf, messages, recharge orders (never
 * paid here), records, user ranks and feedback. Paths match the URLs that AppConfig builds.
 */
package server;

import server.ContentServer.Fail;
import server.ContentServer.Req;
import server.ContentServer.Route;
import server.Store.Book;
import server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static server.ContentServer.BAD_LOGIN;
import static server.ContentServer.FAIL;
import static server.ContentServer.OK;
import static server.ContentServer.SIGNED;
import static server.ContentServer.login;
import static server.Store.obj;

final class UserRoutes {

	private UserRoutes() {
	}

	private static final Random RANDOM = new Random();

	static void install(Map<String, Route> m, Store s) {
		m.put("user/info", r -> s.userJson(login(s, r), r.base));
		m.put("user/login", r -> {
			String account = r.param("account");
			for (User u : s.users) {
				if (!account.isEmpty() && (account.equals(u.phone) || account.equals(u.email) || account.equals(u.username))
						&& u.password.equals(r.param("password"))) {
					return loggedIn(s, r, u);
				}
			}
			throw new Fail(BAD_LOGIN, "账号或密码错误");
		});
		m.put("user/sendCode", r -> {
			String phone = r.param("mobile");
			if (!phone.matches("1\\d{10}")) throw new Fail(FAIL, "手机号码格式不正确");
			if (s.users.stream().anyMatch(u -> phone.equals(u.phone))) throw new Fail(FAIL, "该手机号已注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.smsCodes.put(phone, code);
			// No text message goes out here: the six-digit code is only printed to the console and
			// kept in smsCodes for the phone, where a later user/register call with a matching
			// vcode checks it and removes it.
			System.out.println("content server: verification code for " + phone + " is " + code);
			return obj("code", OK, "msg", "验证码已发送");
		});
		m.put("user/register", r -> {
			String phone = r.param("phone");
			if (s.users.stream().anyMatch(u -> phone.equals(u.phone))) throw new Fail(FAIL, "该手机号已注册");
			if (!r.param("vcode").equals(s.smsCodes.get(phone))) throw new Fail(FAIL, "验证码错误");
			User u = newUser(s, r);
			u.phone = phone;
			s.smsCodes.remove(phone);
			return obj("code", OK, "msg", "注册成功", "uid", u.uid, "app_uid", u.uid);
		});
		m.put("user/registerEmail", r -> {
			String email = r.param("email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(FAIL, "邮箱格式不正确");
			if (s.users.stream().anyMatch(u -> email.equalsIgnoreCase(u.email))) throw new Fail(FAIL, "该邮箱已注册");
			User u = newUser(s, r);
			u.email = email;
			return obj("code", OK, "msg", "注册成功", "uid", u.uid, "app_uid", u.uid);
		});
		// third-party sign-in: the platform's open id names the account; both log-ins then send the uid
		// they got to bindUid, which answers that user's profile
		m.put("user/thirdLogin", r -> loggedIn(s, r, byOpenId(s, r.param("open_id"))));
		m.put("user/bindUid", r -> loggedIn(s, r, login(s, r)));

		m.put("user/update", r -> {
			User u = login(s, r);
			if (r.params.containsKey("username")) {
				if (r.param("username").isEmpty()) throw new Fail(FAIL, "昵称不能为空");
				u.username = r.param("username");
			}
			if (r.param("sex").matches("[012]")) u.sex = r.param("sex");
			if (r.params.containsKey("signature")) u.signature = r.param("signature");
			if (r.params.containsKey("tag")) u.tag = r.param("tag");
			return obj("code", OK, "msg", "资料修改成功");
		});
		m.put("user/avatar", r -> {
			User u = login(s, r);
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) throw new Fail(FAIL, "请选择头像图片");
			s.avatars.put(u.uid, pic);
			u.avatarVersion++;
			return obj("code", OK, "msg", "头像上传成功", "avatar", s.avatar(u.uid, r.base));
		});
		m.put("user/backgrounds", r -> obj("code", OK, "list", s.backgrounds.stream().map(b -> obj("id", b.id,
				"title", b.title, "isvip", b.isvip, "smallpic", r.base + "img/bg/" + b.id + "_s.png",
				"bigpic", r.base + "img/bg/" + b.id + ".png")).collect(Collectors.toList())));
		m.put("user/setBackground", r -> {
			User u = login(s, r);
			Store.Background bg = s.backgrounds.stream().filter(b -> b.id.equals(r.param("bg_id"))).findFirst().orElse(null);
			if (bg == null) throw new Fail(FAIL, "背景不存在");
			if ("1".equals(bg.isvip) && "0".equals(u.viplv)) throw new Fail(FAIL, "该背景仅限VIP会员使用");
			u.bg_id = bg.id;
			u.dark = bg.dark;
			return obj("code", OK, "msg", "背景设置成功");
		});
		m.put("user/labels", r -> obj("code", OK, "list", s.settings.labels));

		m.put("user/follow", r -> {
			User u = login(s, r);
			User f = other(s, r.param("fid"));
			if (f == u) throw new Fail(FAIL, "不能关注自己");
			if (!u.follows.contains(f.uid)) u.follows.add(f.uid);
			return obj("code", OK, "msg", "关注成功");
		});
		m.put("user/unfollow", r -> {
			User u = login(s, r);
			u.follows.remove(other(s, r.param("fid")).uid);
			return obj("code", OK, "msg", "已取消关注");
		});
		m.put("user/followStatus", r -> {
			if (r.param("uid").isEmpty()) return obj("code", OK, "msg", "未关注");
			return obj("code", OK, "msg", login(s, r).follows.contains(r.param("fid")) ? "已关注" : "未关注");
		});
		m.put("user/follows", r -> {
			User u = login(s, r);
			List<Map<String, Object>> list = u.follows.stream().map(s::user).filter(f -> f != null)
					.map(f -> obj("uid", u.uid, "username", u.username, "avatar", s.avatar(u.uid, r.base),
							"fid", f.uid, "fusername", f.username, "favatar", s.avatar(f.uid, r.base)))
					.collect(Collectors.toList());
			return obj("code", OK, "follow_list", r.page(list));
		});
		m.put("user/books", r -> shelf(s, r, login(s, r), false));
		m.put("user/bookList", r -> shelf(s, r, login(s, r), false));

		// sign-in: once a day; it adds score (coins come only from a paid recharge)
		m.put("user/sign", r -> {
			User u = login(s, r);
			if (u.signDays.contains(Store.today())) throw new Fail(SIGNED, "今天已经签到过了");
			u.signDays.add(Store.today());
			u.score += 5;
			return obj("code", OK, "msg", "签到成功");
		});
		m.put("user/signRecord", r -> {
			User u = login(s, r);
			Map<String, Object> a = s.userJson(u, r.base);
			boolean signed = u.signDays.contains(Store.today());
			a.put("code", signed ? SIGNED : OK);
			a.put("msg", signed ? "今天已经签到过了" : "今天还没有签到");
			return a;
		});

		m.put("shelf/list", r -> shelf(s, r, login(s, r), false));
		m.put("shelf/after", r -> shelf(s, r, login(s, r), true));
		m.put("shelf/add", r -> {
			User u = login(s, r);
			Book b = BookRoutes.book(s, r);
			if (u.shelf.contains(b.bid)) throw new Fail(FAIL, "该书已在书架中");
			u.shelf.add(0, b.bid);
			return obj("code", OK, "msg", "收藏成功");
		});
		// "0" means the book is not on the shelf yet
		m.put("shelf/check", r -> onShelf(s, r));
		m.put("shelf/has", r -> onShelf(s, r));
		// the shelf manager deletes by sending "bids" to the top URL, and pins a book by taking it off
		// that way and then sending its "bid" to the delete URL, which puts it back first
		m.put("shelf/top", r -> removeFromShelf(s, r));
		m.put("shelf/remove", r -> removeFromShelf(s, r));
		m.put("shelf/delete", r -> {
			User u = login(s, r);
			Book b = BookRoutes.book(s, r);
			u.shelf.remove(b.bid);
			u.shelf.add(0, b.bid);
			return obj("code", OK, "msg", "置顶成功");
		});

		m.put("message/list", r -> {
			User u = login(s, r);
			String read = r.param("read");
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = s.messages.size() - 1; i >= 0; i--) {
				Store.Message g = s.messages.get(i);
				if (g.uid.equals(u.uid) && (read.isEmpty() || read.equals(g.read))) {
					list.add(obj("id", g.id, "con", g.con, "addtime", g.addtime, "read", g.read));
				}
			}
			return obj("code", OK, "count", String.valueOf(list.size()), "msg_list", r.page(list));
		});
		m.put("message/read", r -> {
			User u = login(s, r);
			List<String> ids = r.ids("ids");
			s.messages.stream().filter(g -> g.uid.equals(u.uid) && ids.contains(g.id)).forEach(g -> g.read = "1");
			return obj("code", OK, "msg", "已标记为已读");
		});
		m.put("message/delete", r -> {
			User u = login(s, r);
			List<String> ids = r.ids("ids");
			s.messages.removeIf(g -> g.uid.equals(u.uid) && ids.contains(g.id));
			return obj("code", OK, "msg", "删除成功");
		});
		m.put("leave/post", r -> {
			User u = login(s, r);
			User to = other(s, r.param("touid"));
			if (r.param("content").isEmpty()) throw new Fail(FAIL, "留言内容不能为空");
			Store.Leave l = new Store.Leave();
			l.fromuid = u.uid;
			l.touid = to.uid;
			l.content = r.param("content");
			l.addtime = Store.now();
			s.leaves.add(l);
			return obj("code", OK, "msg", "留言成功");
		});
		m.put("leave/list", r -> {
			User u = login(s, r);
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = s.leaves.size() - 1; i >= 0; i--) {
				Store.Leave l = s.leaves.get(i);
				if (l.fromuid.equals(u.uid) || l.touid.equals(u.uid)) {
					list.add(obj("fromuid", l.fromuid, "from_username", s.name(l.fromuid), "touid", l.touid,
							"to_username", s.name(l.touid), "content", l.content, "addtime", l.addtime));
				}
			}
			return obj("code", OK, "list", r.page(list));
		});

		// recharge: an order is made and stays unpaid (the payment stand-ins never pay)
		m.put("pay/recharge", r -> order(s, r, "在线支付"));
		m.put("pay/signed", r -> order(s, r, "签约支付"));
		m.put("pay/query", r -> {
			Store.Order o = s.orders.stream().filter(x -> x.tradeno.equals(r.param("out_trade_no"))).findFirst().orElse(null);
			if (o == null) throw new Fail(FAIL, "订单不存在");
			return obj("code", OK, "tradeno", o.tradeno, "fee", String.valueOf(o.fee), "pay_result", o.paid,
					"msg", "1".equals(o.paid) ? "已支付" : "未支付");
		});

		m.put("record/consume", r -> {
			User u = login(s, r);
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = s.purchases.size() - 1; i >= 0; i--) {
				Store.Purchase p = s.purchases.get(i);
				if (p.uid.equals(u.uid)) {
					list.add(obj("bid", p.bid, "bookname", s.book(p.bid).bookname, "addtime", p.addtime,
							"fee", String.valueOf(p.fee), "title", p.title, "chaptid", String.valueOf(p.cid)));
				}
			}
			return obj("code", OK, "chapter_list", r.page(list));
		});
		m.put("record/order", r -> {
			User u = login(s, r);
			Map<String, Map<String, Object>> byBook = new LinkedHashMap<>();
			for (int i = s.purchases.size() - 1; i >= 0; i--) {
				Store.Purchase p = s.purchases.get(i);
				if (!p.uid.equals(u.uid)) continue;
				Map<String, Object> row = byBook.get(p.bid);
				if (row == null) {
					Book b = s.book(p.bid);
					byBook.put(p.bid, obj("bid", b.bid, "bookname", b.bookname, "addtime", p.addtime,
							"fee", String.valueOf(p.fee), "title", p.title, "chaptid", String.valueOf(p.cid),
							"chapter_count", b.chapters.size()));
				} else {
					row.put("fee", String.valueOf(Integer.parseInt((String) row.get("fee")) + p.fee));
				}
			}
			return obj("code", OK, "chapter_list", r.page(new ArrayList<>(byBook.values())));
		});
		m.put("record/reward", r -> {
			User u = login(s, r);
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = s.rewards.size() - 1; i >= 0; i--) {
				Store.Reward w = s.rewards.get(i);
				if (!w.uid.equals(u.uid)) continue;
				Store.Tool t = s.tool(w.tool);
				list.add(obj("bid", w.bid, "bookname", s.book(w.bid).bookname, "addtime", w.addtime,
						"toolcount", String.valueOf(w.num), "money", String.valueOf(s.money(w)),
						"tooltype", t == null ? w.tool : t.name));
			}
			return obj("code", OK, "nodate_list", r.page(list));
		});
		m.put("record/recharge", r -> {
			User u = login(s, r);
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = s.orders.size() - 1; i >= 0; i--) {
				Store.Order o = s.orders.get(i);
				if (o.uid.equals(u.uid) && "1".equals(o.paid)) {
					list.add(obj("tradeno", o.tradeno, "fee", String.valueOf(o.fee), "paytype", o.paytype,
							"rechargetime", o.addtime));
				}
			}
			List<Map<String, Object>> page = r.page(list);
			return obj("code", OK, "success", true, "nums", list.size(), "loglist", page, "data", page);
		});

		m.put("rank/local", r -> users(s, r));
		m.put("rank/tyrants", r -> users(s, r));
		m.put("app/feedback", r -> {
			if (!r.param("uid").isEmpty()) login(s, r);
			if (r.param("content").isEmpty()) throw new Fail(FAIL, "反馈内容不能为空");
			s.feedback.add(Store.now() + " " + r.param("uid") + " " + r.param("device") + ": " + r.param("content"));
			return obj("code", OK, "msg", "感谢您的反馈");
		});
		m.put("app/welfare", r -> obj("code", OK, "pic", r.base + "img/welfare.png"));
	}

	// ---- helpers

	private static User newUser(Store s, Req r) {
		String password = r.param("password");
		if (password.length() < 6) throw new Fail(FAIL, "密码至少6位");
		if (!password.equals(r.param("repassword"))) throw new Fail(FAIL, "两次输入的密码不一致");
		User u = new User();
		u.uid = s.newId();
		u.username = "书友" + u.uid;
		u.password = password;
		s.users.add(u);
		return u;
	}

	private static User byOpenId(Store s, String openId) {
		if (openId.isEmpty()) throw new Fail(FAIL, "授权失败");
		for (User u : s.users) if (openId.equals(u.openid)) return u;
		User u = new User();
		u.uid = s.newId();
		u.username = "书友" + u.uid;
		u.openid = openId;
		s.users.add(u);
		return u;
	}

	private static Object loggedIn(Store s, Req r, User u) {
		Map<String, Object> a = s.userJson(u, r.base);
		a.put("msg", "登录成功");
		return a;
	}

	/** Another user, named by a request parameter; unknown ones fail. */
	private static User other(Store s, String uid) {
		User u = s.user(uid);
		if (u == null) throw new Fail(FAIL, "用户不存在");
		return u;
	}

	private static Object shelf(Store s, Req r, User u, boolean serialOnly) {
		List<Book> books = u.shelf.stream().map(s::book).filter(b -> b != null && (!serialOnly || "0".equals(b.isfinish)))
				.collect(Collectors.toList());
		return obj("code", OK, "nums", String.valueOf(books.size()), "book_list", s.bookList(r.page(books), r.base));
	}

	private static Object onShelf(Store s, Req r) {
		User u = login(s, r);
		Book b = BookRoutes.book(s, r);
		return u.shelf.contains(b.bid) ? obj("code", FAIL, "msg", "已收藏该书籍") : obj("code", OK, "msg", "未收藏");
	}

	private static Object removeFromShelf(Store s, Req r) {
		User u = login(s, r);
		List<String> ids = r.ids(r.params.containsKey("bids") ? "bids" : "bid");
		if (ids.isEmpty()) throw new Fail(FAIL, "请选择要删除的书籍");
		u.shelf.removeAll(ids);
		return obj("code", OK, "msg", "删除成功");
	}

	private static Object order(Store s, Req r, String payType) {
		User u = login(s, r);
		int fee = r.intParam("fee", 0);
		if (fee <= 0) throw new Fail(FAIL, "充值金额不正确");
		Store.Order o = new Store.Order();
		o.tradeno = "T" + System.currentTimeMillis() + s.newId();
		o.uid = u.uid;
		o.fee = fee;
		o.paytype = payType;
		o.addtime = Store.now();
		s.orders.add(o);
		return obj("code", OK, "msg", "订单已创建", "tradeno", o.tradeno, "fee", String.valueOf(fee),
				"appid", "stand-in", "mch_id", "0", "prepay_id", o.tradeno,
				"nonce_str", Integer.toHexString(RANDOM.nextInt()), "wx_key", "");
	}

	/** Users ranked by score, the value the rank lists show. */
	private static Object users(Store s, Req r) {
		List<User> list = new ArrayList<>(s.users);
		list.sort(Comparator.comparingInt(u -> -u.score));
		return obj("code", OK, "user_list", r.page(list).stream().map(u -> s.rankUserJson(u, r.base))
				.collect(Collectors.toList()));
	}
}
