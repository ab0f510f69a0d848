// Stand-in for the Google Play store's in-app billing service: answers the product details of
// catalog.json for the ids asked, owns no purchases and refuses every purchase request (unpaid).
// Only a test's own call to recordPurchase gives it a purchase. register() provides it for the
// billing service's bind intent, as the phone would.
package store;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

public class PlayStore extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;

    private final ArrayList<String> purchases = new ArrayList<>();

    public static PlayStore register(Application application) {
        PlayStore store = new PlayStore();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", PlayStore.class.getName()), store);
        return store;
    }

    /** For tests: the store owns a purchase of the product, made with the given payload. */
    public void recordPurchase(String productId, String developerPayload) throws JSONException {
        purchases.add(new JSONObject()
                .put("productId", productId)
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<>();
        try (InputStream in = PlayStore.class.getResourceAsStream("catalog.json")) {
            JSONArray catalog = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < catalog.length(); i++) {
                if (ids.contains(catalog.getJSONObject(i).getString("productId"))) {
                    details.add(catalog.getJSONObject(i).toString());
                }
            }
        } catch (Exception e) {
            return response(RESULT_ERROR);
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(RESULT_ERROR);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
        return bundle;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
