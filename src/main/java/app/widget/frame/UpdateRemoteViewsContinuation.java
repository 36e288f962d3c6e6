/*
 * Keeps a suspended widget-update call of FrameWidgetManager alive between resumptions: the L$
 * fields hold saved objects, the I$ and Z$ fields hold saved ints and a flag, and label tracks the
 * step to resume at.
 */
package app.widget.frame;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Parcelable;
import android.widget.RemoteViews;

import data.WidgetInfo;

import coroutines.Continuation;

import continuation.ContinuationImpl;
import continuation.DebugMetadata;

@DebugMetadata(c = "net.evreto.cuto.widget.frame.FrameWidgetManager", f = "FrameWidgetManager.kt", l = {82, 91, 118}, m = "updateRemoteViews")
public final class UpdateRemoteViewsContinuation extends ContinuationImpl {
  public FrameWidgetManager L$0;
  public Context L$1;
  public AppWidgetManager L$2;
  public FrameWidgetState L$3;
  public WidgetInfo L$4;
  public RemoteViews L$5;
  public Parcelable L$6;
  public int I$0;
  public int I$1;
  public int I$2;
  public boolean Z$0;
  public Object result;
  public int label;
  public final FrameWidgetManager this$0;

  public UpdateRemoteViewsContinuation(FrameWidgetManager frameWidgetManager,
      Continuation<? super UpdateRemoteViewsContinuation> continuation) {
    super((Continuation) continuation);
    this.this$0 = frameWidgetManager;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks the continuation as resumed for the state machine.
    this.label |= Integer.MIN_VALUE;
    // Passing this continuation back lets updateWidgetInternal continue at the step recorded in
    // label, with result holding the value just delivered to invokeSuspend.
    return FrameWidgetManager.updateWidgetInternal(this.this$0, null, null, 0, null, false, null,
        this);
  }
}
