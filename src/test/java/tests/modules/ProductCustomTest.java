/*
 * Starts the app and checks that the product singleton is a ProductCustom, that it supplies a
 * RecommendationsComponent, and that its styles include recommendation.
 */
package tests.modules;

import app.appinfo.Product;

import com.selbero.azimov.AppTest;
import com.zenvonor.intacct.ProductCustom;

import org.junit.Test;

import recommendations.app.RecommendationsComponent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The product's customisation, loaded by its package name.
 */
public class ProductCustomTest extends AppTest {

    @Test
    public void productCustomOfTheAppsPackageIsLoadedWithItsComponents() {
        start();
        assertTrue(Product.getInstance() instanceof ProductCustom);
        assertNotNull(Product.getInstance().getComponent(RecommendationsComponent.class));
        assertTrue(((ProductCustom) Product.getInstance()).getStyles().contains("recommendation"));
    }
}
