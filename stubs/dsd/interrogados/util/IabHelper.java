// Stand-in for the in-app billing helper and its store: setup and queries succeed, the account owns
// nothing and no product has a price, and every purchase fails as when the buyer does not pay.
// Only a test's own call (setOwnedForTest, setPriceForTest) may mark a base as owned or give it a
// price. The key handed in is left alone: nothing checks it.
package dsd.interrogados.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Map<String, String> prices = new HashMap<>();
    private static final Set<String> owned = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean asyncInProgress;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public static void setPriceForTest(String sku, String price) {
        prices.put(sku, price);
    }

    public static void setOwnedForTest(String sku) {
        owned.add(sku);
    }

    public static void clearForTest() {
        prices.clear();
        owned.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Neither this query nor launchPurchaseFlow checks that startSetup has finished, unlike
        // the library's helper, which throws IllegalStateException when called before setup is
        // done.
        flagStartAsync("queryInventory");
        answer(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : owned) inventory.addPurchase(new Purchase(sku));
                if (querySkuDetails && moreItemSkus != null)
                    for (String sku : moreItemSkus)
                        if (prices.containsKey(sku)) inventory.addSkuDetails(sku, new SkuDetails(prices.get(sku)));
                asyncInProgress = false;
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        answer(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                // The purchase is answered without starting any purchase screen, so the activity
                // and requestCode go unused and the listener always gets a null Purchase.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
            }
        });
    }

    /** No purchase screen is ever started, so no activity result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws IabAsyncInProgressException {
        // Pending answers are dropped here, and a disposed helper answers nothing; that holds for
        // all instances, though prices and owned are static and last until clearForTest.
        if (asyncInProgress) throw new IabAsyncInProgressException("Can't dispose: an operation is in progress");
        disposed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) throw new IabAsyncInProgressException("Can't start " + operation + ": another operation is in progress");
        asyncInProgress = true;
    }

    /** Answers afterwards on the main thread, as the billing service would. */
    private void answer(final Runnable reply) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) reply.run();
            }
        });
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
