// Stand-in for Fabric's Kit (Fabric is not on Maven Central): a part that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected void onStart(Context context) {
    }
}
