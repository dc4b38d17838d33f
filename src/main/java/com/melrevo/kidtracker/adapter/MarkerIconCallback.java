package com.melrevo.kidtracker.adapter;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.b_2;
import com.google.android.gms.maps.model.f;
import com.melrevo.kidtracker.customviews.ChildMarkerFactory;

final class MarkerIconCallback implements com.f.a.b.f.a_2 {
  final ChildMarkerManager manager;
  final f marker;

  MarkerIconCallback(ChildMarkerManager manager, f marker) {
    this.manager = manager;
    this.marker = marker;
  }

  @Override
  public final void a() {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.a(b_2.a(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void a(Bitmap bitmap) {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createPhotoMarker(this.manager.context, bitmap);
        this.marker.a(b_2.a(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void b() {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.a(b_2.a(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void c() {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.a(b_2.a(icon));
      }
    } catch (Exception e) {
      com.c.a.a_2.a(e.getMessage());
    }

  }
}
