/*
 * Upload callback for the child photo. It holds the settings fragment, the dialog and the two
 * messages chosen by the caller, and reports the outcome with a short toast.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.widget.Toast;

import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.UploadCallback;

final class ChildPhotoRequestCallback implements UploadCallback {
    final ChildSettingsActivity$SettingFragment fragment;
    final String successMessage;
    final Dialog dialog;
    final String failureMessage;

    ChildPhotoRequestCallback(ChildSettingsActivity$SettingFragment fragment, String successMessage, Dialog dialog, String failureMessage) {
        this.fragment = fragment;
        this.successMessage = successMessage;
        this.dialog = dialog;
        this.failureMessage = failureMessage;
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(fragment.getActivity(), successMessage, Toast.LENGTH_SHORT).show();
        final String imagePath = "http://app.service.example:8585/AppServer/Photo?action=get&name=" + AppUtils.md5(fragment.user.getLogin());
        // On success the dialog is dismissed and the host activity's result code is set to 7. The
        // failure path sets no result.
        dialog.dismiss();
        fragment.getActivity().setResult(7);
    }

    @Override
    public final void onFailure() {
        // On failure the dialog is dismissed before the toast appears, the reverse of the order
        // used on success.
        dialog.dismiss();
        Toast.makeText(fragment.getActivity(), failureMessage, Toast.LENGTH_SHORT).show();
    }
}
