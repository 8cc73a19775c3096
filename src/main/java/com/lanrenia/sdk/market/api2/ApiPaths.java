/*
 * Endpoint constants, built once by appending fixed paths to the server_url setting.
 */
package com.lanrenia.sdk.market.api2;

/**
 * The server's URLs, under the server_url setting. MarketSdk.init must have run first.
 */
public class ApiPaths {
    /**
     * Evaluated at class load. If MarketSdk.init has not loaded the config yet, getConfigValue
     * returns "" and every URL becomes a bare path such as "/cps/login", fixed for the life of the
     * process.
     */
    private static final String BASE = MarketSdk.getConfigValue("server_url");

    public static final String INSTALL_URL = BASE + "/cps/install";
    public static final String LOGIN_URL = BASE + "/cps/login";
    public static final String PAY_URL = BASE + "/cps/pay";
    public static final String ROLE_URL = BASE + "/cps/role";
    public static final String EVENT_URL = BASE + "/event";
    public static final String USER_INFO = BASE + "/user/info";
    public static final String LOGIN_VERIFY = BASE + "/user/verify";
    public static final String CREATE_ORDER = BASE + "/order/create";
    public static final String QUERY_ORDER = BASE + "/order/query";
}
