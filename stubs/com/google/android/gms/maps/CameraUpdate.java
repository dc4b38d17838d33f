// Stand-in for Play Services maps' CameraUpdate: a move that turns the current camera and the map's size into the
// new camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    public interface Move {
        CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density);
    }

    public final Move a;

    CameraUpdate(Move move) {
        this.a = move;
    }
}
