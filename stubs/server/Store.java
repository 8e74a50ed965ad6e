/*
 * Stand-in for the data of the novel platform's content server (see ContentServer): categories,
 * books with free and paid chapters, users, comments, rewards, messages and the records that
 * requests add, all in memory, seeded from the classpath resource /server/seed.json.
 */
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

	static final class Settings {
		String version_code = "1", version_msg = "", forced_updates = "0", labels = "";
	}

	static final class Tool {
		String type, name;
		int price;
	}

	static final class Background {
		String id, title, isvip = "0", dark = "1";
	}

	static final class Category {
		String id, pid, catename;
	}

	static final class Chapter {
		int id, sort, price;
		String bid, title, text;
		boolean free;
	}

	static final class Book {
		String bid, bookname, cate_id, wid, intro, isfinish = "0", book_type = "1", update_time;
		int unit, price, hits, recomm, votes;
		boolean pick;
		Map<String, Integer> ratings = new LinkedHashMap<>();
		List<Chapter> chapters = new ArrayList<>();
	}

	static final class User {
		String uid, username, password = "", phone = "", email = "", openid = "", sex = "0",
				signature = "", tag = "", ranklv = "1", viplv = "0", vipname = "普通会员", bg_id = "", dark = "1";
		int money, score, readpoint, avatarVersion;
		List<String> follows = new ArrayList<>(), shelf = new ArrayList<>(), signDays = new ArrayList<>();
		Set<Integer> bought = new LinkedHashSet<>();
		Set<String> autoBuy = new LinkedHashSet<>();
	}

	static final class Reply {
		String id, uid, content, addtime;
	}

	static final class Comment {
		String id, bid, uid, title = "", content = "", addtime, istop = "0", source = "2";
		Set<String> praise = new LinkedHashSet<>();
		List<Reply> rep = new ArrayList<>();
	}

	static final class Reward {
		String uid, bid, tool, addtime;
		int num;
	}

	static final class Message {
		String id, uid, con, addtime, read = "0";
	}

	static final class Leave {
		String fromuid, touid, content, addtime;
	}

	/** A purchase: one chapter (cid), or a whole book (cid 0). */
	static final class Purchase {
		String uid, bid, title, addtime;
		int cid, fee;
	}

	/** A recharge order: the app's orders stay unpaid; ContentServer.credit records a paid one. */
	static final class Order {
		String tradeno, uid, paytype, addtime, paid = "0";
		int fee;
	}

	Settings settings = new Settings();
	List<Tool> tools = new ArrayList<>();
	List<Background> backgrounds = new ArrayList<>();
	List<Category> categories = new ArrayList<>();
	List<User> users = new ArrayList<>();
	List<Book> books = new ArrayList<>();
	List<Comment> comments = new ArrayList<>();
	List<Reward> rewards = new ArrayList<>();
	List<Message> messages = new ArrayList<>();
	List<Leave> leaves = new ArrayList<>();
	List<Purchase> purchases = new ArrayList<>();
	List<Order> orders = new ArrayList<>();
	List<String> searches = new ArrayList<>();
	List<String> feedback = new ArrayList<>();
	Map<String, String> smsCodes = new HashMap<>();
	Set<String> recommended = new LinkedHashSet<>();
	Map<String, byte[]> avatars = new HashMap<>();
	int nextId = 100;
	/** The bid of the book whose detail the app asked for last (the one its detail screen shows). */
	String shown = "";

	static Store load() {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"),
				StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(in, Store.class);
			for (Book b : s.books) {
				for (int i = 0; i < b.chapters.size(); i++) {
					Chapter c = b.chapters.get(i);
					c.bid = b.bid;
					c.sort = i + 1;
					c.id = Integer.parseInt(b.bid) * 100 + c.sort;
				}
			}
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /server/seed.json", e);
		}
	}

	// ---- look-ups

	String newId() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A stored time as the Unix seconds the comment lists carry ("addtime" that the app formats as time ago). */
	static String seconds(String time) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
		} catch (java.text.ParseException e) {
			return time;
		}
	}

	static String today() {
		return now().substring(0, 10);
	}

	User user(String uid) {
		for (User u : users) if (u.uid.equals(uid)) return u;
		return null;
	}

	Book book(String bid) {
		for (Book b : books) if (b.bid.equals(bid)) return b;
		return null;
	}

	Chapter chapter(String cid) {
		for (Book b : books) for (Chapter c : b.chapters) if (String.valueOf(c.id).equals(cid)) return c;
		return null;
	}

	Category category(String id) {
		for (Category c : categories) if (c.id.equals(id)) return c;
		return null;
	}

	Comment comment(String id) {
		for (Comment c : comments) if (c.id.equals(id)) return c;
		return null;
	}

	Tool tool(String type) {
		for (Tool t : tools) if (t.type.equals(type)) return t;
		return null;
	}

	String pid(Book b) {
		Category c = category(b.cate_id);
		return c == null ? "" : c.pid;
	}

	List<Book> books(Predicate<Book> filter, Comparator<Book> order) {
		return books.stream().filter(filter).sorted(order).collect(Collectors.toList());
	}

	// ---- figures computed from the state

	static boolean vip(Book b) {
		return "3".equals(b.book_type) || b.chapters.stream().anyMatch(c -> !c.free);
	}

	static int words(Book b) {
		return b.chapters.stream().mapToInt(c -> c.text.length()).sum();
	}

	static int score(Book b) {
		return (int) Math.round(b.ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0));
	}

	int rewardMoney(Book b) {
		return rewards.stream().filter(r -> r.bid.equals(b.bid)).mapToInt(this::money).sum();
	}

	int money(Reward r) {
		Tool t = tool(r.tool);
		return t == null ? 0 : t.price * r.num;
	}

	int buyers(Book b) {
		return (int) purchases.stream().filter(p -> p.bid.equals(b.bid)).map(p -> p.uid).distinct().count();
	}

	int collects(Book b) {
		return (int) users.stream().filter(u -> u.shelf.contains(b.bid)).count();
	}

	/** Whether u may read c: a free chapter, or one u bought (buying a whole book buys each chapter). */
	boolean readable(User u, Chapter c) {
		return c.free || u != null && u.bought.contains(c.id);
	}

	// ---- JSON views, in the keys the app's callbacks read

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	Map<String, Object> bookJson(Book b, String base) {
		Category c = category(b.cate_id);
		String cate = c == null ? "" : c.catename;
		int total = b.chapters.stream().mapToInt(ch -> ch.price).sum();
		return obj("bid", b.bid, "bookname", b.bookname, "title", b.bookname, "cate_id", b.cate_id,
				"cate_name", cate, "cid", b.cate_id, "cate", cate, "intro", b.intro, "isfinish", finishFlag(b),
				"isvip", vip(b) ? "1" : "0", "book_type", b.book_type, "pic", base + "img/cover/" + b.bid + ".png",
				"size", String.valueOf(words(b)), "wid", b.wid, "wname", name(b.wid), "hits", String.valueOf(b.hits),
				"score", String.valueOf(score(b)), "total_fee", String.valueOf("3".equals(b.book_type) ? b.price : total),
				"chapter_count", String.valueOf(b.chapters.size()),
				"first_chapter", obj("id", String.valueOf(b.chapters.get(0).id)),
				"update_time", b.update_time);
	}

	/** The app's lists read "isfinish" "0" as finished (完结) and any other value as serial; the seed keeps "1" for finished. */
	static String finishFlag(Book b) {
		return "1".equals(b.isfinish) ? "0" : "1";
	}

	List<Map<String, Object>> bookList(List<Book> list, String base) {
		return list.stream().map(b -> bookJson(b, base)).collect(Collectors.toList());
	}

	Map<String, Object> detailJson(Book b, String base) {
		Map<String, Object> m = bookJson(b, base);
		m.put("code", ContentServer.OK);
		m.put("uid", b.wid);
		m.put("chapter_num", String.valueOf(b.chapters.size()));
		m.put("words", String.valueOf(words(b)));
		m.put("collect", String.valueOf(collects(b)));
		m.put("recomm", String.valueOf(b.recomm));
		m.put("price", String.valueOf(b.unit));
		m.put("first_cid", String.valueOf(b.chapters.get(0).id));
		m.put("last_cid", String.valueOf(b.chapters.get(b.chapters.size() - 1).id));
		m.put("donate", String.valueOf(rewards.stream().filter(r -> r.bid.equals(b.bid)).count()));
		m.put("fen", String.valueOf(rewards.stream().filter(r -> r.bid.equals(b.bid)).map(r -> r.uid).distinct().count()));
		return m;
	}

	String name(String uid) {
		User u = user(uid);
		return u == null ? "" : u.username;
	}

	String avatar(String uid, String base) {
		User u = user(uid);
		return u == null || u.avatarVersion == 0 ? "" : base + "img/avatar/" + uid + ".png?v=" + u.avatarVersion;
	}

	String bigpic(User u, String base) {
		return "".equals(u.bg_id) ? "" : base + "img/bg/" + u.bg_id + ".png";
	}

	/** The user's profile; "id", "uid" and "" all carry the uid, as the app's parsers read each. */
	Map<String, Object> userJson(User u, String base) {
		String month = today().substring(0, 7);
		return obj("code", ContentServer.OK, "msg", "", "id", u.uid, "uid", u.uid, "", u.uid, "app_uid", u.uid,
				"username", u.username, "score", String.valueOf(u.score), "money", String.valueOf(u.money),
				"readpoint", String.valueOf(u.readpoint), "signature", u.signature, "avatar", avatar(u.uid, base),
				"vipname", u.vipname, "viplv", u.viplv, "ranklv", u.ranklv, "lv", u.ranklv, "vip", u.viplv,
				"follow_count", String.valueOf(u.follows.size()), "sex", u.sex, "bigpic", bigpic(u, base),
				"tag", u.tag, "dark", u.dark, "bg_id", u.bg_id, "email", u.email, "phone", u.phone,
				"month_sign", String.valueOf(u.signDays.stream().filter(d -> d.startsWith(month)).count()),
				"sign_count", String.valueOf(u.signDays.size()));
	}

	Map<String, Object> rankUserJson(User u, String base) {
		return obj("uid", u.uid, "username", u.username, "score", String.valueOf(u.score),
				"avatar", avatar(u.uid, base), "lv", u.ranklv, "vip", u.viplv);
	}

	Map<String, Object> commentJson(Comment c, String base) {
		User u = user(c.uid);
		List<Map<String, Object>> rep = c.rep.stream().map(r -> obj("id", r.id, "uid", r.uid, "uname", name(r.uid),
				"addtime", seconds(r.addtime), "content", r.content, "avatar", avatar(r.uid, base))).collect(Collectors.toList());
		return obj("id", c.id, "bid", c.bid, "uid", c.uid, "uname", name(c.uid), "avatar", avatar(c.uid, base),
				"title", c.title, "content", c.content, "addtime", seconds(c.addtime), "istop", c.istop, "isposts", "0",
				"repcount", String.valueOf(c.rep.size()), "praise_num", String.valueOf(c.praise.size()),
				"lv", u == null ? "1" : u.ranklv, "source", c.source, "rep", rep);
	}

	Map<String, Object> chapterJson(Chapter c, User u) {
		return obj("id", String.valueOf(c.id), "title", c.title, "sort", String.valueOf(c.sort),
				"isfree", c.free ? "1" : "0", "price", c.free ? 0 : c.price, "size", String.valueOf(c.text.length()),
				"buy", u != null && u.bought.contains(c.id) ? 1 : 0);
	}
}
