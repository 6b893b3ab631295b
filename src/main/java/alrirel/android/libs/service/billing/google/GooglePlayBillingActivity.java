/*
 * Runs one Google Play in-app billing request through the version 3 billing service and reports
 * the outcome by broadcast. The static helpers start the activity with an action (purchase or
 * restore), a product sku, a purchase type and the caller's request code. onCreate binds the
 * service, and the connection callback then dispatches to purchase or restore. A purchase launches
 * the Play buy screen and is completed in onActivityResult. A restore queries owned purchases at
 * once. Each path ends in a broadcast limited to this app's package and tagged with the request
 * code ("purchased", "retrievePurchases" or "error"), after which the activity finishes itself.
 */
package alrirel.android.libs.service.billing.google;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBillingActivity extends FragmentActivity
{

    /**
     * Bound billing service: null until onServiceConnected and again after a disconnect. purchase
     * and restore dereference it, which is why they are only called from the connection callback.
     */
    IInAppBillingService mService;

    /**
     * Caller's tag, read from the launching intent and echoed in every result broadcast so the
     * caller can match results to requests.
     */
    private int requestCode;

    /**
     * Billing API version passed to every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * Purchase type values the billing service accepts, for subscriptions and for one-time
     * products.
     */
    private static String PURCHASE_TYPE_SUBSCRIPTION = "subs";
    private static String PURCHASE_TYPE_INAPP = "inapp";


    /**
     * Actions that pick the mode; onServiceConnected compares the launching intent's action
     * against them.
     */
    private static String PURCHASE_ACTION = "alrirel.android.googleplaybilling.purchase";
    private static String RESTORE_ACTION = "alrirel.android.googleplaybilling.restore";

    private static String SKU_EXTRA = "sku";
    private static String PURCHASE_TYPE_EXTRA = "purchaseType";
    private static String IS_CONSUMABLE_EXTRA = "isConsumable";

    /**
     * Starts a restore check for a one-time product. NEW_TASK is needed because the context may
     * not be an activity. The result arrives as a "retrievePurchases" or "error" broadcast.
     */
    public static void restorePurchase(String sku, Context context, int requestCode)
    {
        context.startActivity(new Intent(context, GooglePlayBillingActivity.class)
                .setAction(RESTORE_ACTION)
                .putExtra(SKU_EXTRA, sku)
                .putExtra("requestCode", requestCode)
                .putExtra(PURCHASE_TYPE_EXTRA, PURCHASE_TYPE_INAPP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * isConsumable is read only after a successful buy, to decide whether the purchase must be
     * consumed before it is reported.
     */
    public static void purchase(String sku, Context context, int requestCode, boolean isConsumable)
    {
        context.startActivity(new Intent(context, GooglePlayBillingActivity.class)
                .setAction(PURCHASE_ACTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(SKU_EXTRA, sku)
                .putExtra("requestCode", requestCode)
                .putExtra(IS_CONSUMABLE_EXTRA, isConsumable)
                .putExtra(PURCHASE_TYPE_EXTRA, PURCHASE_TYPE_INAPP));
    }

    /**
     * No consumable extra is set, so onActivityResult reads false and a subscription is never
     * consumed.
     */
    public static void subscribe(String sku, Context context, int requestCode)
    {
        context.startActivity(new Intent(context, GooglePlayBillingActivity.class)
                .setAction(PURCHASE_ACTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(SKU_EXTRA, sku)
                .putExtra("requestCode", requestCode)
                .putExtra(PURCHASE_TYPE_EXTRA, PURCHASE_TYPE_SUBSCRIPTION));
    }

    /**
     * Same as restorePurchase, but it queries purchases of the subscription type.
     */
    public static void restoreSubscription(String sku, Context context, int requestCode)
    {
        context.startActivity(new Intent(context, GooglePlayBillingActivity.class)
                .setAction(RESTORE_ACTION)
                .putExtra(SKU_EXTRA, sku)
                .putExtra("requestCode", requestCode)
                .putExtra(PURCHASE_TYPE_EXTRA, PURCHASE_TYPE_SUBSCRIPTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before binding, so that an error from a failed bind is still tagged with the
        // caller's code; it defaults to 0 if the extra is absent.
        requestCode = getIntent().getIntExtra("requestCode", 0);

        // The explicit package is required, because Android rejects binding to a service through
        // an implicit intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        // If the bind fails, no callback will ever run, so the error must be reported here or the
        // activity would stay open.
        if (!bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE))
            onError();
    }

    ServiceConnection mServiceConn = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // onDestroy unbinds only while this reference is non-null.
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service)
        {
            // Wraps the raw binder in the billing interface proxy used by every later call.
            mService = IInAppBillingService.Stub.asInterface(service);

            Intent intent = getIntent();

            // Any missing action, sku or type, an unrecognised action, or a step that returns
            // false falls through to the error broadcast below.
            if (intent != null && intent.getAction() != null)
            {
                String sku = intent.getStringExtra(SKU_EXTRA);
                String purchaseType = intent.getStringExtra(PURCHASE_TYPE_EXTRA);

                if (sku != null && purchaseType != null)
                {
                    if (intent.getAction().equals(PURCHASE_ACTION))
                    {
                        if (sku != null && purchase(sku, purchaseType))
                            return;
                    }
                    else if (intent.getAction().equals(RESTORE_ACTION))
                    {
                        // restore takes the purchase type first and the sku second, the reverse of
                        // purchase.
                        if (restore(purchaseType, sku))
                            return;
                    }
                }
            }

            onError();
        }
    };

    /**
     * Asks the service for a buy intent for the sku and launches it. The fifth argument is the
     * developer payload. It returns true only once the Play purchase screen has been started; the
     * outcome then comes back to onActivityResult under request code 1001. A RemoteException, a
     * non-zero response, a missing intent or a failed launch all return false, so the caller
     * broadcasts an error.
     */
    public boolean purchase(String sku, String purchaseType)
    {
        Bundle buyIntentBundle = null;
        try
        {
            buyIntentBundle = mService.getBuyIntent(API_VERSION, getPackageName(),
                    sku, purchaseType, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        }
        catch (RemoteException e)
        {
        }

        if (buyIntentBundle != null)
        {
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // Response code 0 means the request succeeded.
            if (response == 0)
            {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null)
                {
                    try
                    {
                        // 1001 must match the check in onActivityResult. The three zeros are the
                        // fill-in intent's flag mask, flag values and extra flags.
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                        return true;
                    }
                    catch (IntentSender.SendIntentException e)
                    {
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fetches the purchases the user owns for this type and scans their JSON data for the given
     * product. It then broadcasts the result, finishes and returns true. It returns false, which
     * leads to the error broadcast, only when the service call fails, the response is not OK or
     * there is no purchase data list.
     */
    public boolean restore(String purchaseType, String productId)
    {
        Bundle response = null;
        try
        {
            response = mService.getPurchases(API_VERSION, getPackageName(), purchaseType, null);
        }
        catch (RemoteException e)
        {
        }

        if (response != null)
        {
            int responseCode = response.getInt("RESPONSE_CODE");
            if (responseCode == 0)
            {
                ArrayList<String> ownedSkus = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> takenDatas = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = response.getStringArrayList("INAPP_DATA_SIGNATURE");
                String token = response.getString("INAPP_CONTINUATION_TOKEN");


                if (takenDatas != null)
                {
                    // These defaults are broadcast when no entry matches: false for every flag and
                    // a date of 0.
                    boolean hasPurchased = false;
                    boolean isActive = false;
                    long purchaseDate = 0;
                    boolean isAutoRenewing = false;

                    for (String i : takenDatas)
                    {
                        try
                        {
                            // A malformed entry throws, is skipped by the catch below, and the
                            // scan continues with the next one.
                            JSONObject takenData = new JSONObject(i);

                            String sku = takenData.getString("productId");
                            long purchaseTime = takenData.getLong("purchaseTime");
                            // A purchase state of 0 means purchased; any other state counts as not
                            // active.
                            boolean purchased = takenData.getInt("purchaseState") == 0;

                            // autoRenewing may be absent from the data, in which case it is read
                            // as false.
                            boolean autoRenewing = takenData.has("autoRenewing") && takenData.getBoolean("autoRenewing");

                            // Any matching entry with a positive time sets hasPurchased, but only
                            // a purchased one sets the active fields and stops the scan. Example:
                            // the entries [sku in a non-purchased state, sku purchased at time t]
                            // give hasPurchased true after the first entry, then isActive true and
                            // purchaseDate t after the second.
                            if (productId.equals(sku) && purchaseTime > 0)
                            {
                                hasPurchased = true;
                                // date and renewal are only reported for an active purchase
                                if (purchased)
                                {
                                    isActive = true;
                                    purchaseDate = purchaseTime;
                                    isAutoRenewing = autoRenewing;
                                    break;
                                }
                            }

                        }
                        catch (JSONException e)
                        {
                        }
                    }

                    sendBroadcast(getResultIntent("retrievePurchases")
                            .putExtra("purchaseDate", purchaseDate)
                            .putExtra("hasPurchased", hasPurchased)
                            .putExtra("isActive", isActive)
                            .putExtra("isAutoRenewing", isAutoRenewing));

                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {


        // Only the result of the buy screen started by purchase is handled here.
        if (requestCode == 1001)
        {
            if (data == null)
            {
                //todo error checking
                return;
            }

            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // The work runs on a background thread because consumePurchase is a blocking service
            // call that must not run on the main thread.
            new Thread()
            {
                @Override
                public void run()
                {

                    if (resultCode == RESULT_OK && purchaseData != null)
                    {
                        try
                        {
                            // Read from the launching intent, so it is false for subscriptions,
                            // which never set it.
                            boolean isConsumable = getIntent().getBooleanExtra(IS_CONSUMABLE_EXTRA, false);
                            JSONObject purchase = new JSONObject(purchaseData);
                            String sku = purchase.getString("productId");
                            long purchaseTime = purchase.getLong("purchaseTime");
                            boolean purchased = purchase.getInt("purchaseState") == 0;
                            String purchaseToken = purchase.getString("purchaseToken");
                            boolean autoRenew = purchase.getBoolean("autoRenewing");

                            // Every check must pass before success is reported; otherwise control
                            // drops to onError.
                            if (sku != null && purchaseTime > 0 && purchased && purchaseToken != null)
                            {
                                // A non-consumable purchase is reported straight away. A
                                // consumable one is consumed first so it can be bought again, and
                                // is reported only when the consume call returns 0.
                                if (!isConsumable)
                                {

                                    onSuccessfulPurchase(sku, purchaseTime, autoRenew);
                                    return;
                                }
                                else
                                {
                                    try
                                    {
                                        if (mService.consumePurchase(API_VERSION, getPackageName(), purchaseToken) == 0)
                                        {
                                            onSuccessfulPurchase(sku, purchaseTime, autoRenew);
                                            return;
                                        }
                                    }
                                    catch (RemoteException e)
                                    {
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                        }
                    }

                    // Reached by every failure in the thread: a bad result code, missing data, a
                    // JSON error, a failed consume or a RemoteException.
                    onError();

                }
            }.start();
        }
    }

    /**
     * Sends the tagged "error" broadcast and closes the activity. It is used by the bind, dispatch
     * and buy-result paths.
     */
    private void onError()
    {
        sendBroadcast(getResultIntent("error"));
        finish();
    }

    /**
     * Reports a completed purchase with its sku, renewal flag and purchase time, then closes the
     * activity.
     */
    private void onSuccessfulPurchase(String sku, long purchaseTime, boolean autoRenewing)
    {
        sendBroadcast(getResultIntent("purchased")
                .putExtra("sku", sku)
                .putExtra("isAutoRenewing", autoRenewing)
                .putExtra("purchaseDate", purchaseTime));
        finish();
    }

    private Intent getResultIntent(String action)
    {
        // setPackage limits delivery to receivers in this app, and every result carries the
        // request code taken in onCreate.
        return new Intent(action).setPackage(getPackageName()).putExtra("requestCode", requestCode);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mService != null)
        {
            unbindService(mServiceConn);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 for both animations removes the closing transition, so the activity disappears
        // without animation.
        overridePendingTransition(0, 0);
    }

}
