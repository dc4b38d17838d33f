// Stand-in for Fabric: with() starts the given kits in this process; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;
    public final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(new ArrayList<Kit>(Arrays.asList(kits)));
            for (Kit kit : kits) {
                kit.onStart(context);
            }
        }
        return singleton;
    }
}
