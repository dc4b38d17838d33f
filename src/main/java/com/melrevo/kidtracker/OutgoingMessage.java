package com.melrevo.kidtracker;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request for the backend: the payload as a flat JSON object, the manager that sends it and the
 * account it goes to.
 */
public final class OutgoingMessage {

    public final XMPPManager manager;
    public final JSONObject content;
    public final String target;

    public OutgoingMessage(XMPPManager manager, Map<String, String> payload, String target) {
        this.manager = manager;
        // Each entry of the payload becomes a String member of the flat JSON object sent as the
        // message body.
        this.content = new JSONObject(payload);
        this.target = target;
    }
}
