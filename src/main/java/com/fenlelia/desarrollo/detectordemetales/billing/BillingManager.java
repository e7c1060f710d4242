/*
 * Wraps a Play Billing client that sells one in-app product. The constructor builds the client
 * with a purchase listener, and startConnection must be called before any query runs. Once setup
 * reports OK, the isCheckState flag picks one of two paths: look up the product and open the
 * purchase screen, or collect the product IDs already owned and pass them to an
 * OnPurchaseListReceived. Purchases reported to the listener are acknowledged, and only a
 * successful acknowledgement calls savePurchase(true) on the activity's view model and shows a
 * thank-you toast. closeConnection ends the client.
 */
package com.fenlelia.desarrollo.detectordemetales.billing;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.utils_update.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    /**
     * The only product ID this class queries and offers for purchase.
     */
    public static final String PREMIUM_ITEM_PURCHASE = "com.fenlelia.desarrollo.smart_hunter.premium_upgrade_";

    public static final String TAG="MyBillingLog";

    private MainViewModel model;

    private final MainActivity activity;

    private BillingClient billingClient;

    public BillingManager(MainActivity mActivity) {
        activity = mActivity;
        // The model is read once here, so later savePurchase calls go to the view model the
        // activity returned at construction time.
        model=activity.getModel();
        setUpBillingClient();
    }

    private void setUpBillingClient() {
        // Every purchase update for this client goes to the listener from getPurchaseListener.
        // Pending purchases are allowed, but nonConsumableItem leaves them alone until they reach
        // PURCHASED.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(getPurchaseListener())
                .enablePendingPurchases()
                .build();
    }

    private PurchasesUpdatedListener getPurchaseListener(){
        return (billingResult, list) -> {
            // Only the first purchase in an update is handled. A non-OK code, such as a user
            // cancel, or a null or empty list does nothing.
            if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK&&list!=null&&list.size()>0){
                nonConsumableItem(list.get(0));
            }
        };
    }

    /**
     * A false isCheckState starts a purchase, and a true one queries owned items.
     * onPurchaseListReceived is used only on the check path, so it must be non-null when
     * isCheckState is true.
     */
    public void startConnection(boolean isCheckState, OnPurchaseListReceived onPurchaseListReceived ){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup shows the numeric response code and returns, so neither path
                // runs.
                if(billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK){
                    Toast.makeText(activity, "Error set up : "+billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isCheckState)
                    getItemList();
                else
                    getAllPurchase(onPurchaseListReceived);
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void getItemList(){
        List<String> item=new ArrayList<>();
        item.add(PREMIUM_ITEM_PURCHASE);
        SkuDetailsParams.Builder params=SkuDetailsParams.newBuilder();
        params.setSkusList(item)
                .setType(BillingClient.SkuType.INAPP);

        // The callback runs asynchronously. A non-OK code shows a toast, and an OK result with a
        // null or empty list returns with no message.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if(billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK){
                Toast.makeText(activity, "Error get item : "+billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                return;
            }
            if(skuDetailsList==null||skuDetailsList.isEmpty()){
               return;
            }

            String sku=skuDetailsList.get(0).getSku();
            BillingFlowParams billingParams=BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.get(0))
                    .build();
            // Opens the purchase screen for the first returned product. The purchase outcome comes
            // back later through the purchase listener, not through this return value.
            int responseCode=billingClient.launchBillingFlow(activity,billingParams).getResponseCode();
        });
    }

    private void nonConsumableItem(Purchase purchase){
        // Only a completed purchase that is not yet acknowledged goes further. A pending purchase
        // or one already acknowledged leaves the saved state untouched.
        if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED&&!purchase.isAcknowledged()){
            AcknowledgePurchaseParams acknowledgePurchaseParams=AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
                    model.savePurchase(true);
                    Toast.makeText(activity,R.string.thank_for_purchase,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * This query runs synchronously on the calling thread. Only the first product ID of each
     * purchase is collected, so two owned purchases give a two-element list. A null list shows a
     * toast and the callback is never called.
     */
    private void getAllPurchase(OnPurchaseListReceived onPurchaseListReceived ){
        Purchase.PurchasesResult result=billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<String> list=new ArrayList<>();
        if(result.getPurchasesList()!=null){
            for (Purchase p:result.getPurchasesList()){
                list.add(p.getSkus().get(0));
            }
            onPurchaseListReceived.onReceived(list);
        }else {
            Toast.makeText(activity, "Purchase list is null", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends the connection opened by startConnection.
     */
    public void closeConnection(){
        if(billingClient!=null){
            billingClient.endConnection();
        }
    }
}
