package com.zenratia.couplezip.lock;

/** A promoted app for the home screen's right tile. */
public class HomeStaticRightClass {
	String app_name, app_package_name, app_icon_url;
}
