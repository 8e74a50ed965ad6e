/*
 * Stand-in for the book side of the novel platform's content server (see ContentServer): store
 * pages, channels, ranks, categories, search, book detail, chapters and their text, purchases,
 * comments, votes and rewards. Paths match the URLs that com.normenix.reader.AppConfig builds.
 */
package server;

import server.ContentServer.Fail;
import server.ContentServer.Req;
import server.ContentServer.Route;
import server.Store.Book;
import server.Store.Chapter;
import server.Store.Comment;
import server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.ContentServer.FAIL;
import static server.ContentServer.NEED_BUY;
import static server.ContentServer.NOT_ENOUGH;
import static server.ContentServer.NO_CHAPTER;
import static server.ContentServer.OK;
import static server.Store.obj;

final class BookRoutes {

	private BookRoutes() {
	}

	static void install(Map<String, Route> m, Store s) {
		Comparator<Book> hits = Comparator.comparingInt(b -> -b.hits);
		Comparator<Book> recomm = Comparator.<Book>comparingInt(b -> -b.recomm).thenComparing(hits);
		Comparator<Book> score = Comparator.<Book>comparingInt(b -> -Store.score(b)).thenComparing(hits);
		Comparator<Book> latest = Comparator.<Book, String>comparing(b -> b.update_time).reversed();
		Comparator<Book> sales = Comparator.<Book>comparingInt(b -> -s.buyers(b)).thenComparing(hits);
		Comparator<Book> rewarded = Comparator.<Book>comparingInt(b -> -s.rewardMoney(b)).thenComparing(hits);
		Predicate<Book> all = b -> true, female = b -> "1".equals(s.pid(b)), male = b -> "2".equals(s.pid(b)),
				published = b -> "3".equals(s.pid(b)), picked = b -> b.pick, free = b -> !Store.vip(b);

		// book lists: {book_list} paged by offset and page_size
		list(m, s, "book/hot", r -> s.books(all, hits));
		list(m, s, "book/good", r -> s.books(all, score));
		list(m, s, "book/everydayHot", r -> s.books(all, recomm));
		list(m, s, "book/great", r -> s.books(b -> "1".equals(b.isfinish), score));
		list(m, s, "book/limitFree", r -> s.books(free, hits));
		list(m, s, "book/hotRecommend", r -> s.books(all, recomm));
		list(m, s, "book/latest", r -> s.books(all, latest));
		list(m, s, "book/boyHotSale", r -> s.books(male, sales));
		list(m, s, "book/publishedHotSale", r -> s.books(published, sales));
		channel(m, s, "editor", all, picked, hits, recomm, score, latest);
		channel(m, s, "boy", male, picked, hits, recomm, score, latest);
		channel(m, s, "published", published, picked, hits, recomm, score, latest);
		// ranks; "type" 1 is the month list (recommendations), 2 the all-time list (reads)
		list(m, s, "rank/female", r -> s.books(female, "1".equals(r.param("type")) ? recomm : hits));
		list(m, s, "rank/male", r -> s.books(male, "1".equals(r.param("type")) ? recomm : hits));
		list(m, s, "rank/popular", r -> s.books(all, "1".equals(r.param("type")) ? recomm : hits));
		list(m, s, "rank/publish", r -> s.books(published, hits));
		list(m, s, "rank/subscribe", r -> s.books(all, sales));
		// the rank index tabs: finished, serial, free, VIP, well rated, rewarded, new
		list(m, s, "rank/channel0", r -> s.books(b -> "1".equals(b.isfinish), hits));
		list(m, s, "rank/channel1", r -> s.books(b -> "0".equals(b.isfinish), hits));
		list(m, s, "rank/channel2", r -> s.books(free, hits));
		list(m, s, "rank/channel3", r -> s.books(Store::vip, hits));
		list(m, s, "rank/channel4", r -> s.books(all, score));
		list(m, s, "rank/channel5", r -> s.books(all, rewarded));
		list(m, s, "rank/channel6", r -> s.books(all, latest));
		list(m, s, "category/books", r -> s.books(b -> b.cate_id.equals(r.param("cid")), hits));
		// the detail sends only the author's uid: the book whose detail was asked last is the one shown, left out
		list(m, s, "book/author", r -> s.books(b -> b.wid.equals(r.param("uid")) && !b.bid.equals(s.shown), latest));
		// the other categories of the group of "cid" (the detail's own category), so never the book shown
		list(m, s, "book/similar", r -> s.books(b -> s.category(r.param("cid")) != null && !b.cate_id.equals(r.param("cid"))
				&& s.pid(b).equals(s.category(r.param("cid")).pid), hits));
		// what readers of this category read elsewhere
		list(m, s, "book/readers", r -> s.books(b -> !b.cate_id.equals(r.param("cid")), hits));
		list(m, s, "search/books", r -> search(s, r));

		m.put("search/hot", r -> {
			List<Map<String, Object>> top = s.bookList(s.books(all, hits), r.base);
			// Search_Act reads "data" into BookMeta by its field names: the word, the name and the writer shown
			for (Map<String, Object> b : top) {
				b.put("bookmeta_name", b.get("bookname"));
				b.put("bookId", b.get("bookname"));
				b.put("category", b.get("wname"));
			}
			return obj("code", OK, "success", true, "book_list", top, "data", top);
		});
		m.put("search/history", r -> {
			List<String> words = new ArrayList<>(new LinkedHashSet<>(reversed(s.searches)));
			words = words.subList(0, Math.min(10, words.size()));
			return obj("code", OK, "success", true, "keyword_list", words, "data", words);
		});

		m.put("store/index", r -> {
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("code", OK);
			a.put("recomm_1", books(s, r, s.books(picked, hits), 3));
			a.put("recomm_2", books(s, r, s.books(all, recomm), 4));
			a.put("recomm_5", books(s, r, s.books(b -> "1".equals(b.isfinish), score), 3));
			a.put("recomm_6_1", books(s, r, s.books(all, hits), 12));
			a.put("recomm_9", books(s, r, s.books(all, score), 6));
			a.put("recomm_10", books(s, r, s.books(free, latest), 3));
			a.put("recomm_11", books(s, r, s.books(all, latest), 3));
			a.put("recomm_12", books(s, r, s.books(male, hits), 4));
			a.put("recomm_13", books(s, r, s.books(female, hits), 4));
			a.put("recomm_99", books(s, r, s.books(all, sales), 3));
			// the top gallery: the welfare banner (bid 136, which MainActivity opens as the welfare page), then the picks
			List<Map<String, Object>> top = s.bookList(s.books(picked, hits), r.base);
			top.add(0, obj("bid", "136", "pic", r.base + "img/welfare.png", "cate_id", ""));
			a.put("recomm_index_1", obj("ad_info", top));
			a.put("recomm_index_2", obj("ad_info", s.bookList(s.books(b -> !b.pick, hits), r.base)));
			return a;
		});
		m.put("store/channel", r -> obj("code", OK,
				"book_list", s.bookList(r.page(s.books(all, "2".equals(r.param("type")) ? recomm : hits)), r.base),
				"ad_info", s.bookList(s.books(picked, hits), r.base),
				"cate_list", categories(s, r, null)));

		m.put("category/list", r -> {
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("code", OK);
			for (String pid : new String[] {"1", "2", "3"}) a.put("cate" + pid + "_list", categories(s, r, pid));
			a.put("cate_list", categories(s, r, null));
			return a;
		});
		m.put("category/hot", r -> {
			List<Map<String, Object>> list = categories(s, r, null);
			list.sort(Comparator.comparingInt(c -> -Integer.parseInt((String) c.get("book_count"))));
			return obj("code", OK, "cate_list", list);
		});

		m.put("book/detail", r -> {
			Book b = book(s, r);
			b.hits++;
			s.shown = b.bid;
			return s.detailJson(b, r.base);
		});
		m.put("book/update", r -> s.detailJson(book(s, r), r.base));
		m.put("chapter/list", r -> chapters(s, r));
		m.put("chapter/directory", r -> chapters(s, r));
		m.put("chapter/content", r -> r.param("cid_list").isEmpty() ? content(s, r) : contents(s, r));
		m.put("chapter/byIds", r -> contents(s, r));
		m.put("chapter/fetch", r -> contents(s, r));
		m.put("chapter/download", r -> contents(s, r));

		m.put("buy/chapter", r -> buyChapters(s, r));
		m.put("buy/book", r -> buyBook(s, r));
		m.put("buy/autoOn", r -> {
			ContentServer.login(s, r).autoBuy.add(book(s, r).bid);
			return obj("code", OK, "msg", "已开启自动订阅");
		});
		m.put("buy/autoOff", r -> {
			ContentServer.login(s, r).autoBuy.remove(book(s, r).bid);
			return obj("code", OK, "msg", "已关闭自动订阅");
		});

		m.put("comment/list", r -> comments(s, r));
		m.put("comment/book", r -> comments(s, r));
		m.put("comment/top", r -> comments(s, r));
		m.put("comment/add", r -> addComment(s, r));
		m.put("comment/post", r -> addComment(s, r));
		m.put("comment/submit", r -> addComment(s, r));
		m.put("comment/reply", r -> {
			User u = ContentServer.login(s, r);
			Comment c = s.comment(r.param("cid"));
			if (c == null) throw new Fail(FAIL, "评论不存在");
			if (r.param("content").isEmpty()) throw new Fail(FAIL, "回复内容不能为空");
			Store.Reply p = new Store.Reply();
			p.id = s.newId();
			p.uid = u.uid;
			p.content = r.param("content");
			p.addtime = Store.now();
			c.rep.add(p);
			return obj("code", OK, "msg", "回复成功");
		});
		m.put("comment/praise", r -> praise(s, r));
		m.put("comment/like", r -> praise(s, r));
		m.put("comment/mine", r -> {
			User u = ContentServer.login(s, r);
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Comment c : s.comments) {
				Book b = s.book(c.bid);
				String name = b == null ? "" : b.bookname;
				if (c.uid.equals(u.uid)) {
					mine.add(obj("id", c.id, "pid", "0", "bid", c.bid, "bookname", name, "uid", u.uid,
							"username", u.username, "title", c.title, "content", c.content, "addtime", c.addtime));
				}
				for (Store.Reply p : c.rep) {
					if (p.uid.equals(u.uid)) {
						mine.add(obj("id", p.id, "pid", c.id, "bid", c.bid, "bookname", name, "uid", u.uid,
								"username", u.username, "title", c.title, "content", p.content, "addtime", p.addtime));
					}
				}
			}
			mine.sort(Comparator.comparing(x -> (String) x.get("addtime"), Comparator.reverseOrder()));
			return obj("code", OK, "msg_list", r.page(mine));
		});

		m.put("book/vote", r -> vote(s, r));
		m.put("book/recommend", r -> {
			User u = ContentServer.login(s, r);
			Book b = book(s, r);
			if (!s.recommended.add(u.uid + "/" + b.bid + "/" + Store.today())) {
				throw new Fail(FAIL, "今天已经推荐过这本书了");
			}
			b.recomm++;
			return obj("code", OK, "msg", "推荐成功");
		});
		m.put("book/score", r -> {
			User u = ContentServer.login(s, r);
			Book b = book(s, r);
			int given = r.intParam("score", -1);
			if (given < 0 || given > 5) throw new Fail(FAIL, "评分无效");
			b.ratings.put(u.uid, given);
			return obj("code", OK, "msg", "评分成功");
		});
		m.put("reward/list", r -> {
			Book b = book(s, r);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.Reward w : reversed(s.rewards)) {
				if (!w.bid.equals(b.bid)) continue;
				Store.Tool t = s.tool(w.tool);
				list.add(obj("uid", w.uid, "username", s.name(w.uid), "avatar", s.avatar(w.uid, r.base),
						"num", String.valueOf(w.num), "toolname", t == null ? "" : t.name, "addtime", w.addtime));
			}
			return obj("code", OK, "tool_list", r.page(list));
		});
		m.put("reward/fans", r -> {
			Book b = book(s, r);
			Map<String, Integer> fee = new LinkedHashMap<>();
			for (Store.Reward w : s.rewards) if (w.bid.equals(b.bid)) fee.merge(w.uid, s.money(w), Integer::sum);
			List<Map<String, Object>> list = fee.entrySet().stream()
					.sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
					.map(e -> obj("uid", e.getKey(), "username", s.name(e.getKey()), "avatar", s.avatar(e.getKey(), r.base),
							"fee", String.valueOf(e.getValue()), "title", fanTitle(e.getValue())))
					.collect(Collectors.toList());
			return obj("code", OK, "user_list", r.page(list));
		});
	}

	// ---- helpers

	private static void list(Map<String, Route> m, Store s, String path, Function<Req, List<Book>> query) {
		m.put(path, r -> {
			List<Book> all = query.apply(r);
			return obj("code", OK, "nums", String.valueOf(all.size()), "book_list", s.bookList(r.page(all), r.base));
		});
	}

	private static void channel(Map<String, Route> m, Store s, String name, Predicate<Book> in, Predicate<Book> picked,
			Comparator<Book> hits, Comparator<Book> recomm, Comparator<Book> score, Comparator<Book> latest) {
		list(m, s, "channel/" + name + "/list", r -> s.books(in.and(picked), hits));
		list(m, s, "channel/" + name + "/recommend", r -> s.books(in, recomm));
		list(m, s, "channel/" + name + "/best", r -> s.books(in, score));
		list(m, s, "channel/" + name + "/new", r -> s.books(in, latest));
	}

	private static Map<String, Object> books(Store s, Req r, List<Book> list, int max) {
		return obj("book_list", s.bookList(list.subList(0, Math.min(max, list.size())), r.base));
	}

	private static List<Map<String, Object>> categories(Store s, Req r, String pid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.Category c : s.categories) {
			if (pid != null && !pid.equals(c.pid)) continue;
			long count = s.books.stream().filter(b -> b.cate_id.equals(c.id)).count();
			list.add(obj("id", c.id, "pid", c.pid, "catename", c.catename, "book_count", String.valueOf(count),
					"pic", r.base + "img/category/" + c.id + ".png"));
		}
		return list;
	}

	private static <T> List<T> reversed(List<T> list) {
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static List<Book> search(Store s, Req r) {
		String word = r.param("keyword");
		if (word.isEmpty()) return new ArrayList<>();
		s.searches.add(word);
		// Search_Act sends "5" for 其他, the result screen "3"
		String type = "5".equals(r.param("search_type")) ? "3" : r.param("search_type");
		return s.books(b -> "2".equals(type) ? s.name(b.wid).contains(word)
				: "3".equals(type) ? b.intro.contains(word) || s.category(b.cate_id).catename.contains(word)
				: b.bookname.contains(word), Comparator.comparingInt(b -> -b.hits));
	}

	static Book book(Store s, Req r) {
		Book b = s.book(r.param("bid"));
		if (b == null) throw new Fail(FAIL, "书籍不存在");
		return b;
	}

	/** A user who may be absent: a missing or unknown uid reads as a guest. */
	private static User guest(Store s, Req r) {
		return s.user(r.param("uid"));
	}

	private static Object chapters(Store s, Req r) {
		Book b = book(s, r);
		User u = guest(s, r);
		List<Chapter> list = new ArrayList<>(b.chapters);
		if ("desc".equals(r.param("order"))) Collections.reverse(list);
		int size = r.intParam("page_size", list.size());
		List<Chapter> page = list.subList(Math.min(list.size(), Math.max(0, r.intParam("offset", 0))), list.size());
		page = page.subList(0, Math.min(page.size(), size <= 0 ? page.size() : size));
		return obj("code", OK, "bid", b.bid, "nums", String.valueOf(b.chapters.size()), "book_type", b.book_type,
				"chapter_list", page.stream().map(c -> s.chapterJson(c, u)).collect(Collectors.toList()));
	}

	/** One chapter's text for "cid"; a paid chapter the user hasn't bought answers NEED_BUY. */
	private static Object content(Store s, Req r) {
		Chapter c = s.chapter(r.param("cid"));
		if (c == null) {
			return obj("code", NO_CHAPTER, "msg", "该章节不存在", "chapterName", "", "message", "该章节已被删除");
		}
		User u = s.user(r.param("uid"));
		if (!c.free && u == null && !r.param("uid").isEmpty()) ContentServer.login(s, r);
		if (!s.readable(u, c) && u != null && u.autoBuy.contains(c.bid) && u.money >= c.price) {
			buy(s, u, List.of(c), c.price, c.title);
		}
		if (!s.readable(u, c)) {
			return obj("code", NEED_BUY, "msg", "本章为VIP章节，订阅后即可阅读", "chapterName", c.title,
					"message", "本章为VIP章节，订阅后即可阅读", "price", String.valueOf(c.price));
		}
		return obj("code", OK, "cid", String.valueOf(c.id), "bid", c.bid, "title", c.title, "cont", c.text);
	}

	/**
	 * Texts for "cid_list" (or "chapter_id"), keyed by chapter id; chapters the named user may not read are
	 * left out. The app's batch downloads (whole book, chapter and subscribe lists) send no uid, only after
	 * its own purchase step, so a request that names no user gets every chapter it asks for.
	 */
	private static Object contents(Store s, Req r) {
		User u = guest(s, r);
		return obj("code", OK, "msg", "", "chapter_list",
				texts(s, u, r.ids(r.param("cid_list").isEmpty() ? "chapter_id" : "cid_list"), r.param("uid").isEmpty()));
	}

	private static Map<String, Object> texts(Store s, User u, List<String> ids, boolean unchecked) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (String id : ids) {
			Chapter c = s.chapter(id);
			if (c != null && (unchecked || s.readable(u, c))) map.put(id, obj("title", c.title, "cont", c.text));
		}
		return map;
	}

	private static void buy(Store s, User u, List<Chapter> list, int fee, String title) {
		u.money -= fee;
		Store.Purchase p = new Store.Purchase();
		p.uid = u.uid;
		p.bid = list.get(0).bid;
		p.cid = list.size() == 1 ? list.get(0).id : 0;
		p.fee = fee;
		p.title = title;
		p.addtime = Store.now();
		s.purchases.add(p);
		for (Chapter c : list) u.bought.add(c.id);
	}

	private static Object buyChapters(Store s, Req r) {
		User u = ContentServer.login(s, r);
		List<Chapter> want = new ArrayList<>();
		for (String id : r.ids("chapter_id")) {
			Chapter c = s.chapter(id);
			if (c == null) throw new Fail(FAIL, "章节不存在");
			if (!s.readable(u, c)) want.add(c);
		}
		int fee = want.stream().mapToInt(c -> c.price).sum();
		if (fee > u.money) {
			return obj("code", NOT_ENOUGH, "msg", "余额不足，请先充值", "money", String.valueOf(u.money),
					"need", String.valueOf(fee));
		}
		for (Chapter c : want) buy(s, u, List.of(c), c.price, c.title);
		return obj("code", OK, "msg", want.isEmpty() ? "已购买过所选章节" : "购买成功", "money", String.valueOf(u.money),
				"chapter_list", texts(s, u, r.ids("chapter_id"), false));
	}

	/** The whole book: its own price for a book sold whole (book_type 3), else its unbought chapters. */
	private static Object buyBook(Store s, Req r) {
		User u = ContentServer.login(s, r);
		Book b = book(s, r);
		List<Chapter> want = b.chapters.stream().filter(c -> !s.readable(u, c)).collect(Collectors.toList());
		if (want.isEmpty()) return obj("code", OK, "msg", "已购买全本", "money", String.valueOf(u.money));
		int fee = "3".equals(b.book_type) ? b.price : want.stream().mapToInt(c -> c.price).sum();
		if (fee > u.money) {
			return obj("code", NOT_ENOUGH, "msg", "余额不足，请先充值", "money", String.valueOf(u.money),
					"need", String.valueOf(fee));
		}
		buy(s, u, want, fee, "全本");
		return obj("code", OK, "msg", "购买成功", "money", String.valueOf(u.money));
	}

	private static Object comments(Store s, Req r) {
		Book b = book(s, r);
		List<Comment> list = s.comments.stream().filter(c -> c.bid.equals(b.bid)).collect(Collectors.toList());
		Comparator<Comment> top = Comparator.comparing(c -> "1".equals(c.istop) ? 0 : 1);
		// "order" 1 is the app's 最热 (most praised first), 0 its 最新 (pinned, then newest)
		list.sort("1".equals(r.param("order")) ? Comparator.<Comment>comparingInt(c -> -c.praise.size())
				: top.thenComparing(c -> c.addtime, Comparator.reverseOrder()));
		return obj("code", OK, "comment_count", String.valueOf(list.size()),
				"comment_list", r.page(list).stream().map(c -> s.commentJson(c, r.base)).collect(Collectors.toList()));
	}

	private static Object addComment(Store s, Req r) {
		User u = ContentServer.login(s, r);
		Book b = book(s, r);
		if (r.param("content").isEmpty()) throw new Fail(FAIL, "评论内容不能为空");
		Comment c = new Comment();
		c.id = s.newId();
		c.bid = b.bid;
		c.uid = u.uid;
		c.title = r.param("title");
		c.content = r.param("content");
		c.source = r.param("source").isEmpty() ? "2" : r.param("source");
		c.addtime = Store.now();
		s.comments.add(c);
		return obj("code", OK, "msg", "评论成功", "id", c.id);
	}

	private static Object praise(Store s, Req r) {
		User u = ContentServer.login(s, r);
		Comment c = s.comment(r.param("cid"));
		if (c == null) throw new Fail(FAIL, "评论不存在");
		if (!c.praise.add(u.uid)) throw new Fail(FAIL, "您已经赞过了");
		return obj("code", OK, "msg", "点赞成功");
	}

	/** A reward when "type" names a tool (t1 ... t9, "num" of them, paid in coins); any other type is a vote. */
	private static Object vote(Store s, Req r) {
		User u = ContentServer.login(s, r);
		Book b = book(s, r);
		Store.Tool t = s.tool(r.param("type"));
		if (t == null) {
			b.votes++;
			return obj("code", OK, "msg", "投票成功");
		}
		int num = Math.max(1, r.intParam("num", 1)), fee = t.price * num;
		if (fee > u.money) {
			return obj("code", NOT_ENOUGH, "msg", "余额不足，请先充值", "money", String.valueOf(u.money),
					"need", String.valueOf(fee));
		}
		u.money -= fee;
		Store.Reward w = new Store.Reward();
		w.uid = u.uid;
		w.bid = b.bid;
		w.tool = t.type;
		w.num = num;
		w.addtime = Store.now();
		s.rewards.add(w);
		return obj("code", OK, "msg", "打赏成功", "money", String.valueOf(u.money));
	}

	private static String fanTitle(int fee) {
		return fee >= 10000 ? "盟主" : fee >= 2000 ? "掌门" : fee >= 1000 ? "执事" : fee >= 500 ? "弟子" : "学徒";
	}
}
