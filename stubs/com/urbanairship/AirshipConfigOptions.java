// Stand-in for Urban Airship's AirshipConfigOptions (push host, not rebuilt): the keys and switches
// the airship is configured with. Building fails with IllegalArgumentException when the app key
// or secret of the chosen mode (production or development) is empty.
package com.urbanairship;

public class AirshipConfigOptions {
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String[] allowedTransports;
    public final String fcmSenderId;
    public final boolean inProduction;
    public final boolean analyticsEnabled;

    private AirshipConfigOptions(a_2 builder) {
        this.productionAppKey = builder.productionAppKey;
        this.productionAppSecret = builder.productionAppSecret;
        this.developmentAppKey = builder.developmentAppKey;
        this.developmentAppSecret = builder.developmentAppSecret;
        this.allowedTransports = builder.allowedTransports;
        this.fcmSenderId = builder.fcmSenderId;
        this.inProduction = builder.inProduction;
        this.analyticsEnabled = builder.analyticsEnabled;
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public String getAppSecret() {
        return inProduction ? productionAppSecret : developmentAppSecret;
    }

    /** Builder */
    public static class a_2 {
        private String productionAppKey;
        private String productionAppSecret;
        private String developmentAppKey;
        private String developmentAppSecret;
        private String[] allowedTransports = new String[0];
        private String fcmSenderId;
        private boolean inProduction;
        private boolean analyticsEnabled = true;

        /** setProductionAppKey */
        public a_2 j(String key) {
            this.productionAppKey = key;
            return this;
        }

        /** setProductionAppSecret */
        public a_2 k(String secret) {
            this.productionAppSecret = secret;
            return this;
        }

        /** setDevelopmentAppKey */
        public a_2 b(String key) {
            this.developmentAppKey = key;
            return this;
        }

        /** setDevelopmentAppSecret */
        public a_2 c(String secret) {
            this.developmentAppSecret = secret;
            return this;
        }

        /** setAllowedTransports */
        public a_2 a(String[] transports) {
            this.allowedTransports = transports == null ? new String[0] : transports.clone();
            return this;
        }

        /** setFcmSenderId */
        public a_2 l(String senderId) {
            this.fcmSenderId = senderId;
            return this;
        }

        /** setInProduction */
        public a_2 g(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        /** setAnalyticsEnabled */
        public a_2 a(boolean enabled) {
            this.analyticsEnabled = enabled;
            return this;
        }

        /** build */
        public AirshipConfigOptions a() {
            String mode = inProduction ? "production" : "development";
            String key = inProduction ? productionAppKey : developmentAppKey;
            String secret = inProduction ? productionAppSecret : developmentAppSecret;
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("AirshipConfigOptions: no " + mode + " app key");
            }
            if (secret == null || secret.isEmpty()) {
                throw new IllegalArgumentException("AirshipConfigOptions: no " + mode + " app secret");
            }
            return new AirshipConfigOptions(this);
        }
    }
}
