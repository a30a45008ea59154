package com.tl.cn2401.enterprise;

import android.app.Activity;
import android.content.Intent;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.buyerandseller.BuyAndSellerActivity;
import com.tl.cn2401.enterprise.market.RepositoryEnterActivity;
import com.tl.cn2401.enterprise.market.RepositoryExitActivity;
import com.tl.cn2401.enterprise.market.RepositoryStatusActivity;
import com.tl.cn2401.enterprise.promotion.PromotionListActivity;
import com.tl.cn2401.enterprise.promotion.assessment.AssessmentFormActivity;
import com.tl.cn2401.enterprise.promotion.offer.OfferFormActivity;
import com.tl.cn2401.enterprise.promotion.user.PromotionRegisterActivity;
import com.tl.cn2401.map.business.BusinessGoodsListActivity;
import com.tl.cn2401.map.business.BusinessMapActivity;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.common.pound.PoundDepotOutUploadActivity;
import com.tl.cn2401.order.seller.spotcontract.ProcessVideoActivity;
import com.tl.cn2401.order.seller.spotcontract.ProductPictureActivity;
import com.tl.cn2401.order.seller.spotcontract.ProductSourceActivity;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.demand.ServerEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/** Every screen of the enterprise tools, quick requests, spot goods release and maps opens and loads. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseScreensTest {

    @Test
    public void eachScreenOpens() throws Exception {
        AppServerEnv.start();
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        Class<?>[] plain = {EnterpriseActivity.class, BuyAndSellerActivity.class, SpotContractActivity.class,
                ProductPictureActivity.class, ProductSourceActivity.class, ProcessVideoActivity.class,
                RepositoryEnterActivity.class, RepositoryStatusActivity.class, RepositoryExitActivity.class,
                PromotionListActivity.class, AssessmentFormActivity.class, OfferFormActivity.class,
                PromotionRegisterActivity.class, BusinessMapActivity.class,
                BusinessGoodsListActivity.class};
        for (Class<?> type : plain) {
            open(new Intent(RuntimeEnvironment.getApplication(), type));
        }
        open(new Intent(RuntimeEnvironment.getApplication(), PoundDepotEntryActivity.class)
                .putExtra("type", PoundDepotEntryActivity.POUND_CREATE));
        open(new Intent(RuntimeEnvironment.getApplication(), PoundDepotOutUploadActivity.class)
                .putExtra("RepositoryPoundBean", new RepositoryPoundBean()));
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        ServerEnv.settle(200);
        assertFalse(type.getSimpleName(), screen.get().isFinishing());
        screen.pause().stop().destroy();
    }
}
