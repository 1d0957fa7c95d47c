/*
 * Each helper fails the calling test by assertion when the server refuses the call, so a test
 * never goes on with a missing seed or an unread list.
 */
package com.lorbetro.app.ui.site;

import static org.junit.Assert.assertTrue;

import com.lorbetro.app.api.RestSite_;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.site.SiteVO;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The signed-in user's saved addresses on the backend replacement, through the app's own client. */
public final class Sites {

	/**
	 * Holds static helpers only and is never instantiated.
	 */
	private Sites() {
	}

	/** Saves an address in 杭州市西湖区 as a test's starting point. */
	public static void save(String detail, String fullname, String mobile, byte isDefault, double lat, double lng) {
		SiteVO site = new SiteVO();
		site.province = "浙江省";
		site.city = "杭州市";
		site.district = "西湖区";
		site.addressDetail = detail;
		site.fullname = fullname;
		site.mobile = mobile;
		site.isDefault = isDefault;
		site.latitude = lat;
		site.longitude = lng;
		// Only the fields a test varies are parameters, and the region is always the same.
		assertTrue(new RestSite_(RuntimeEnvironment.getApplication()).save(site).success());
	}

	/**
	 * Returns the list in the server's order, and tests index into it by position, for example
	 * get(1) for the second address saved.
	 */
	public static List<SiteVO> saved() {
		RestRes<List<SiteVO>> res = new RestSite_(RuntimeEnvironment.getApplication()).find();
		assertTrue(res.success());
		return res.getData();
	}
}
