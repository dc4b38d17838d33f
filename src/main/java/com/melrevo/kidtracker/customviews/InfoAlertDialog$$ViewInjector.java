/*
 * Binds the icon, title, message and two button views of an InfoAlertDialog, each one required,
 * and nulls them in reset. The quoted field name goes into the error raised when a view id is
 * missing. inject works only after the dialog's content view has been set.
 */
package com.melrevo.kidtracker.customviews;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.gc.materialdesign.views.ButtonFlat;
import com.melrevo.kidtrackerparent.R;

public class InfoAlertDialog$$ViewInjector {
  public static void inject(Finder finder, final com.melrevo.kidtracker.customviews.InfoAlertDialog target, Object source) {
    target.mIconImageView = (ImageView) finder.findRequiredView(source, R.id.ivIAOIcon, "field 'mIconImageView'");
    target.mTitleTextview = (TextView) finder.findRequiredView(source, R.id.tvIAOTitle, "field 'mTitleTextview'");
    target.mMessageTextview = (TextView) finder.findRequiredView(source, R.id.tvIAOMessage, "field 'mMessageTextview'");
    target.mAcceptButton = (ButtonFlat) finder.findRequiredView(source, R.id.bIAOAccept, "field 'mAcceptButton'");
    target.mCancelButton = (ButtonFlat) finder.findRequiredView(source, R.id.bIAOCancel, "field 'mCancelButton'");
  }

  public static void reset(com.melrevo.kidtracker.customviews.InfoAlertDialog target) {
    target.mIconImageView = null;
    target.mTitleTextview = null;
    target.mMessageTextview = null;
    target.mAcceptButton = null;
    target.mCancelButton = null;
  }
}
