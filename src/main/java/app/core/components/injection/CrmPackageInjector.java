package app.core.components.injection;

import app.appinfo.Product;
import app.core.analytics.EventSink;

/**
 * Hands the shared services of the product to code that is not given them.
 */
public final class CrmPackageInjector {

    private static final CrmPackageInjector instance = new CrmPackageInjector();

    private CrmPackageInjector() {
    }

    public static CrmPackageInjector getInstance() {
        return instance;
    }

    /**
     * Where analytics events go.
     */
    public EventSink getAnalyticsTracker() {
        return Product.getInstance().getAnalytics();
    }
}
