// Stand-in for Play Services maps' CameraUpdate (named "a_2" by the callers): a move that turns the current
// camera and the map's size into the new camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class a_2 {

    public interface Move {
        CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density);
    }

    public final Move a;

    a_2(Move move) {
        this.a = move;
    }
}
