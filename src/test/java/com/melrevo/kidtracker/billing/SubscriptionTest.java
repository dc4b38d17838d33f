/*
 * Checks ads, the subscription-ended notice and purchases on the main screen. Each test logs in a
 * new parent, and setUp and tearDown clear the static current user and database helper so no state
 * carries between tests in one JVM. A purchase goes from the SubscriptionDialog to
 * PlayBillingService. A paid purchase is kept in the purchase_preferenece preferences and sent
 * over the XMPP connection. It is cleared and consumed once the user is subscribed. The tests poll
 * these states with Callables and read the server's parent record for its orders and
 * subscriptionEnd.
 */
package com.melrevo.kidtracker.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.PlayBillingService;
import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.customviews.SubscriptionDialog;
import com.melrevo.kidtracker.database.ParentDatabaseHelper;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Ads, the subscription-ended notice and buying a subscription, from the main screen against the stand-ins: the
 * store (PlayBillingService) declines unless the test calls setPaid(true), and only the server's reply grants.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Created in setUp only after the static state is cleared, so the new host starts with no
     * user.
     */
    private AppHost host;

    @Before
    public void setUp() {
        forgetUser();
        host = new AppHost();
    }

    /** The next test (of this class or another in this JVM) starts with no user and its own database. */
    @After
    public void tearDown() {
        host.close();
        forgetUser();
    }

    private static void forgetUser() {
        ApplicationController.clearCurrentUser();
        // Dropping the helper's static instance makes the next host open its own database.
        ParentDatabaseHelper.instance = null;
    }

    @Test
    public void withoutASubscriptionEachSyncShowsAdsButTheEndNoticeOnlyOnce() throws Exception {
        final Activity main = Parents.loggedIn(host, "billing-ads", "secret1");
        final ViewGroup adFrame = (ViewGroup) main.findViewById(R.id.flChildDetailsAdFrame);
        // Waits until the ad frame is visible with exactly one banner.
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adFrame.getVisibility() == View.VISIBLE && adFrame.getChildCount() == 1;
            }
        }, 20000);
        // After the first sync, one dialog carried the ended notice and one the interstitial text.
        assertEquals(1, shown("Your subscription has ended"));
        assertEquals(1, shown("Ad INTERSTITIAL_AD_UNIT_ID"));
        // Kept to tell the next sync's banner from this one.
        final View firstBanner = adFrame.getChildAt(0);

        // Refresh triggers another sync, whose banner must replace the old one.
        main.findViewById(R.id.bKidActionBarRefresh).performClick();
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adFrame.getVisibility() == View.VISIBLE && adFrame.getChildCount() == 1 && adFrame.getChildAt(0) != firstBanner;
            }
        }, 20000);
        // The counts are unchanged after the second sync: still one dialog with each text.
        assertEquals(1, shown("Your subscription has ended"));
        assertEquals(1, shown("Ad INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() throws Exception {
        Activity main = Parents.loggedIn(host, "billing-unpaid", "secret1");
        subscriptionDialog().subscriptionsLayout.getChildAt(0).performClick();
        host.settle();
        // The purchase flow was started through an IntentSender with request code 10001.
        assertEquals(10001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // Waits a second so a reply would have arrived; afterwards nothing is pending, no
        // subscription or order exists and the ads stay.
        Thread.sleep(1000);
        host.settle();
        assertEquals(0, shown("Thank you"));
        assertTrue(main.getSharedPreferences("purchase_preferenece", 0).getAll().isEmpty());
        assertFalse(ApplicationController.getCurrentUser(main).isSubscription());
        assertEquals(0, parent("billing-unpaid").getJSONArray("orders").length());
        assertEquals(View.VISIBLE, main.findViewById(R.id.flChildDetailsAdFrame).getVisibility());
    }

    @Test
    public void aPaidPurchaseIsReportedThenConfirmedByTheServerConsumedAndTheAdsEnd() throws Exception {
        final Activity main = Parents.loggedIn(host, "billing-paid", "secret1");
        PlayBillingService.setPaid(true);
        // Clicks the first product in the list.
        subscriptionDialog().subscriptionsLayout.getChildAt(0).performClick();
        // Done when the user is subscribed, the store lists no owned purchase, and the ad frame is
        // gone.
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ApplicationController.getCurrentUser(main).isSubscription() && storeOwnsNothing()
                        && main.findViewById(R.id.flChildDetailsAdFrame).getVisibility() == View.GONE;
            }
        }, 20000);
        assertEquals(1, shown("Thank you"));
        assertTrue(main.getSharedPreferences("purchase_preferenece", 0).getAll().isEmpty());
        JSONObject parent = parent("billing-paid");
        assertEquals(1, parent.getJSONArray("orders").length());
        // The server set the end, in seconds, more than 29 days ahead.
        assertTrue(parent.getLong("subscriptionEnd") > System.currentTimeMillis() / 1000 + 29 * 24 * 3600);
    }

    @Test
    public void aPurchaseReportedWhileOfflineIsKeptAndResentOnTheNextConnect() throws Exception {
        final Activity main = Parents.loggedIn(host, "billing-resend", "secret1");
        PlayBillingService.setPaid(true);
        SubscriptionDialog dialog = subscriptionDialog();
        final XMPPConnectionService service = host.service(XMPPConnectionService.class, null).get();
        // Disconnects the XMPP service so the purchase cannot be sent yet.
        host.app.startService(new Intent(host.app, XMPPConnectionService.class).setAction("com.melrevo.kidtracker.action.DISCONNECT"));
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.isXmppConnected();
            }
        }, 10000);
        // The second product, whose id 3months.sub is asserted below.
        dialog.subscriptionsLayout.getChildAt(1).performClick();
        host.settle();
        // The unsent purchase is kept with its type and product id, and the server has no order
        // yet.
        assertEquals("ACTION_ANDROID_PURCHASE", main.getSharedPreferences("purchase_preferenece", 0).getString("type", null));
        assertEquals("3months.sub", main.getSharedPreferences("purchase_preferenece", 0).getString("product_id", null));
        assertEquals(0, parent("billing-resend").getJSONArray("orders").length());

        // Reconnecting with the user's stored password value makes the service send the kept
        // purchase.
        host.app.startService(new Intent(host.app, XMPPConnectionService.class).setAction("com.melrevo.kidtracker.action.CONNECT")
                .putExtra("user", "billing-resend").putExtra("password", ApplicationController.getCurrentUser(main).getPassword()));
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Done when subscribed, consumed and the kept purchase cleared from preferences.
                return ApplicationController.getCurrentUser(main).isSubscription() && storeOwnsNothing()
                        && main.getSharedPreferences("purchase_preferenece", 0).getAll().isEmpty();
            }
        }, 20000);
        assertEquals(1, parent("billing-resend").getJSONArray("orders").length());
    }

    /** The store's subscription list, shown on the main screen once billing is set up. */
    private SubscriptionDialog subscriptionDialog() throws Exception {
        // A one-element array lets the anonymous Callable hand back the dialog it finds.
        final SubscriptionDialog[] found = new SubscriptionDialog[1];
        host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Only a showing SubscriptionDialog with all four products laid out counts, so
                    // the caller never clicks a list still being filled.
                    if (dialog instanceof SubscriptionDialog && dialog.isShowing()
                            && ((SubscriptionDialog) dialog).subscriptionsLayout.getChildCount() == 4) {
                        found[0] = (SubscriptionDialog) dialog;
                    }
                }
                return found[0] != null;
            }
        }, 20000);
        return found[0];
    }

    /** How many dialogs were shown with the text. */
    private static int shown(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> views = new ArrayList<View>();
            // Searches each shown dialog's window; a dialog counts once however many of its views
            // match.
            dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            count += views.isEmpty() ? 0 : 1;
        }
        return count;
    }

    private boolean storeOwnsNothing() throws Exception {
        // Lists the owned inapp purchases from PlayBillingService's binder; an empty data list
        // means each purchase was consumed.
        Bundle owned = com.a.a.a.b_2.a(host.service(PlayBillingService.class, null).get().onBind(null))
                .getPurchases(3, host.app.getPackageName(), "inapp", null);
        return owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty();
    }

    /** The server stand-in's record of the parent. */
    private static JSONObject parent(String login) throws Exception {
        JSONArray parents = new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            if (login.equals(parents.getJSONObject(i).getString("login"))) {
                return parents.getJSONObject(i);
            }
        }
        // Unlike LoginTest.standInParent, a missing parent fails the test rather than returning
        // null.
        throw new AssertionError("no parent " + login);
    }
}
