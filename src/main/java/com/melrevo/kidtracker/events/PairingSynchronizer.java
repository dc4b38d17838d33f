/*
 * Per-activity coordinator for ads and subscription billing. For the child-details screen it binds
 * to the Play billing service and registers on the shared bus. The bind leads through
 * BillingServiceConnection and SetupListener to the subscription dialog, then PurchaseStarter and
 * PurchaseResultHandler, all of which read and write this object's public fields. Every screen
 * gets ad loading: banners and interstitials load only for users without an active subscription. A
 * "refresh_add" bus message reloads the ads.
 */
package com.melrevo.kidtracker.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.billing.BillingClient;
import com.melrevo.kidtracker.billing.PurchaseFinishedListener;
import com.melrevo.kidtracker.billing.SelectedItem;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.customviews.ItemSelectListener;
import com.melrevo.kidtracker.customviews.SubscriptionDialog;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PairingSynchronizer {
    public Activity activity;
    private KidDatabaseManager presenter;
    public BillingClient billingHelper;
    public ArrayList<String> skus;
    SelectedItem skuDetails;
    public User user;
    public PublisherAdView adView;

    InterstitialAd interstitialAd;

    public com.squareup.otto.Bus eventBus;

    public com.a.a.a.a_2 billingService;
    SubscriptionDialog subscriptionDialog;

    FrameLayout adFrame;

    public XMPPConnectionService xmppService;

    /**
     * Billing fields, including skus and billingHelper, are set only for ChildDetailsActivity. On
     * any other activity they stay null, and onGetData is never registered.
     */
    public PairingSynchronizer(Activity activity, KidDatabaseManager kidPresenter) {
        this.activity = activity;
        this.presenter = kidPresenter;
        if (activity instanceof ChildDetailsActivity) {
            // The order of these SKUs is the order of the rows in the subscription dialog.
            this.skus = new ArrayList<>(Arrays.asList("month.sub", "3months.sub", "6months.sub", "year.sub"));
            this.billingHelper = new BillingClient(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Restricting the intent to the Play Store package makes the bind explicit, which
            // Android requires for service intents.
            serviceIntent.setPackage("com.android.vending");
            // serviceConnection is declared below, but field initializers run before the
            // constructor body, so it is already non-null here.
            activity.bindService(serviceIntent,
                    this.serviceConnection, Context.BIND_AUTO_CREATE);
            EventBus.getBus().register(this);
        }
        // The frame may be missing from the current layout, which is why loadAds null-checks it.
        adFrame = ButterKnife.findById(activity, R.id.flChildDetailsAdFrame);

        this.user = ApplicationController.getCurrentUser(activity);
        this.eventBus = EventBus.getBus();
    }

    /**
     * Callbacks for purchasing process
     */
    public ServiceConnection serviceConnection = new BillingServiceConnection(this);
    ItemSelectListener dialogListener = new PurchaseStarter(this);
    PurchaseFinishedListener purchaseListener = new PurchaseResultHandler(this);

    /**
     * Loads ads if subscription is end
     */
    public final void loadAds(boolean interstitial) {
        activity.getApplicationContext();
        // The user is re-read on each call, so a subscription change since construction is taken
        // into account.
        this.user = ApplicationController.getCurrentUser(activity);

        // The frame stays hidden until AdLoadedListener reveals it after a banner actually loads.
        if (adFrame != null) adFrame.setVisibility(View.GONE);
        // Subscribed users get no dialog, banner or interstitial; the frame simply stays hidden.
        if (!this.user.isSubscription()) {
            InfoAlertDialog.showSubscriptionEndDialog(activity);
            if (adFrame != null) {
                PublisherAdRequest.Builder bannerRequestBuilder = new PublisherAdRequest.Builder();

                PublisherAdRequest bannerRequest = bannerRequestBuilder.build();

                adView = new PublisherAdView(activity);
                // A fixed 360 by 50 banner size is used instead of a standard size constant.
                adView.setAdSizes(new AdSize(360, 50));
                adView.setAdUnitId("BANNER_AD_UNIT_ID");
                adView.loadAd(bannerRequest);

                adView.setAdListener(new AdLoadedListener(this));
                // Clearing first keeps repeated calls from stacking several banners in the frame.
                adFrame.removeAllViews();
                adFrame.addView(adView);
            }

            this.interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");

            AdRequest.Builder fullScreenAdBuilder = new AdRequest.Builder();
            // Registers the emulator as a test device, so runs on an emulator request test ads.
            fullScreenAdBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

            // The flag is passed on so the listener decides whether a loaded interstitial is shown
            // immediately.
            this.interstitialAd.setAdListener(new FullScreenAdListener(this, interstitial));
            this.interstitialAd.loadAd(fullScreenAdBuilder.build());
        }
    }

    @com.squareup.otto.Subscribe
    public final void onGetData(String extra) {
        // Only "refresh_add" is acted on, and it reloads ads without showing the interstitial
        // right away. Any other string posted on the bus is ignored.
        switch (extra) {
            case "refresh_add":
                loadAds(false);
                break;
            default:
                break;
        }
    }
}
