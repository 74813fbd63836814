/*
 * Drives in-app purchases through the calls the engine makes on BaseApplication, with a
 * StoreBillingService registered under Robolectric. Tests that need prices call startWithTheStore
 * first, which registers the store, builds BaseActivity and waits for the prices to load. Results
 * are read from the native engine call log, the started intents, the alert dialogs and the store's
 * owned count. Signed purchases use a freshly generated RSA key pair, whose public key is handed
 * to a BillingHelper.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.garritro.billing.BillingHelper;
import com.garritro.billing.Inventory;
import com.garritro.billing.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.billing.StoreBillingService;
import stubs.engine.NativeEngine;
import testutil.Await;

/** In-app purchases as the engine reaches them through BaseApplication, against the store's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	/**
	 * Set by startWithTheStore; the test that runs without the store sets only activity.
	 */
	private StoreBillingService store;
	private BaseActivity activity;
	private BaseApplication application;

	@Before
	public void setUp() {
		// Runs before each test, so every test starts from the shell's reset state.
		Shell.reset();
	}

	/** Starts the shell with the store there, and waits until it has the store's prices. */
	private void startWithTheStore() {
		// The store is registered before the activity is built, so billing setup finds it during
		// the activity's setup.
		store = StoreBillingService.register(RuntimeEnvironment.getApplication(), Shell.CATALOGUE);
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		application = BaseApplication.getInstance();
		// Prices arrive asynchronously, and an empty string means the SKU has no price yet, or
		// none at all, as the unknown SKU below shows.
		Await.until("the store's prices", () -> !application.GetIAPDisplayPrice(Shell.SMALL).isEmpty());
	}

	@Test
	public void theShellSetsUpBillingAndShowsTheStoresPrices() {
		startWithTheStore();
		assertEquals("$1.99", application.GetIAPDisplayPrice(Shell.SMALL));
		assertEquals("$0.99", application.GetIAPDisplayPrice(Shell.TINY));
		assertEquals("", application.GetIAPDisplayPrice("com.garritro.orcgame.crystals.none"));
	}

	@Test
	public void aPurchaseAsksTheStoreForTheSkuWithTheGamesIdAndAnUnpaidOneFails() {
		startWithTheStore();
		application.StartDevicePurchaseFlow("game-7", Shell.SMALL);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Sending the request starts the buy screen, whose extras carry the SKU and the game's id
		// as the developer payload.
		request.send();
		Intent buyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Shell.SMALL, buyScreen.getStringExtra("sku"));
		assertEquals("game-7", buyScreen.getStringExtra("developerPayload"));

		// A request code that does not match the running purchase is not handled and returns
		// false.
		assertFalse(application.handleActivityResult(request.requestCode + 1, Activity.RESULT_CANCELED, null));
		// A cancelled result is reported to the engine as a failure, with a placeholder in every
		// field.
		activity.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(NativeEngine.calls().contains("nativePurchaseContextFailed(no sku available, no payload, no json, no sig)"));

		application.StartDevicePurchaseFlow("game-8", Shell.TINY);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentSenderRequest second = shadowOf(activity).getLastIntentSenderRequest();
		// Each new purchase flow uses the previous request code plus one.
		assertEquals(request.requestCode + 1, second.requestCode);
		second.send();
		buyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Shell.TINY, buyScreen.getStringExtra("sku"));
		assertEquals("game-8", buyScreen.getStringExtra("developerPayload"));

		// Clearing the log makes the next assertion see only the calls caused by this result.
		NativeEngine.clear();
		// Even with RESULT_FIRST_USER and a response code of 0, the result must produce exactly
		// one failure call.
		activity.onActivityResult(second.requestCode, Activity.RESULT_FIRST_USER, new Intent().putExtra("RESPONSE_CODE", 0));
		assertEquals(List.of("nativePurchaseContextFailed(no sku available, no payload, no json, no sig)"), NativeEngine.calls());
	}

	@Test
	public void aSecondPurchaseWhileOneRunsIsRefusedWithAnAlert() {
		startWithTheStore();
		// Both starts happen before the looper runs, so the second arrives while the first is
		// still in progress.
		application.StartDevicePurchaseFlow("game-7", Shell.SMALL);
		application.StartDevicePurchaseFlow("game-7", Shell.TINY);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((String) shadowOf(alert).getMessage()).contains("could not open the Google Play Store"));
		assertTrue(NativeEngine.calls().contains("nativePurchaseContextFailed(no sku available, no payload, no json, no sig)"));
	}

	@Test
	public void anOwnedPurchaseWithoutTheApplicationsSignatureIsNeitherVerifiedNorConsumed() {
		startWithTheStore();
		// The signature given here is not made with any key the application checks against.
		store.addOwnedPurchase(Shell.SMALL, "token-1", text -> "bm90IGEgc2lnbmF0dXJl");
		List<Purchase> before = application.mPurchases;
		application.UpdateIABPurchases();
		// UpdateIABPurchases swaps in a new list, so a change of reference shows that the query
		// has finished.
		Await.until("the owned purchases", () -> application.mPurchases != before);
		assertTrue(application.mPurchases.isEmpty());
		assertTrue(NativeEngine.calls().stream().noneMatch(call -> call.startsWith("nativePurchaseContextVerify")));

		// The purchase was never verified, so accepting it leaves it owned: the count stays at 1.
		application.StartDeviceAcceptPurchase("", Shell.SMALL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, store.ownedCount());
	}

	@Test
	public void aConsumedPurchaseIsHandedOnToTheEngine() throws Exception {
		startWithTheStore();
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		store.addOwnedPurchase(Shell.SMALL, "token-2", text -> sign(keys.getPrivate(), text));
		// The helper gets the public half of the pair, Base64 without line breaks, so signatures
		// from sign below can be verified with it.
		BillingHelper helper = new BillingHelper(application, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		AtomicReference<Inventory> owned = new AtomicReference<>();
		// The inventory query is started from the setup callback because it needs setup to finish
		// first.
		helper.startSetup(result -> helper.queryInventory((queried, inventory) -> owned.set(inventory)));
		Await.until("the owned purchases", () -> owned.get() != null);
		Purchase purchase = owned.get().getAllPurchases().get(0);

		helper.consume(purchase, application.mConsumeFinishedListener);
		// The store consumes on the helper's thread, then the listener's call comes on the main one.
		String consumed = "nativePurchaseContextConsumed(" + Shell.SMALL + ", , " + purchase.getJson() + ", " + purchase.getSignature() + ")";
		Await.until("the consume", () -> NativeEngine.calls().contains(consumed));
		// A purchase that has been consumed is no longer owned by the store.
		assertEquals(0, store.ownedCount());
	}

	/**
	 * Signs the UTF-8 bytes of the text with SHA1withRSA and returns the result as Base64 without
	 * line breaks.
	 */
	private static String sign(PrivateKey key, String text) {
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(key);
			signer.update(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Turns the checked exception into an error, so the lambdas passed to addOwnedPurchase
			// can call this.
			throw new AssertionError(e);
		}
	}

	@Test
	public void withoutTheStoreTheBillingNotSupportedDialogShows() {
		// No store is registered here, and the dialog appears asynchronously, so the test waits
		// for it before checking its message.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Await.until("the billing dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("In-app purchases are not supported on this device.", shadowOf(dialog).getMessage());
	}
}
