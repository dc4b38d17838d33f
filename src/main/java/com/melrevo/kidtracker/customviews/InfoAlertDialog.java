/*
 * Dialog without a window title, with an icon, an HTML title and message, and flat accept and
 * cancel buttons. Each static show method builds a dialog, attaches a click listener to the accept
 * button, fills the texts and shows it. Instance setters let callers change the buttons and texts
 * afterwards. One variant keeps a shared-preferences flag so its dialog appears only once.
 */
package com.melrevo.kidtracker.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class InfoAlertDialog extends Dialog {

    @InjectView(R.id.ivIAOIcon)
    ImageView mIconImageView;
    @InjectView(R.id.tvIAOTitle)
    TextView mTitleTextview;
    @InjectView(R.id.tvIAOMessage)
    TextView mMessageTextview;
    @InjectView(R.id.bIAOAccept)
    ButtonFlat mAcceptButton;
    @InjectView(R.id.bIAOCancel)
    ButtonFlat mCancelButton;

    public InfoAlertDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, and ButterKnife.inject
        // must come after it, because the fields are looked up in that content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_alert_dialog);

        ButterKnife.inject(this);

        // Both button labels are switched to the normal, non-bold style.
        mAcceptButton.getTextView().setTypeface(null, Typeface.NORMAL);
        mCancelButton.getTextView().setTypeface(null, Typeface.NORMAL);
    }

    public static InfoAlertDialog showSubscriptionEndDialog(Context context) {
        // Fixed preferences file name; the flag read below is stored there.
        SharedPreferences userPrefs = context.getSharedPreferences(
                "2131231124",
                Context.MODE_PRIVATE);

        InfoAlertDialog dialog = null;

        // The flag defaults to true, and it is written false and committed before the dialog is
        // built, so the dialog shows once. Later calls return null, which callers must handle.
        if (userPrefs.getBoolean(context.getString(R.string.user_prefs_subscription_end_dialog), true)) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putBoolean(context.getString(R.string.user_prefs_subscription_end_dialog), false);
            editor.commit();
            String title = context.getString(R.string.subscription_end_title);
            String content = context.getString(R.string.subscription_end_content);

            dialog = new InfoAlertDialog(context);
            dialog.setAcceptListener(new SubscriptionEndDismissListener(dialog));
            dialog.setTitleVisibility(View.VISIBLE);
            dialog.setTitle(title);
            dialog.setMessage(content);

            dialog.show();
        }

        return dialog;
    }

    public static InfoAlertDialog showDialogWithListener(final Context context,
                                                         final String message, final DialogInterface.OnClickListener cancel) {
        InfoAlertDialog dialog = new InfoAlertDialog(context);
        // The caller's DialogInterface listener is wrapped, together with the dialog, in a View
        // click listener for the accept button.
        dialog.setAcceptListener(new UntitledDialogAcceptListener(cancel, dialog));

        // This variant hides the title view and sets only the message.
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(message);

        dialog.show();

        return dialog;
    }

    public static InfoAlertDialog showDialogWithClickAction(final Context context,
                                                            final String title,
                                                            final String message,
                                                            final DialogInterface.OnClickListener cancel) {
        InfoAlertDialog dialog = new InfoAlertDialog(context);
        // Unlike the View overload below, this one wraps the DialogInterface listener. The title
        // view keeps its layout visibility.
        dialog.setAcceptListener(new TitledDialogAcceptListener(cancel, dialog));
        dialog.setTitle(title);

        dialog.setMessage(message);

        dialog.show();

        return dialog;
    }

    public static InfoAlertDialog showDialogWithClickAction(final Context context,
                                                            final String title,
                                                            final String message,
                                                            final View.OnClickListener cancel) {
        InfoAlertDialog dialog = new InfoAlertDialog(context);
        // The View listener is attached as given, with no wrapper, so the accept behavior is
        // entirely up to that listener.
        dialog.setAcceptListener(cancel);
        dialog.setTitle(title);

        dialog.setMessage(message);

        dialog.show();

        return dialog;
    }

    private void setTitleVisibility(int visibility) {
        mTitleTextview.setVisibility(visibility);
    }

    /**
     * The accept button reads ok_text and uses an OkButtonDismissListener. Nothing is returned, so
     * callers cannot change the dialog afterwards.
     */
    public static void showOkDialog(final Context context,
                                    final String title,
                                    final String message) {
        InfoAlertDialog dialog = new InfoAlertDialog(context);


        String okText = context.getString(R.string.ok_text);
        View.OnClickListener okListener = new OkButtonDismissListener(dialog);

        dialog.mAcceptButton.setVisibility(View.VISIBLE);
        dialog.mAcceptButton.setText(okText);
        dialog.mAcceptButton.setOnClickListener(okListener);

        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.show();
    }

    public final void showCancelButton() {
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setOnClickListener(new CancelButtonDismissListener(this));
    }

    public final void setAcceptListener(View.OnClickListener listener) {
        // Attaching a listener also makes the accept button visible.
        mAcceptButton.setVisibility(View.VISIBLE);
        mAcceptButton.setOnClickListener(listener);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and fills the custom title view, because
     * the window title is removed. The text is parsed as HTML.
     */
    public final void setTitle(String title) {
        mTitleTextview.setText(Html.fromHtml(title));
    }

    /**
     * The message is parsed as HTML, so tags such as b render as formatting.
     */
    public final void setMessage(String message) {
        mMessageTextview.setText(Html.fromHtml(message));
    }

    public final void setAcceptText(String acceptText) {
        mAcceptButton.setText(acceptText);
    }
}
