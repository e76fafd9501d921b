package com.zenratia.couplezip.lock;

/** A promoted app for the home screen's left tile. */
public class HomeStaticLeftClass {
	String app_name, app_package_name, app_icon_url;
}
