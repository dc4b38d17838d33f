/*
 * Binder that exposes the XMPPConnectionService instance it was built with through a public field.
 */
package com.melrevo.kidtracker.services;

import android.os.Binder;

public final class XMPPConnectionBinder extends Binder {
    public final XMPPConnectionService service;

    public XMPPConnectionBinder(XMPPConnectionService service) {
        this.service = service;
    }
}
