package com.garritro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.billing.StoreBillingService;
import testutil.Await;

/**
 * Drives the helper the way BaseApplication does (setup, product query, purchase flow, owned
 * purchases) until the game shell compiles and these run through it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

	private static final String SMALL = "com.garritro.orcgame.crystals.small";
	private static final String LARGE = "com.garritro.orcgame.crystals.large";

	private Application application;
	private Activity activity;
	private StoreBillingService store;
	private final List<IabResult> results = new ArrayList<>();

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A helper set up against the store stand-in; the key is not the store's, so nothing verifies. */
	private BillingHelper setUpHelper() {
		store = StoreBillingService.register(application, Map.of(SMALL, "$0.99", LARGE, "$4.99"));
		BillingHelper helper = new BillingHelper(application, "bm90IHRoZSBzdG9yZSdzIGtleQ==");
		helper.init();
		helper.startSetup(results::add);
		Await.until("setup", () -> results.size() == 1);
		assertTrue(results.get(0).isSuccess());
		return helper;
	}

	@Test
	public void setupListsTheProductsWithTheStoresPrices() {
		BillingHelper helper = setUpHelper();
		List<Inventory> found = new ArrayList<>();
		helper.querySkuDetails("inapp", Arrays.asList(SMALL, LARGE, "com.garritro.orcgame.crystals.none"),
				(result, inventory) -> found.add(inventory));
		Await.until("the product details", () -> found.size() == 1);
		assertEquals("$0.99", found.get(0).getSkuMap().get(SMALL).getPrice());
		assertEquals("$4.99", found.get(0).getSkuMap().get(LARGE).getPrice());
		assertFalse(found.get(0).getSkuMap().containsKey("com.garritro.orcgame.crystals.none"));
	}

	@Test
	public void withoutTheStoreSetupFailsAndNothingMayStart() {
		BillingHelper helper = new BillingHelper(application, "bm90IHRoZSBzdG9yZSdzIGtleQ==");
		helper.init();
		helper.startSetup(results::add);
		Await.until("setup", () -> results.size() == 1);
		assertTrue(results.get(0).isFailure());
		try {
			helper.launchPurchaseFlow(activity, SMALL, "inapp", 10001, (result, purchase) -> fail(), "game-1");
			fail("a purchase started without billing");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void aPurchaseOpensTheBuyScreenAndACancelledResultFails() {
		BillingHelper helper = setUpHelper();
		List<Purchase> purchases = new ArrayList<>();
		helper.launchPurchaseFlow(activity, SMALL, "inapp", 10001, (result, purchase) -> {
			results.add(result);
			purchases.add(purchase);
		}, "game-1");
		ShadowActivity.IntentSenderRequest buyScreen = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(10001, buyScreen.requestCode);

		try {
			helper.queryInventory((result, inventory) -> fail());
			fail("a second operation started during the purchase");
		} catch (IllegalStateException expected) {
		}
		assertFalse(helper.handleActivityResult(10002, Activity.RESULT_CANCELED, null));
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_CANCELED, null));
		assertTrue(results.get(1).isFailure());
		assertNull(purchases.get(0));
	}

	@Test
	public void anOwnedPurchaseWithoutTheStoresSignatureIsNotAccepted() {
		BillingHelper helper = setUpHelper();
		store.addOwnedPurchase(SMALL, "token-1", "bm90IGEgc2lnbmF0dXJl");
		List<Inventory> owned = new ArrayList<>();
		helper.queryInventory((result, inventory) -> {
			results.add(result);
			owned.add(inventory);
		});
		Await.until("the owned purchases", () -> owned.size() == 1);
		assertTrue(results.get(1).isSuccess());
		assertTrue(owned.get(0).getAllPurchases().isEmpty());
		assertEquals(1, store.ownedCount());
	}

	@Test
	public void consumingAnOwnedPurchaseTakesItFromTheStore() throws Exception {
		BillingHelper helper = setUpHelper();
		store.addOwnedPurchase(SMALL, "token-2", "c2lnbmF0dXJl");
		Purchase owned = new Purchase("{\"productId\":\"" + SMALL + "\",\"purchaseToken\":\"token-2\"}", "c2lnbmF0dXJl");
		helper.consume(owned, (purchase, result) -> results.add(result));
		Await.until("the consume", () -> results.size() == 2);
		assertTrue(results.get(1).isSuccess());
		assertEquals(0, store.ownedCount());
	}
}
