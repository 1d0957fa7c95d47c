/*
 * Paged shop search result: the rowCount, pageCount, pageIndex and pageSize fields inherited from
 * SearchResult describe the page, and datas holds the ShopInfo rows for it. ShopInfo is a nested
 * serializable row with sid, name, icon, distance text, arrival time and fee text. toString joins
 * the list with the inherited paging fields.
 */
package com.lorbetro.app.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索商家信息
 * 
 */
public class SearchShopInfoRes extends SearchResult implements Serializable {

	private static final long serialVersionUID = 8991757865867624693L;

	/**
	 * Null until setDatas is called, so toString then prints datas=null and callers must check
	 * before iterating.
	 */
	private List<ShopInfo> datas;

	public List<ShopInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<ShopInfo> datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return "SearchShopInfoRes [datas=" + datas + ", rowCount=" + rowCount
				+ ", pageCount=" + pageCount + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize + "]";
	}

	/**
	 * Static nested class, so rows can be created without an enclosing SearchShopInfoRes instance.
	 */
	public static class ShopInfo implements Serializable {

		private static final long serialVersionUID = 340295118732909243L;

		private long sid;
		
		private String shopName;

		private String shopIco;
		
		/**
		 * Distance is kept as text, so any unit or formatting is fixed by whoever sets it.
		 */
		private String distance;

		private int arrivalTime;
		
		private String sendFree;

		
		public long getSid() {
			return sid;
		}

		public void setSid(long sid) {
			this.sid = sid;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getShopIco() {
			return shopIco;
		}

		public void setShopIco(String shopIco) {
			this.shopIco = shopIco;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public int getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(int arrivalTime) {
			this.arrivalTime = arrivalTime;
		}

		public String getSendFree() {
			return sendFree;
		}

		public void setSendFree(String sendFree) {
			this.sendFree = sendFree;
		}

		@Override
		public String toString() {
			return "ShopInfo [sid=" + sid + ", shopName=" + shopName + ", shopIco="
					+ shopIco + ", distance=" + distance + ", arrivalTime=" + arrivalTime + ", sendFree=" + sendFree + "]";
		}

	}
}
