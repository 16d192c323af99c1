package app.ipc;

import android.os.IBinder;

/**
 * 바인더 객체
 */
public final class BinderWrapper implements IRemoteService {
  public final IBinder binder; // 바인더 객체

  public BinderWrapper(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }
}
