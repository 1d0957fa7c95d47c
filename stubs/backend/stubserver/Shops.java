/*
 * Stand-in for the shop's backend server: the catalogue. Shops, their categories, goods with SKUs and
 * advert pictures are read from stubs/backend/catalogue.json (or the file the system property
 * backend.catalogue names); distance, delivery time, opening state and favourites are worked out per
 * request. Also search and goods advisories (questions and answers).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailRes;
import com.lorbetro.app.bean.search.AdImgRes;
import com.lorbetro.app.bean.search.IndexRes;
import com.lorbetro.app.bean.search.SearchGoodsReq;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.bean.shop.DistanceTimeRule;
import com.lorbetro.app.bean.shop.FindShopGoodsReq;
import com.lorbetro.app.bean.shop.ShopCategoryRes;
import com.lorbetro.app.bean.shop.index.GetShopInfoReq;
import com.lorbetro.app.bean.shop.index.ShopInfoRes;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Accounts.User;
import stubserver.Backend.Fail;

import static stubserver.Backend.gson;
import static stubserver.Backend.routes;

/**
 * Holds the catalogue in static maps that reset() fills from JSON, replacing whatever was loaded
 * before; the handlers registered by routes() then read these maps. While loading, reset() does
 * three things: it sorts each shop's delivery rules by distance so deliveryTime can return the
 * first rule that covers a distance; it re-keys SKU rows by SKU.getSkuHashKey of their property
 * values; and it gives goods without upDays the age NEW_DAYS + 1, so they never count as new. Each
 * view method starts from Backend.copy of the stored object and fills in the per-caller fields:
 * distance, delivery and arrival time, favourite flags, and the shop's opening state. Opening is
 * judged by comparing the current HHmm string with businessStart and businessEnd as text. Listings
 * pass through goodsOf, then ordered, then views, and are paged by Backend.page. An unknown
 * position (km of -1) counts as nearby. An advisory's id is its 1-based index in the advisories
 * list.
 */
public final class Shops {

	static final Map<Long, Shop> shops = new LinkedHashMap<>();
	static final Map<Long, Goods> goods = new LinkedHashMap<>();
	/** Days since each goods went on the shelf. */
	static final Map<Long, Integer> upDays = new HashMap<>();
	static final Map<Long, JsonObject> categories = new LinkedHashMap<>();
	static final List<AdImgRes> ads = new ArrayList<>();
	static final Set<String> images = new HashSet<>();
	static final List<JsonObject> advisories = new ArrayList<>();
	/** Goods counted as new on a shop's home page: on the shelf for at most this many days. */
	static final int NEW_DAYS = 30;

	private Shops() {
	}

	static void reset() {
		shops.clear();
		goods.clear();
		upDays.clear();
		categories.clear();
		ads.clear();
		images.clear();
		advisories.clear();
		JsonObject c;
		String file = System.getProperty("backend.catalogue", "stubs/backend/catalogue.json");
		try (InputStream in = new File(file).exists() ? Files.newInputStream(new File(file).toPath()) : Shops.class.getResourceAsStream("/catalogue.json");
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			c = gson.fromJson(reader, JsonObject.class);
		} catch (Exception e) {
			throw new IllegalStateException("catalogue " + file, e);
		}
		for (JsonElement e : c.getAsJsonArray("shops")) {
			Shop s = gson.fromJson(e, Shop.class);
			s.distanceTimeRules.sort(Comparator.comparingDouble(r -> r.distance));
			shops.put(s.sid, s);
			images.add(s.ico);
		}
		for (JsonElement e : c.getAsJsonArray("categories"))
			categories.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
		for (JsonElement e : c.getAsJsonArray("goods")) {
			Goods g = gson.fromJson(e, Goods.class);
			if (g.sku != null) {
				List<SKU.Row> rows = new ArrayList<>(g.sku.rows.values());
				g.sku.rows.clear();
				for (SKU.Row row : rows)
					g.sku.rows.put(SKU.getSkuHashKey(row.dynamicPropsValues), row);
				g.stock = g.sku.getSumStock();
			}
			JsonObject cat = categories.get(g.shopCateId);
			g.shopCategory = cat == null ? null : cat.get("name").getAsString();
			goods.put(g.gid, g);
			upDays.put(g.gid, e.getAsJsonObject().has("upDays") ? e.getAsJsonObject().get("upDays").getAsInt() : NEW_DAYS + 1);
			for (String img : new String[] { g.img1, g.img2, g.img3, g.img4 })
				if (img != null)
					images.add(img);
		}
		for (JsonElement e : c.getAsJsonArray("ads")) {
			AdImgRes ad = gson.fromJson(e, AdImgRes.class);
			ads.add(ad);
			images.add(ad.img);
		}
	}

	static Shop shop(long sid) {
		Shop s = shops.get(sid);
		if (s == null)
			throw new Fail("S_NOT_EXIST", "店铺不存在");
		return s;
	}

	static Goods goods(long gid) {
		Goods g = goods.get(gid);
		if (g == null)
			throw new Fail("G_NOT_EXIST", "商品不存在");
		return g;
	}

	/** Great-circle distance in km; -1 when a position is unknown. */
	static double km(Geography a, Geography b) {
		if (a == null || b == null || a.latitude == null || a.longitude == null || b.latitude == null || b.longitude == null)
			return -1;
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(h));
	}

	/** Minutes to deliver over the distance by the shop's rules; 0 out of range, -1 unknown. */
	static int deliveryTime(Shop s, double km) {
		if (km < 0)
			return -1;
		for (DistanceTimeRule r : s.distanceTimeRules)
			if (km <= r.distance)
				return r.deliveryTime;
		return 0;
	}

	static boolean nearby(Shop s, Geography geo) {
		double km = km(geo, s.geography);
		return km < 0 || s.scoverage <= 0 || km <= s.scoverage;
	}

	static boolean onShelf(Goods g) {
		return g.status == 2 && shops.containsKey(g.sid);
	}

	static Shop view(Shop stored, User u, Geography geo) {
		Shop s = Backend.copy(stored);
		double km = km(geo, s.geography);
		s.distance = Math.max(0, km);
		s.deliveryTime = deliveryTime(s, km);
		s.isFavourite = (byte) (u != null && u.favouriteShops.contains(s.sid) ? 1 : 0);
		s.favouriteCount = 0;
		for (User any : Accounts.users.values())
			s.favouriteCount += any.favouriteShops.contains(s.sid) ? 1 : 0;
		s.goodsCount = goodsOf(s.sid, Shops::onShelf).size();
		Calendar now = Calendar.getInstance();
		String hhmm = String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		s.businessStatus = (byte) (s.businessStart.compareTo(hhmm) <= 0 && hhmm.compareTo(s.businessEnd) <= 0 ? 1 : 0);
		return s;
	}

	static Goods view(Goods stored, User u, Geography geo) {
		Goods g = Backend.copy(stored);
		g.isFavourite = (byte) (u != null && u.favouriteGoods.contains(g.gid) ? 1 : 0);
		g.deliveryTime = deliveryTime(shops.get(g.sid), km(geo, shops.get(g.sid).geography));
		g.arrivalTime = g.deliveryTime > 0 ? System.currentTimeMillis() + g.deliveryTime * 60000L : -1;
		return g;
	}

	private static List<Goods> goodsOf(long sid, Predicate<Goods> filter) {
		List<Goods> list = new ArrayList<>();
		for (Goods g : goods.values())
			if ((sid == 0 || g.sid == sid) && filter.test(g))
				list.add(g);
		return list;
	}

	/** Filters and sorts by BSConstant.GoodsOrderBy: 0 as listed, 1 sales, 2 and 3 price, 4 new on the shelf, 5 promotion. */
	private static List<Goods> ordered(List<Goods> list, int orderBy) {
		if (orderBy == 4)
			list.removeIf(g -> upDays.get(g.gid) > NEW_DAYS);
		if (orderBy == 5)
			list.removeIf(g -> g.isPromotion != 1);
		if (orderBy == 1)
			list.sort(Comparator.comparingInt((Goods g) -> -g.sell));
		if (orderBy == 2 || orderBy == 3)
			list.sort(Comparator.comparingDouble((Goods g) -> orderBy == 2 ? g.price : -g.price));
		if (orderBy == 4)
			list.sort(Comparator.comparingInt((Goods g) -> upDays.get(g.gid)));
		return list;
	}

	private static List<Goods> views(List<Goods> list, User u, Geography geo) {
		List<Goods> res = new ArrayList<>();
		for (Goods g : list)
			res.add(view(g, u, geo));
		return res;
	}

	private static List<Shop> shopsNearby(Geography geo, String keyword, User u) {
		List<Shop> list = new ArrayList<>();
		for (Shop s : shops.values())
			if (nearby(s, geo) && (keyword == null || s.name.toLowerCase().contains(keyword.toLowerCase())))
				list.add(view(s, u, geo));
		list.sort(Comparator.comparingDouble(s -> s.distance));
		return list;
	}

	private static List<Goods> searchGoods(SearchGoodsReq req, Predicate<Goods> filter, User u) {
		Geography geo = req.sid == 0 ? req.geography : null;
		List<Goods> list = goodsOf(req.sid, g -> onShelf(g) && nearby(shops.get(g.sid), geo) && filter.test(g));
		return views(ordered(list, req.orderBy), u, geo);
	}

	private static Set<Long> withChildren(long cid) {
		Set<Long> ids = new LinkedHashSet<>();
		ids.add(cid);
		for (JsonObject cat : categories.values())
			if (cat.get("pid").getAsLong() == cid)
				ids.add(cat.get("id").getAsLong());
		return ids;
	}

	static void routes() {
		routes.put("shop/get.api", c -> view(shop(c.id()), c.userOrNull(), null));
		routes.put("shop/home.api", c -> {
			GetShopInfoReq req = c.body(GetShopInfoReq.class);
			ShopInfoRes res = new ShopInfoRes();
			res.shop = view(shop(req.sid), c.userOrNull(), req.geography);
			List<Goods> all = goodsOf(req.sid, Shops::onShelf);
			res.allGoodsCount = all.size();
			res.preferentialGoodsCount = ordered(new ArrayList<>(all), 5).size();
			res.newStockGoodsCount = ordered(new ArrayList<>(all), 4).size();
			List<Goods> prom = ordered(new ArrayList<>(all), 5);
			res.promotionGoods = views(prom.subList(0, Math.min(4, prom.size())), c.userOrNull(), req.geography);
			List<Goods> hot = ordered(new ArrayList<>(all), 1);
			res.recommendGoods = views(hot.subList(0, Math.min(6, hot.size())), c.userOrNull(), req.geography);
			for (Orders.Evaluation e : Orders.evaluations.values())
				if (e.sid == req.sid) {
					int sum = e.res.speed + e.res.quality + e.res.attitude;
					if (sum > 0)
						res.excellentCount++;
					else if (sum == 0)
						res.qualifiedCount++;
					else
						res.badCount++;
				}
			return res;
		});
		routes.put("shop/findGoods.api", c -> {
			JsonObject json = c.json();
			FindShopGoodsReq req = gson.fromJson(json, FindShopGoodsReq.class);
			shop(req.sid);
			Set<Long> cids = withChildren(req.cid);
			List<Goods> list = goodsOf(req.sid, g -> onShelf(g) && (req.cid == 0 || cids.contains(g.shopCateId)));
			return Backend.page(views(ordered(list, req.orderBy), c.userOrNull(), null), json.get("page"));
		});
		routes.put("category/find.api", c -> {
			long sid = c.id();
			ArrayList<ShopCategoryRes> list = new ArrayList<>();
			for (JsonObject cat : categories.values())
				if (cat.get("sid").getAsLong() == sid)
					list.add(gson.fromJson(cat, ShopCategoryRes.class));
			return list;
		});
		routes.put("goods/get.api", c -> {
			GetGoodsDetailReq req = c.body(GetGoodsDetailReq.class);
			User u = c.userOrNull();
			Goods g = goods(req.gid);
			if (u != null)
				Accounts.footprint(u, g.gid);
			GetGoodsDetailRes res = new GetGoodsDetailRes();
			res.setGoodsInfo(view(g, u, req.geography));
			res.setShop(view(shop(g.sid), u, req.geography));
			return res;
		});
		routes.put("goods/getSku.api", c -> goods(c.id()).sku);

		routes.put("search/countShops.api", c -> shopsNearby(c.body(Geography.class), null, null).size());
		routes.put("search/searchShop.api", c -> {
			JsonObject json = c.json();
			SearchShopsReq req = gson.fromJson(json, SearchShopsReq.class);
			return Backend.page(shopsNearby(req.geography, req.keyword == null ? "" : req.keyword.trim(), c.userOrNull()), json.get("page"));
		});
		routes.put("search/index.api", c -> {
			JsonObject json = c.json();
			SearchShopsReq req = gson.fromJson(json, SearchShopsReq.class);
			List<Shop> prom = shopsNearby(req.geography, null, c.userOrNull());
			prom.removeIf(s -> s.promotionInfo == null);
			IndexRes res = new IndexRes();
			res.adImgs = ads;
			res.promShops = Backend.page(prom, json.get("page"));
			return res;
		});
		routes.put("search/suggest.api", c -> {
			String keyword = c.text().trim().toLowerCase();
			Set<String> names = new LinkedHashSet<>();
			for (Goods g : goods.values())
				if (!keyword.isEmpty() && names.size() < 10 && onShelf(g) && g.name.toLowerCase().contains(keyword))
					names.add(g.name);
			return new ArrayList<>(names);
		});
		routes.put("search/searchGoods.api", c -> {
			JsonObject json = c.json();
			SearchGoodsReq req = gson.fromJson(json, SearchGoodsReq.class);
			String keyword = req.keyword == null ? "" : req.keyword.trim().toLowerCase();
			List<Goods> list = searchGoods(req, g -> req.sn != null ? req.sn.equals(g.sn) : g.name.toLowerCase().contains(keyword), c.userOrNull());
			return Backend.page(list, json.get("page"));
		});
		routes.put("search/findHot.api", c -> {
			JsonObject json = c.json();
			SearchGoodsReq req = gson.fromJson(json, SearchGoodsReq.class);
			req.orderBy = 1;
			return Backend.page(searchGoods(req, g -> g.sell > 0, c.userOrNull()), json.get("page"));
		});
		routes.put("search/findProm.api", c -> {
			JsonObject json = c.json();
			SearchGoodsReq req = gson.fromJson(json, SearchGoodsReq.class);
			return Backend.page(searchGoods(req, g -> g.isPromotion == 1, c.userOrNull()), json.get("page"));
		});

		// Goods advisories: {"gid","content"} asks, {"id","content"} answers, {"gid","page"} lists.
		routes.put("advisory/save.api", c -> {
			JsonObject req = c.json();
			User u = c.user();
			Goods g = goods(req.get("gid").getAsLong());
			if (!req.has("content") || req.get("content").getAsString().trim().isEmpty())
				throw new Fail("-2", "咨询内容不能为空");
			JsonObject a = new JsonObject();
			a.addProperty("id", advisories.size() + 1);
			a.addProperty("gid", g.gid);
			a.addProperty("content", req.get("content").getAsString());
			a.addProperty("userNickName", u.nickName != null ? u.nickName : u.phone);
			a.addProperty("createTime", System.currentTimeMillis());
			advisories.add(a);
			return null;
		});
		routes.put("advisory/reply.api", c -> {
			JsonObject req = c.json();
			c.user();
			int id = req.get("id").getAsInt();
			if (id < 1 || id > advisories.size() || !req.has("content"))
				throw new Fail("-2", "参数错误");
			JsonObject reply = new JsonObject();
			reply.addProperty("id", id);
			reply.addProperty("content", req.get("content").getAsString());
			reply.addProperty("replyTime", System.currentTimeMillis());
			advisories.get(id - 1).add("reply", reply);
			return reply;
		});
		routes.put("advisory/find.api", c -> {
			JsonObject req = c.json();
			long gid = req.get("gid").getAsLong();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject a : advisories)
				if (a.get("gid").getAsLong() == gid)
					found.add(0, a);
			return Backend.page(found, req.get("page"));
		});
	}
}
