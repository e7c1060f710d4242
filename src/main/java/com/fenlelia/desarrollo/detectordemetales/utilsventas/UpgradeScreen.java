/*
 * A Buy tap shows the wait bar and connects the BillingClient. A successful setup asks for the
 * premium item's details, and the first detail returned launches the purchase flow. Purchases come
 * back through onPurchasesUpdated, which acknowledges any that are not yet acknowledged and writes
 * the upgrade flag to shared preferences. answeredOk checks each billing result received here; on
 * failure it hides the wait bar and shows the response code. The client lives as long as the
 * activity and is ended in onDestroy.
 */
package com.fenlelia.desarrollo.detectordemetales.utilsventas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.fenlelia.desarrollo.detectordemetales.billing.BillingManager;
import com.fenlelia.desarrollo.detectordemetales.databinding.UpgradeLayoutBinding;
import com.fenlelia.desarrollo.detectordemetales.utils.Constants;

import java.util.Collections;
import java.util.List;

/**
 * Premium offer of the older screens. Buy runs the billing purchase of the premium item; only a
 * purchase reported by billing stores the upgrade flag.
 */
public class UpgradeScreen extends Activity implements BillingClientStateListener, PurchasesUpdatedListener {

    private UpgradeLayoutBinding binding;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UpgradeLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.progressBarWait.setVisibility(View.GONE);

        // The activity is the purchases listener, so the outcome of the flow launched below
        // arrives in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        binding.posButtonRate.setOnClickListener(v -> {
            // The wait bar shows until billing answers.
            binding.progressBarWait.setVisibility(View.VISIBLE);
            // Each tap calls startConnection again. The answer comes to onBillingSetupFinished, or
            // to onBillingServiceDisconnected if the connection drops.
            billingClient.startConnection(this);
        });
        binding.negButtonRate.setOnClickListener(v -> finish());
    }

    @Override
    public void onBillingSetupFinished(BillingResult setup) {
        // A failed setup stops here, and answeredOk has already ended the wait and shown the code.
        if (!answeredOk(setup)) return;
        SkuDetailsParams query = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(BillingManager.PREMIUM_ITEM_PURCHASE))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The query answers asynchronously, and the wait bar is hidden whether or not a flow was
        // launched. A null or empty list launches nothing.
        billingClient.querySkuDetailsAsync(query, (result, details) -> {
            if (answeredOk(result) && details != null && !details.isEmpty()) {
                // The query names a single item, so only the first detail is used.
                billingClient.launchBillingFlow(this,
                        BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
            binding.progressBarWait.setVisibility(View.GONE);
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection ends the wait without a message, and the next tap connects again.
        binding.progressBarWait.setVisibility(View.GONE);
    }

    // Saves the upgrade once a bought item is acknowledged.
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Failed or canceled results and a null list change nothing.
        if (!answeredOk(result) || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Purchases in any other state, such as pending, are skipped, so only PURCHASED ones
            // can set the flag.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            // An already acknowledged purchase sets the flag at once, with no second acknowledge
            // call.
            if (purchase.isAcknowledged()) {
                saveUpgrade();
                continue;
            }
            AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The flag is saved only when the acknowledge answers OK. A failed acknowledge goes
            // through answeredOk's toast and leaves the flag unset.
            billingClient.acknowledgePurchase(ack, ackResult -> {
                if (answeredOk(ackResult)) saveUpgrade();
            });
        }
    }

    private void saveUpgrade() {
        // apply writes in the background. A repeated purchase just sets the same flag to true
        // again.
        getSharedPreferences(Constants.PREF_UPGRADE_MAIN, MODE_PRIVATE).edit()
                .putBoolean(Constants.UPGRADE_PRO, true).apply();
        Toast.makeText(this, R.string.thank_for_purchase, Toast.LENGTH_SHORT).show();
    }

    // A non-OK answer ends the wait and shows its response code.
    private boolean answeredOk(BillingResult result) {
        // Any non-OK code takes the path below, so a failing answer always ends the wait.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) return true;
        binding.progressBarWait.setVisibility(View.GONE);
        Toast.makeText(this, "Billing error: " + result.getResponseCode(), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Closes the connection the Buy taps opened before the activity is destroyed.
        billingClient.endConnection();
        super.onDestroy();
    }
}
