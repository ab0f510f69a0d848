package com.fenvolia.android.dailyloanword.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.fenvolia.android.dailyloanword.util.BillingHelper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's in-app billing service (version 3), bound by intent: connects, reads the
 * products and purchases into an InventoryCache, and buys a product.
 */
public class BillingClient {
	public static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ERROR = 6;
	static final int RESULT_NOT_CONNECTED = -1;
	static final int RESULT_BAD_RESPONSE = -2;
	static final int RESULT_VERIFICATION_FAILED = -3;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context context;
	private IInAppBillingService service;
	private ServiceConnection connection;

	public BillingClient(final Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds the store's billing service; the listener learns whether in-app billing can be used.
	 */
	public void connect(final ResultListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					listener.onResult(new BillingResult(response, response == RESULT_OK ? "connected" : "in-app billing not supported"));
				} catch (RemoteException e) {
					listener.onResult(new BillingResult(RESULT_ERROR, "store not reachable"));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onResult(new BillingResult(RESULT_BILLING_UNAVAILABLE, "no billing service"));
		}
	}

	public void disconnect() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
	}

	/**
	 * Reads the details of the given products and the purchases among them whose payload is the
	 * app's. Blocks on the store: call it off the main thread.
	 */
	public InventoryCache queryInventory(final List<String> productIds) throws ResultException, BillingException {
		if (service == null) {
			throw new BillingException("not connected");
		}
		final InventoryCache inventory = new InventoryCache();
		try {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(productIds));
			Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
			for (String json : checkedList(details, "DETAILS_LIST")) {
				inventory.addSkuDetails(new SkuDetails(json));
			}
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
			for (String json : checkedList(owned, "INAPP_PURCHASE_DATA_LIST")) {
				Purchase purchase = new Purchase(json);
				if (BillingHelper.isPayloadValid(purchase)) {
					inventory.addPurchase(purchase);
				}
			}
		} catch (RemoteException e) {
			throw new ResultException(RESULT_ERROR, "store not reachable", e);
		} catch (JSONException e) {
			throw new ResultException(RESULT_BAD_RESPONSE, "bad store response", e);
		}
		return inventory;
	}

	private static List<String> checkedList(final Bundle bundle, final String key) throws ResultException {
		int response = bundle.getInt("RESPONSE_CODE");
		if (response != RESULT_OK) {
			throw new ResultException(response, "store refused query");
		}
		List<String> list = bundle.getStringArrayList(key);
		if (list == null) {
			throw new ResultException(RESULT_BAD_RESPONSE, "store response without " + key);
		}
		return list;
	}

	/**
	 * Asks the store to buy the product with the app's payload. The store's purchase screen answers
	 * the activity with requestCode, to be handed to handlePurchaseResult; a refusal goes to the
	 * listener at once.
	 */
	public void purchase(final Activity activity, final String productId, final int requestCode, final PurchaseListener listener) {
		if (service == null) {
			listener.onPurchaseFinished(new BillingResult(RESULT_NOT_CONNECTED, "not connected"), null);
			return;
		}
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), productId, ITEM_TYPE_INAPP,
					BillingHelper.getDeveloperPayload());
			int response = buy.getInt("RESPONSE_CODE");
			if (response != RESULT_OK) {
				listener.onPurchaseFinished(new BillingResult(response, "store refused purchase"), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "purchase not started"), null);
		}
	}

	/**
	 * Takes the store's answer to a purchase; only a purchase made with the app's payload succeeds.
	 */
	public void handlePurchaseResult(final int resultCode, final Intent data, final PurchaseListener listener) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED, "purchase canceled"), null);
			return;
		}
		int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
		String json = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (response != RESULT_OK || json == null) {
			listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? RESULT_BAD_RESPONSE : response, "purchase failed"), null);
			return;
		}
		try {
			Purchase purchase = new Purchase(json);
			if (BillingHelper.isPayloadValid(purchase)) {
				listener.onPurchaseFinished(new BillingResult(RESULT_OK, "purchased"), purchase);
			} else {
				listener.onPurchaseFinished(new BillingResult(RESULT_VERIFICATION_FAILED, "purchase not verified"), purchase);
			}
		} catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "bad purchase data"), null);
		}
	}
}
