/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry): the
 * device's position is a setting, the Java system properties baidu.location.lat, .lng, .province,
 * .city, .district, .street, .streetNumber and .locType (161: a network fix), read when a location
 * is made. Without them it is a point in Hangzhou.
 */
package com.baidu.location;

/**
 * Every getter returns a value fixed when the object is constructed, so one location never changes
 * however long it is kept.
 */
public class BDLocation {

	private final int locType = Integer.parseInt(setting("locType", "161"));
	private final double latitude = Double.parseDouble(setting("lat", "30.2741"));
	private final double longitude = Double.parseDouble(setting("lng", "120.1551"));
	private final String province = setting("province", "浙江省");
	private final String city = setting("city", "杭州市");
	private final String district = setting("district", "西湖区");
	private final String street = setting("street", "文三路");
	private final String streetNumber = setting("streetNumber", "1号");

	BDLocation() {
	}

	private static String setting(String name, String defaultValue) {
		return System.getProperty("baidu.location." + name, defaultValue);
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

}
