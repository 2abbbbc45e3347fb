// Stand-in for the ad SDK's ad.
package cm.mediation.china.core.mediation.in;

public class MediationAd {
    private final String key, adId, type, ecpm;
    private final Point point;
    private final PlatformInfo platformInfo;

    public MediationAd(String key, String adId, String type, String ecpm, Point point, PlatformInfo platformInfo) {
        this.key = key;
        this.adId = adId;
        this.type = type;
        this.ecpm = ecpm;
        this.point = point;
        this.platformInfo = platformInfo;
    }

    public String getKey() { return key; }
    public String getAdId() { return adId; }
    public String getType() { return type; }
    public String getEcpm() { return ecpm; }
    public Point getPoint() { return point; }
    public PlatformInfo getPlatformInfo() { return platformInfo; }

    public static class Point {
        private final int x, layer;

        public Point(int x, int layer) { this.x = x; this.layer = layer; }

        public int getX() { return x; }
        public int getLayer() { return layer; }
    }

    public static class PlatformInfo {
        private final String platform;
        private final boolean reportEnabled;

        public PlatformInfo(String platform, boolean reportEnabled) { this.platform = platform; this.reportEnabled = reportEnabled; }

        public String getPlatform() { return platform; }
        public boolean isReportEnabled() { return reportEnabled; }
    }
}
