/*
 * Plain mutable settings that the test fills and hands to ApiConfig.init, chiefly the domain,
 * whether to use subdomains, and debug. Nothing is validated. domain, appKey and channelCode start
 * as null, the two utm values as empty strings, and sdkParams as an empty map.
 */
package cm.logic.utils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    /**
     * In the test, true turns localhost into conf.localhost, log.localhost and callback.localhost
     * in ApiConfig's URLs, while false keeps plain localhost for all of them.
     */
    private boolean useSubdomain;
    private String domain;
    private String appKey;
    private String channelCode;
    private boolean debug;
    private String utmSource = "";
    private String utmMedium = "";
    /**
     * The getter hands out this same map, so edits through it change the config; the setter stores
     * whatever map it is given, null included.
     */
    private Map<String, String> sdkParams = new HashMap<>();

    public boolean isUseSubdomain() {
        return useSubdomain;
    }

    public void setUseSubdomain(boolean useSubdomain) {
        this.useSubdomain = useSubdomain;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public Map<String, String> getSdkParams() {
        return sdkParams;
    }

    public void setSdkParams(Map<String, String> sdkParams) {
        this.sdkParams = sdkParams;
    }
}
