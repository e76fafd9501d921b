/*
 * Holds records describing listed apps, each with a name, icon, description and package name, all
 * starting as empty strings. Two static lists, one general and one for exit, are shared across the
 * process, and anyone can read or replace them through the static accessors.
 */
package com.syvelix.lock;

import java.util.ArrayList;

public class linkclass {
	public static class AdData {
		/**
		 * Static, so one list lives for the whole process; setArrAdData swaps the reference and
		 * does not copy the entries.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		String app_name = "", app_icon = "", app_desc = "", package_name = "";

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}
	}

}
