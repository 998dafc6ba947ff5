/*
 * Feeds one bitmap load result into an RxJava emitter, pairing the bitmap with the request that
 * asked for it.
 */
package com.selbero.azimov.analytics;

import android.graphics.Bitmap;

import androidx.core.util.Pair;

import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.util.BitmapLoader;

import io.reactivex.ObservableEmitter;

class BitmapLoadCallback implements
    BitmapLoader.BitmapCallback {

final AdController host;
final ObservableEmitter emitter;
final Syncable bitmapRequest;

BitmapLoadCallback(AdController host,
    ObservableEmitter emitter,
    Syncable bitmapRequest) {
  this.host = host;
  this.emitter = emitter;
  this.bitmapRequest = bitmapRequest;
}


@Override
public void onBitmapLoaded(String path, Bitmap bitmap, boolean isGif) {
  if (!emitter.isDisposed() && bitmap != null) {
    emitter.onNext(new Pair<>(bitmapRequest, bitmap));
  }
  // Completion runs even when nothing was emitted, so a null bitmap ends the stream empty instead
  // of leaving it open.
  emitter.onComplete();
}
}
