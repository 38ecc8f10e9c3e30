/*
 * Constants only. Because many names share one key, writing under any of them overwrites the
 * others, and a reader sees whichever value was written last.
 */
package unnamed;

/**
 * Keys of the values kept through PrefUtil. The screens name the ad-network switch ("0" = primary
 * network, anything else = the alternate one) in several ways; all of those names are one key.
 */
public class PrefKeys {

    public static final String AD_TYPE = "ad_type";
    public static final String AD_MODE = AD_TYPE;
    public static final String AD_NETWORK = AD_TYPE;
    public static final String AD_PROVIDER = AD_TYPE;
    public static final String KEY_AD_TYPE = AD_TYPE;
    public static final String LAYOUT_MODE = AD_TYPE;
    public static final String SCHEDULE_MODE = AD_TYPE;
    public static final String adFlagKey = AD_TYPE;
    public static final String adModeKey = AD_TYPE;
    public static final String adNetworkKey = AD_TYPE;
    public static final String adTypeKey = AD_TYPE;

    /**
     * Plain key strings. Their values are kept as strings in PrefUtil's single file.
     */
    public static final String AD_UNIT_ID_KEY = "ad_unit_id";
    public static final String CACHED_VALUE_KEY = "cached_value";

    // the recommended-apps response and the day it was fetched (home screen / exit screens)
    public static final String RECOMMENDED_RESPONSE = "recommended_response";
    public static final String RECOMMENDED_DATE = "recommended_date";
    /**
     * These keys are separate from RECOMMENDED_RESPONSE and RECOMMENDED_DATE. Writing one pair
     * does not update the other.
     */
    public static final String RESPONSE = "response";
    public static final String LAST_DATE = "last_date";
    public static final String LAST_WEEKDAY = "last_weekday";

    // day the mutual-fund cache was filled
    public static final String SAVED_TITLE = "saved_title";

    public static final String STATE_NAME = "statename";
    public static final String CITY_NAME = "cityname";

    /**
     * Unlike the other constants, this one is an address rather than a preference key.
     */
    public static final String PRIVACY_POLICY_URL = "https://www.balancecheck.example/privacy-policy.html";

    // base address of the app's server (UrlBuilder) and a host that replaces the other given hosts
    public static final String SERVER_URL = "server_url";
    /**
     * Read by UrlBuilder.address. A missing or empty value leaves addresses unchanged.
     */
    public static final String HOST_URL = "host_url";
}
