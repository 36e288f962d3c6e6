package com.brilelia.cuto.android.support.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to the given {@link BroadcastListener}.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
  private final BroadcastListener listener;

  public IabBroadcastReceiver(final BroadcastListener listener) {
    super();
    this.listener = listener;
  }

  @Override public void onReceive(Context context, Intent intent) {
    // With no listener the broadcast is dropped. The listener gets neither the context nor the
    // intent.
    if (listener != null) {
      listener.onReceived();
    }
  }

  /**
   * Notified whenever the receiver gets a broadcast.
   */
  public interface BroadcastListener {
    void onReceived();
  }
}
