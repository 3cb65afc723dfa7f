package com.gallevia.babyschedule;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.chunya.babydaily";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 100;
	public static final String VERSION_NAME = "1.0.0";
	public static final String API_BASE_URL = "https://api.service.example/api/";
}
