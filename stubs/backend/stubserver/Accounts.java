/*
 * Stand-in for the shop's backend server: accounts. Registration, the RSA key and password check,
 * captcha-checked login and logout, the profile, addresses (sites), favourites and footprints.
 * Passwords arrive as the client sends them: raw RSA (no padding) over the reversed text, in hex.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.bean.footprint.FootprintsGoodsRes;
import com.lorbetro.app.bean.site.SiteUpdate;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.UserStatisticsData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Backend.Fail;

import static stubserver.Backend.routes;

public final class Accounts {

	/** A user as the client reads it (login and user/get); the rest is the server's own. */
	public static final class User {
		public long id;
		public String loginName, nickName, head, birthday, email, phone;
		public byte sex = -1;
		public byte isAuthenticate;
		transient String password;
		transient Set<Long> favouriteGoods = new LinkedHashSet<>(), favouriteShops = new LinkedHashSet<>(), footprints = new LinkedHashSet<>();
		transient List<SiteVO> sites = new ArrayList<>();
	}

	static final Map<Long, User> users = new LinkedHashMap<>();
	static long nextId, nextSiteId;
	private static final RSAPublicKey publicKey;
	private static final RSAPrivateKey privateKey;

	static {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			java.security.KeyPair pair = generator.generateKeyPair();
			publicKey = (RSAPublicKey) pair.getPublic();
			privateKey = (RSAPrivateKey) pair.getPrivate();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private Accounts() {
	}

	static void reset() {
		users.clear();
		nextId = 1;
		nextSiteId = 1;
	}

	static User create(String phone, String password) {
		if (byAccount(phone) != null)
			throw new Fail("U_MOBILE_EXIST", "该手机号已注册");
		User u = new User();
		u.id = nextId++;
		u.phone = phone;
		u.password = password;
		users.put(u.id, u);
		return u;
	}

	/** The user whose phone, login name or e-mail is the account. */
	static User byAccount(String account) {
		for (User u : users.values())
			if (account != null && (account.equals(u.phone) || account.equals(u.loginName) || account.equalsIgnoreCase(String.valueOf(u.email))))
				return u;
		return null;
	}

	/** Undoes the client's encryption; null when the text is not a password encrypted with our key. */
	static String decrypt(String hex) {
		try {
			byte[] c = new byte[hex.length() / 2];
			for (int i = 0; i < c.length; i++)
				c[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			byte[] m = new BigInteger(1, c).modPow(privateKey.getPrivateExponent(), privateKey.getModulus()).toByteArray();
			int from = 0;
			while (from < m.length && m[from] == 0)
				from++;
			return new StringBuilder(new String(m, from, m.length - from, StandardCharsets.UTF_8)).reverse().toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes)
			s.append(String.format("%02x", b));
		return s.toString();
	}

	private static String password(String encrypted) {
		String pwd = decrypt(encrypted);
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16)
			throw new Fail("-2", "密码须为6-16位");
		return pwd;
	}

	private static String string(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	static void footprint(User u, long gid) {
		u.footprints.remove(gid);
		u.footprints.add(gid);
	}

	static <T> List<T> newestFirst(Set<T> set) {
		List<T> list = new ArrayList<>(set);
		Collections.reverse(list);
		return list;
	}

	private static SiteVO site(User u, long id) {
		for (SiteVO s : u.sites)
			if (s.id == id)
				return s;
		throw new Fail("SITE_NOT_EXIST", "地址不存在");
	}

	static void routes() {
		routes.put("login/getPK.api", c -> {
			PublicKeyRes pk = new PublicKeyRes();
			// the modulus in its plain, unsigned form
			pk.modulus = publicKey.getModulus().toString(16);
			pk.exponent = hex(publicKey.getPublicExponent().toByteArray());
			return pk;
		});
		routes.put("login/isExistForNumber.api", c -> {
			User u = byAccount(c.text());
			return u != null && c.text().equals(u.phone);
		});
		routes.put("login/register.api", c -> {
			JsonObject req = c.json();
			String phone = string(req, "phone");
			if (!phone.matches("1\\d{6,10}"))
				throw new Fail("-2", "手机号格式不正确");
			if (string(req, "vcode").trim().isEmpty())
				throw new Fail("U_VCODE_ERROR", "验证码错误");
			create(phone, password(string(req, "loginPassword")));
			return null;
		});
		routes.put("login/login.api", c -> {
			JsonObject req = c.json();
			if (c.session.captcha == null || !c.session.captcha.equalsIgnoreCase(string(req, "vcode").trim()))
				throw new Fail("U_VCODE_ERROR", "验证码错误");
			User u = byAccount(string(req, "account").trim());
			c.session.captcha = null;
			if (u == null || !u.password.equals(decrypt(string(req, "password"))))
				throw new Fail("U_NAME_PWD_ERROR", "用户名或密码错误");
			c.session.userId = u.id;
			return u;
		});
		routes.put("login/isLogin.api", c -> {
			c.user();
			return null;
		});
		routes.put("login/logout.api", c -> {
			c.session.userId = null;
			return null;
		});

		routes.put("user/get.api", c -> c.user());
		routes.put("data/getData.api", c -> {
			User u = c.user();
			UserStatisticsData data = new UserStatisticsData();
			data.setGoodsCount(u.favouriteGoods.size());
			data.setShopCount(u.favouriteShops.size());
			data.setFootprintCount(u.footprints.size());
			return data;
		});
		routes.put("user/updateBirthday.api", c -> {
			String birthday = c.text();
			if (!birthday.matches("\\d{8}"))
				throw new Fail("-2", "日期格式不正确");
			c.user().birthday = birthday;
			return null;
		});
		routes.put("user/updateEmail.api", c -> {
			String email = c.text().trim();
			if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+"))
				throw new Fail("-2", "邮箱格式不正确");
			c.user().email = email;
			return null;
		});
		routes.put("user/updateLoginPassword.api", c -> {
			User u = c.user();
			JsonObject req = c.json();
			if (!u.password.equals(decrypt(string(req, "oldPassword"))))
				throw new Fail("U_OLD_PWD_ERROR", "原密码错误");
			u.password = password(string(req, "newPassword"));
			return null;
		});
		routes.put("user/updateSex.api", c -> {
			byte sex = c.body(Byte.class);
			if (sex != 0 && sex != 1)
				throw new Fail("-2", "参数错误");
			c.user().sex = sex;
			return null;
		});
		routes.put("user/updateLoginName.api", c -> {
			User u = c.user();
			String name = c.text();
			if (u.loginName != null && !u.loginName.isEmpty())
				throw new Fail("U_LOGIN_NAME_ALREADY_SET", "用户名已设置");
			if (!name.matches("[A-Za-z][A-Za-z0-9_]{2,31}"))
				throw new Fail("-2", "用户名格式不正确");
			if (byAccount(name) != null)
				throw new Fail("U_LOGIN_NAME_EXIST", "用户名已存在");
			u.loginName = name;
			return null;
		});
		routes.put("user/updateMobileNumber.api", c -> {
			User u = c.user();
			String phone = string(c.json(), "phone");
			if (!phone.matches("1\\d{6,10}"))
				throw new Fail("-2", "手机号格式不正确");
			User other = byAccount(phone);
			if (other != null && other != u)
				throw new Fail("U_MOBILE_EXIST", "该手机号已注册");
			u.phone = phone;
			return null;
		});
		routes.put("user/updateHead.api", c -> {
			c.user().head = c.text();
			return null;
		});
		routes.put("user/updateNickName.api", c -> {
			String name = c.text();
			if (name.length() > 16)
				throw new Fail("-2", "昵称过长");
			c.user().nickName = name;
			return null;
		});

		routes.put("site/find.api", c -> c.user().sites);
		routes.put("site/save.api", c -> {
			User u = c.user();
			SiteVO site = c.body(SiteVO.class);
			if (site.latitude == null || site.longitude == null)
				throw new Fail("-2", "地址缺少位置");
			site.id = nextSiteId++;
			if (site.isDefault == 1)
				for (SiteVO s : u.sites)
					s.isDefault = 0;
			u.sites.add(site);
			return null;
		});
		routes.put("site/update.api", c -> {
			SiteUpdate req = c.body(SiteUpdate.class);
			SiteVO site = site(c.user(), req.id == null ? 0 : req.id);
			site.fullname = req.fullname;
			site.mobile = req.mobile;
			return null;
		});
		routes.put("site/del.api", c -> {
			User u = c.user();
			u.sites.remove(site(u, c.id()));
			return null;
		});
		routes.put("site/setDefault.api", c -> {
			User u = c.user();
			long id = c.id();
			SiteVO chosen = id == -1 ? null : site(u, id);
			for (SiteVO s : u.sites)
				s.isDefault = (byte) (s == chosen ? 1 : 0);
			return null;
		});

		routes.put("favourite/favouriteGoods.api", c -> {
			FavouriteGoodsReq req = c.body(FavouriteGoodsReq.class);
			User u = c.user();
			Shops.goods(req.gid);
			if (req.isFavourite == 1)
				u.favouriteGoods.add(req.gid);
			else
				u.favouriteGoods.remove(req.gid);
			return null;
		});
		routes.put("favourite/favouriteShop.api", c -> {
			FavouriteShopReq req = c.body(FavouriteShopReq.class);
			User u = c.user();
			Shops.shop(req.sid);
			if (req.isFavourite == 1)
				u.favouriteShops.add(req.sid);
			else
				u.favouriteShops.remove(req.sid);
			return null;
		});
		routes.put("favourite/findGoods.api", c -> {
			User u = c.user();
			List<Goods> list = new ArrayList<>();
			for (long gid : newestFirst(u.favouriteGoods))
				list.add(Shops.view(Shops.goods(gid), u, null));
			return Backend.page(list, c.json());
		});
		routes.put("favourite/findShop.api", c -> {
			User u = c.user();
			JsonObject req = c.json();
			com.lorbetro.app.bean.common.Geography geo = Backend.gson.fromJson(req.get("geography"), com.lorbetro.app.bean.common.Geography.class);
			List<Shop> list = new ArrayList<>();
			for (long sid : newestFirst(u.favouriteShops))
				list.add(Shops.view(Shops.shop(sid), u, geo));
			return Backend.page(list, req.get("page"));
		});
		routes.put("foots/findGoods.api", c -> {
			User u = c.user();
			FootprintsGoodsRes res = new FootprintsGoodsRes();
			res.goodsList = new ArrayList<>();
			for (long gid : newestFirst(u.footprints))
				res.goodsList.add(Shops.view(Shops.goods(gid), u, null));
			return res;
		});
	}
}
