/*
 * Stand-in for the shop's backend server: trade. The cart, orders from creation through confirm,
 * delivery, signing or cancelling (status values of BSConstant.OrderStatus), returns, complaints and
 * evaluations, with the stock they take and give back.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.cart.DeleteCartReq;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.cart.GoodsInCart;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Prop;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.complaint.CloseComplaintReq;
import com.lorbetro.app.bean.complaint.ComplaintRes;
import com.lorbetro.app.bean.complaint.SaveComplaintReq;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.bean.evaluate.UpdateShopEvaluateReq;
import com.lorbetro.app.bean.order.ApplyReturnReplaceReq;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bean.order.CreateOrdersRes;
import com.lorbetro.app.bean.order.FindReturnsDetail;
import com.lorbetro.app.bean.order.FindReturnsRes;
import com.lorbetro.app.bean.order.UpdateGoodsInCartReq;
import com.lorbetro.app.bean.order.UpdateGoodsInCartRes;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.bean.shop.FindShopEvaluateReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubserver.Accounts.User;
import stubserver.Backend.Call;
import stubserver.Backend.Fail;

import static stubserver.Backend.routes;

public final class Orders {

	static final class CartLine {
		long id, uid, gid;
		List<String> values;
		int count;
	}

	/** An order as stored, with the SKU values of each line (to give stock back). */
	static final class Entry {
		long uid;
		OrderDetail d;
		List<List<String>> values = new ArrayList<>();
		List<FindReturnsRes> returns = new ArrayList<>();
		/** The order's complaint: one at most. */
		ComplaintRes complaint;
	}

	static final class Evaluation {
		long oid, sid, uid;
		ShopEvaluateRes res;
	}

	static final Map<Long, CartLine> cart = new LinkedHashMap<>();
	static final Map<Long, Entry> orders = new LinkedHashMap<>();
	static final Map<Long, Evaluation> evaluations = new LinkedHashMap<>();
	static long nextCartId, nextOrderId, nextLineId, nextComplaintId, nextEvaluationId;

	private Orders() {
	}

	static void reset() {
		cart.clear();
		orders.clear();
		evaluations.clear();
		nextCartId = nextOrderId = nextLineId = nextComplaintId = nextEvaluationId = 1;
	}

	private static boolean hasSku(Goods g) {
		return g.sku != null && !g.sku.rows.isEmpty();
	}

	/** The SKU row the values choose; -2 when goods with SKUs get no valid choice. */
	private static SKU.Row row(Goods g, List<String> values) {
		if (!hasSku(g))
			return null;
		SKU.Row row = values == null ? null : g.sku.getRow(values);
		if (row == null)
			throw new Fail("-2", "请选择商品规格");
		return row;
	}

	private static int stock(Goods g, List<String> values) {
		return hasSku(g) ? row(g, values).fixedProp.stock : g.stock;
	}

	private static void take(Goods g, List<String> values, int n) {
		if (hasSku(g)) {
			row(g, values).fixedProp.stock -= n;
			g.stock = g.sku.getSumStock();
		} else {
			g.stock -= n;
		}
	}

	/** The goods as this line sells them: price, old price and stock of the chosen SKU row. */
	private static Goods lineGoods(Goods stored, List<String> values, User u) {
		Goods g = Shops.view(stored, u, null);
		SKU.Row row = row(stored, values);
		if (row != null) {
			g.price = row.fixedProp.price >= 0 ? row.fixedProp.price : g.price;
			g.oldPrice = row.fixedProp.oldPrice;
			g.stock = row.fixedProp.stock;
		}
		return g;
	}

	private static List<Prop> props(Goods g, List<String> values) {
		List<Prop> props = new ArrayList<>();
		for (int i = 0; hasSku(g) && i < g.sku.dynamicProps.size(); i++) {
			Prop p = new Prop();
			p.name = g.sku.dynamicProps.get(i).name;
			p.values = new String[] { values.get(i) };
			props.add(p);
		}
		return props;
	}

	private static CartLine line(Call c, long id) {
		CartLine line = cart.get(id);
		if (line == null || line.uid != c.user().id)
			throw new Fail("C_NOT_EXIST", "购物车中没有该商品");
		return line;
	}

	static Entry get(long oid) {
		Entry e = orders.get(oid);
		if (e == null)
			throw new Fail("O_NOT_EXIST", "订单不存在");
		return e;
	}

	private static Entry mine(Call c, long oid) {
		Entry e = get(oid);
		if (e.uid != c.user().id)
			throw new Fail("O_NOT_EXIST", "订单不存在");
		return e;
	}

	static List<Entry> of(long uid) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : orders.values())
			if (e.uid == uid)
				list.add(0, e);
		return list;
	}

	private static boolean in(byte status, int... values) {
		for (int v : values)
			if (status == v)
				return true;
		return false;
	}

	private static void require(boolean ok, String flag) {
		if (!ok)
			throw new Fail(flag, "当前状态不允许此操作");
	}

	/** The order as the client reads it, with the flags that follow from its state. */
	static OrderDetail view(Entry e) {
		OrderDetail d = Backend.copy(e.d);
		d.isTimeout = (byte) (in(d.status, 3, 4) && d.arriveTime > 0 && System.currentTimeMillis() > d.arriveTime ? 1 : 0);
		d.isAllowReturnReplace = (byte) (in(d.status, 5, 9) ? 1 : 0);
		d.isAllowEvaluate = (byte) (d.evaluateStatus == 1 && in(d.status, 5, 8, 9) ? 1 : 0);
		d.isAllowComplaint = (byte) (d.complaintStatus == 0 && in(d.status, 3, 4, 5, 7, 8, 9) ? 1 : 0);
		return d;
	}

	private static List<OrderDetail> list(Call c, int... statuses) {
		List<OrderDetail> list = new ArrayList<>();
		for (Entry e : of(c.user().id))
			if (statuses.length > 0 ? in(e.d.status, statuses) : view(e).isAllowEvaluate == 1)
				list.add(view(e));
		return list;
	}

	private static void giveBack(Entry e) {
		for (int i = 0; i < e.d.goods.size(); i++) {
			Goods g = Shops.goods.get(e.d.goods.get(i).gid);
			if (g != null)
				take(g, e.values.get(i), -e.d.goods.get(i).amount);
		}
	}

	static void sign(Entry e, byte signType) {
		require(e.d.status == 4, "O_STATUS_ERROR");
		e.d.status = 5;
		e.d.signType = signType;
		e.d.signTime = System.currentTimeMillis();
		e.d.evaluateStatus = 1;
		for (OrderDetail.Goods line : e.d.goods)
			if (Shops.goods.containsKey(line.gid))
				Shops.goods.get(line.gid).sell += line.amount;
	}

	static void deliver(long oid, String name, String tel) {
		Entry e = get(oid);
		require(e.d.status == 3, "O_STATUS_ERROR");
		e.d.status = 4;
		e.d.deliverlyName = name;
		e.d.deliverlyTel = tel;
		if (e.d.isAppointment == 0 && e.d.deliveryTime > 0)
			e.d.arriveTime = System.currentTimeMillis() + e.d.deliveryTime * 60000L;
	}

	static void reject(long oid, String reason) {
		Entry e = get(oid);
		require(in(e.d.status, 1, 3), "O_STATUS_ERROR");
		e.d.status = 7;
		e.d.rejectReason = reason;
		giveBack(e);
	}

	private static FindReturnsRes openReturn(Entry e) {
		FindReturnsRes r = e.returns.isEmpty() ? null : e.returns.get(e.returns.size() - 1);
		require(r != null && r.hasFinished == 0, "R_STATUS_ERROR");
		return r;
	}

	private static void returnStep(Entry e, FindReturnsRes r, int dealStatus, String remark) {
		r.dealStatus = (byte) dealStatus;
		e.d.returnStatus = (byte) dealStatus;
		r.hasFinished = (byte) (dealStatus >= 3 ? 1 : 0);
		FindReturnsDetail step = new FindReturnsDetail();
		step.dealStatus = (byte) dealStatus;
		step.operateTime = System.currentTimeMillis();
		step.remark = remark;
		r.details.add(step);
	}

	static void returnPickUp(long oid, String name, String tel) {
		Entry e = get(oid);
		FindReturnsRes r = openReturn(e);
		require(r.dealStatus == 1, "R_STATUS_ERROR");
		r.deliverlyName = name;
		r.deliverlyTel = tel;
		returnStep(e, r, 2, name + " " + tel);
	}

	static void returnReject(long oid, String reason) {
		Entry e = get(oid);
		FindReturnsRes r = openReturn(e);
		require(r.dealStatus == 1, "R_STATUS_ERROR");
		r.rejectReason = reason;
		returnStep(e, r, 3, reason);
		e.d.status = 5;
	}

	static void answerComplaint(long oid, String result) {
		Entry e = get(oid);
		ComplaintRes cp = e.complaint;
		require(cp != null && cp.status == 1, "CP_STATUS_ERROR");
		cp.status = 2;
		cp.result = result;
		cp.finishTime = System.currentTimeMillis();
		e.d.complaintStatus = 2;
	}

	private static Entry byComplaint(Call c, long id) {
		for (Entry e : orders.values())
			if (e.uid == c.user().id && e.complaint != null && e.complaint.id == id)
				return e;
		return null;
	}

	private static Evaluation evaluation(long id, User u) {
		Evaluation ev = evaluations.get(id);
		if (ev == null || ev.uid != u.id)
			throw new Fail("E_NOT_ALLOWED", "评价不存在");
		return ev;
	}

	private static void scores(int... scores) {
		for (int s : scores)
			if (s < -1 || s > 1)
				throw new Fail("-2", "评分不正确");
	}

	/** The evaluation with the author's current name and picture, unless it was anonymous. */
	private static ShopEvaluateRes show(Evaluation ev) {
		ShopEvaluateRes res = Backend.copy(ev.res);
		User author = Accounts.users.get(ev.uid);
		if (ev.res.isAnonymity != 1 && author != null) {
			res.head = author.head;
			res.userNickName = author.nickName != null ? author.nickName : author.phone;
		}
		return res;
	}

	static void routes() {
		routes.put("cart/add.api", c -> {
			AddGoodsIntoCartReq req = c.body(AddGoodsIntoCartReq.class);
			User u = c.user();
			Goods g = Shops.goods(req.gid);
			if (!Shops.onShelf(g))
				throw new Fail("G_NOT_EXIST", "商品已下架");
			List<String> values = hasSku(g) ? req.skuInfo : null;
			if (req.count < 1)
				throw new Fail("-2", "数量不正确");
			CartLine line = null;
			for (CartLine l : cart.values())
				if (l.uid == u.id && l.gid == g.gid && Objects.equals(l.values, values))
					line = l;
			int count = req.count + (line == null ? 0 : line.count);
			if (count > stock(g, values))
				throw new Fail("G_STOCK_NOT_ENOUGH", "库存不足");
			if (line == null) {
				line = new CartLine();
				line.id = nextCartId++;
				line.uid = u.id;
				line.gid = g.gid;
				line.values = values;
				cart.put(line.id, line);
			}
			line.count = count;
			return null;
		});
		routes.put("cart/update.api", c -> {
			UpdateGoodsInCartReq req = c.body(UpdateGoodsInCartReq.class);
			CartLine line = line(c, req.cartId);
			if (req.count < 1)
				throw new Fail("-2", "数量不正确");
			line.count = Math.max(1, Math.min(req.count, stock(Shops.goods(line.gid), line.values)));
			UpdateGoodsInCartRes res = new UpdateGoodsInCartRes();
			res.cartId = line.id;
			res.count = line.count;
			return res;
		});
		routes.put("cart/del.api", c -> {
			DeleteCartReq req = c.body(DeleteCartReq.class);
			long uid = c.user().id;
			if (req.type == 1)
				cart.remove(line(c, req.id).id);
			else if (req.type == 2 || req.type == 3)
				cart.values().removeIf(l -> l.uid == uid && (req.type == 3 || Shops.goods.get(l.gid).sid == req.id));
			else
				throw new Fail("-2", "参数错误");
			return null;
		});
		routes.put("cart/find.api", c -> {
			User u = c.user();
			Map<Long, FindGoodsInCartRes> byShop = new LinkedHashMap<>();
			for (CartLine l : cart.values()) {
				if (l.uid != u.id)
					continue;
				Goods stored = Shops.goods.get(l.gid);
				FindGoodsInCartRes res = byShop.get(stored.sid);
				if (res == null) {
					Shop s = Shops.shops.get(stored.sid);
					res = new FindGoodsInCartRes();
					res.sid = s.sid;
					res.shopName = s.name;
					res.sendFee = s.sendFee;
					res.geography = s.geography;
					res.scoverage = s.scoverage;
					res.distanceTimeRules = s.distanceTimeRules;
					byShop.put(s.sid, res);
				}
				GoodsInCart item = new GoodsInCart();
				item.id = l.id;
				item.count = l.count;
				item.goodsInfo = lineGoods(stored, l.values, u);
				item.skuInfo = props(stored, l.values);
				res.goodsList.add(item);
			}
			return new ArrayList<>(byShop.values());
		});

		routes.put("order/create.api", c -> {
			CreateOrderReq req = c.body(CreateOrderReq.class);
			User u = c.user();
			if (req.sidList == null || req.sidList.isEmpty())
				throw new Fail("-2", "请选择店铺");
			CreateOrdersRes res = new CreateOrdersRes();
			Geography customer = req.geography;
			for (SiteVO site : u.sites)
				if (customer == null && site.isDefault == 1) {
					customer = new Geography(site.latitude, site.longitude);
					customer.province = site.province;
					customer.city = site.city;
					customer.district = site.district;
					customer.addressDetail = site.addressDetail;
					customer.fullname = site.fullname;
					customer.mobile = site.mobile;
				}
			for (long sid : req.sidList) {
				Shop s = Shops.shops.get(sid);
				if (s == null) {
					res.setShopNotExist(res.getShopNotExist() + 1);
					continue;
				}
				Entry e = new Entry();
				e.uid = u.id;
				OrderDetail d = e.d = new OrderDetail();
				d.goods = new ArrayList<>();
				d.goodsImgs = new ArrayList<>();
				float goodsTotal = 0, lineFees = 0;
				for (CartLine l : new ArrayList<>(cart.values())) {
					Goods g = Shops.goods.get(l.gid);
					if (l.uid != u.id || g.sid != sid)
						continue;
					int stock = Shops.onShelf(g) ? stock(g, l.values) : -1;
					if (stock < 0)
						res.setGoodsNotExist(res.getGoodsNotExist() + 1);
					else if (stock == 0)
						res.setStockIsZero(res.getStockIsZero() + 1);
					else if (stock < l.count)
						res.setStockNotEnough(res.getStockNotEnough() + 1);
					if (stock < l.count)
						continue;
					Goods sold = lineGoods(g, l.values, u);
					OrderDetail.Goods line = new OrderDetail.Goods();
					line.orderGid = nextLineId++;
					line.gid = g.gid;
					line.name = g.name;
					line.price = sold.price;
					line.oldPrice = sold.oldPrice;
					line.img = g.img1;
					line.skuInfo = props(g, l.values);
					line.amount = l.count;
					line.version = g.version;
					line.deliveryFee = g.sendFee != null && g.sendFee.goodsSendFee > 0 ? g.sendFee.goodsSendFee : 0;
					take(g, l.values, l.count);
					cart.remove(l.id);
					d.goods.add(line);
					e.values.add(l.values);
					d.goodsImgs.add(line.img);
					d.goodsAmount += line.amount;
					goodsTotal += line.price * line.amount;
					lineFees += line.deliveryFee;
				}
				if (d.goods.isEmpty())
					continue;
				// The fee as the cart shows it: each line's goods fee, plus the shop's fee under its free-delivery condition.
				float shopFee = s.sendFee != null && s.sendFee.shopSendFee > 0 && goodsTotal < s.sendFee.sendFeeCondition ? s.sendFee.shopSendFee : 0;
				d.id = nextOrderId++;
				d.sid = sid;
				d.shopName = s.name;
				d.businessStart = s.businessStart;
				d.businessEnd = s.businessEnd;
				d.status = 1;
				d.deliveryFee = lineFees + shopFee;
				d.totalPrice = goodsTotal + d.deliveryFee;
				d.createTime = System.currentTimeMillis();
				d.code = new SimpleDateFormat("yyyyMMdd").format(new Date(d.createTime)) + String.format("%06d", d.id);
				d.customerGeography = customer != null ? customer : new Geography();
				d.shopGeography = s.geography;
				d.scoverage = s.scoverage;
				d.deliveryTime = Math.max(0, Shops.deliveryTime(s, Shops.km(d.customerGeography, s.geography)));
				d.arriveTime = d.deliveryTime > 0 ? d.createTime + d.deliveryTime * 60000L : 0;
				orders.put(d.id, e);
				res.getSuccessOrderIds().add(d.id);
			}
			return res;
		});
		routes.put("order/confirm.api", c -> {
			ConfirmOrdersReq req = c.body(ConfirmOrdersReq.class);
			Entry e = mine(c, req.oid);
			require(e.d.status == 1, "O_STATUS_ERROR");
			e.d.status = 3;
			if (req.geography != null)
				e.d.customerGeography = req.geography;
			e.d.remark = req.remark;
			if (req.appointmentTime > 0) {
				e.d.isAppointment = 1;
				e.d.arriveTime = req.appointmentTime;
			}
			return null;
		});
		routes.put("order/sign.api", c -> {
			sign(mine(c, c.id()), (byte) 1);
			return null;
		});
		routes.put("order/cancel.api", c -> {
			Entry e = mine(c, c.id());
			require(in(e.d.status, 1, 3) || view(e).isTimeout == 1 && e.d.status == 4, "O_STATUS_ERROR");
			e.d.status = 6;
			giveBack(e);
			return null;
		});
		routes.put("order/get.api", c -> view(mine(c, c.json().get("oid").getAsLong())));
		routes.put("order/getForConfirm.api", c -> view(mine(c, c.id())));
		routes.put("order/findGoods.api", c -> mine(c, c.id()).d.goods);
		routes.put("order/findUnfinished.api", c -> Backend.page(list(c, 1, 2, 3, 4, 8, 10), c.json()));
		routes.put("order/findFinished.api", c -> Backend.page(list(c, 5, 6, 7, 9, 11), c.json()));
		routes.put("order/findNotEvaluated.api", c -> Backend.page(list(c), c.json()));

		routes.put("returns/apply.api", c -> {
			ApplyReturnReplaceReq req = c.body(ApplyReturnReplaceReq.class);
			Entry e = mine(c, req.oid);
			require(view(e).isAllowReturnReplace == 1, "O_STATUS_ERROR");
			List<Long> lines = new ArrayList<>();
			for (OrderDetail.Goods line : e.d.goods)
				lines.add(line.orderGid);
			if (req.orderGids == null || req.orderGids.isEmpty() || !lines.containsAll(req.orderGids))
				throw new Fail("-2", "请选择退换的商品");
			FindReturnsRes r = new FindReturnsRes();
			r.applyReason = req.applyReason;
			r.orderGids = new ArrayList<>(req.orderGids);
			r.createTime = System.currentTimeMillis();
			r.details = new ArrayList<>();
			e.returns.add(r);
			returnStep(e, r, 1, req.applyReason);
			e.d.status = 8;
			return null;
		});
		routes.put("returns/find.api", c -> {
			List<FindReturnsRes> list = new ArrayList<>(mine(c, c.id()).returns);
			java.util.Collections.reverse(list);
			return list;
		});
		routes.put("returns/confirm.api", c -> {
			Entry e = mine(c, c.id());
			FindReturnsRes r = openReturn(e);
			require(r.dealStatus == 2, "R_STATUS_ERROR");
			returnStep(e, r, 4, null);
			e.d.status = 9;
			return null;
		});

		routes.put("complaint/save.api", c -> {
			SaveComplaintReq req = c.body(SaveComplaintReq.class);
			Entry e = mine(c, req.oid);
			require(view(e).isAllowComplaint == 1, "CP_STATUS_ERROR");
			if (req.type < 0 || req.type > 3 || req.reason == null || req.reason.trim().isEmpty())
				throw new Fail("-2", "请填写投诉原因");
			ComplaintRes cp = new ComplaintRes();
			cp.id = nextComplaintId++;
			cp.type = req.type;
			cp.reason = req.reason;
			cp.status = 1;
			cp.createTime = System.currentTimeMillis();
			e.complaint = cp;
			e.d.complaintStatus = 1;
			return null;
		});
		routes.put("complaint/get.api", c -> {
			Entry e = mine(c, c.id());
			if (e.complaint == null)
				throw new Fail("-2", "该订单没有投诉");
			return e.complaint;
		});
		// The client sends the complaint's id here; an order id is taken as that order's complaint.
		routes.put("complaint/cancel.api", c -> {
			long id = c.id();
			Entry e = byComplaint(c, id);
			if (e == null)
				e = mine(c, id);
			require(e.complaint != null && e.complaint.status == 1, "CP_STATUS_ERROR");
			e.complaint.status = 4;
			e.complaint.cancelTime = System.currentTimeMillis();
			e.d.complaintStatus = 4;
			return null;
		});
		routes.put("complaint/close.api", c -> {
			CloseComplaintReq req = c.body(CloseComplaintReq.class);
			if (req.isPleased != 1 && req.isPleased != 2)
				throw new Fail("-2", "参数错误");
			Entry e = byComplaint(c, req.complaintId);
			require(e != null && e.complaint.status == 2, "CP_STATUS_ERROR");
			e.complaint.status = 3;
			e.complaint.closeBy = 1;
			e.complaint.isPleased = req.isPleased;
			e.complaint.closeTime = System.currentTimeMillis();
			e.d.complaintStatus = 3;
			return null;
		});

		routes.put("evaluate/save.api", c -> {
			SaveShopEvaluateReq req = c.body(SaveShopEvaluateReq.class);
			Entry e = mine(c, req.oid);
			require(view(e).isAllowEvaluate == 1, "E_NOT_ALLOWED");
			scores(req.speed, req.quality, req.attitude);
			Evaluation ev = new Evaluation();
			ev.oid = e.d.id;
			ev.sid = e.d.sid;
			ev.uid = e.uid;
			ev.res = new ShopEvaluateRes();
			ev.res.id = nextEvaluationId++;
			ev.res.speed = req.speed;
			ev.res.quality = req.quality;
			ev.res.attitude = req.attitude;
			ev.res.content = req.content;
			ev.res.isAnonymity = req.isAnonymity;
			ev.res.createTime = System.currentTimeMillis();
			ev.res.isAllowModify = 1;
			evaluations.put(ev.res.id, ev);
			e.d.evaluateStatus = 2;
			return null;
		});
		routes.put("evaluate/find.api", c -> {
			JsonObject json = c.json();
			FindShopEvaluateReq req = Backend.gson.fromJson(json, FindShopEvaluateReq.class);
			List<ShopEvaluateRes> list = new ArrayList<>();
			for (Evaluation ev : evaluations.values())
				if (ev.sid == req.sid)
					list.add(0, show(ev));
			return Backend.page(list, json.get("page"));
		});
		routes.put("evaluate/get.api", c -> {
			Entry e = mine(c, c.id());
			for (Evaluation ev : evaluations.values())
				if (ev.oid == e.d.id)
					return show(ev);
			throw new Fail("E_NOT_ALLOWED", "该订单还没有评价");
		});
		routes.put("evaluate/update.api", c -> {
			UpdateShopEvaluateReq req = c.body(UpdateShopEvaluateReq.class);
			Evaluation ev = evaluation(req.id == null ? 0 : req.id, c.user());
			require(ev.res.isAllowModify == 1, "E_NOT_ALLOWED");
			scores(req.speed, req.quality, req.attitude);
			ev.res.speed = req.speed;
			ev.res.quality = req.quality;
			ev.res.attitude = req.attitude;
			ev.res.content = req.content;
			ev.res.isAllowModify = 0;
			return null;
		});
	}
}
