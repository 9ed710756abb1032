package com.cydanix.api.rx;

import rx.Observable;

public final class RxFunctions {
  /** Ends the stream quietly, with no item, on an error. */
  public static <T> Observable.Transformer<T, T> ignoreError() {
    // empty completes at once, so subscribers get onCompleted instead of onError.
    return observable -> observable.onErrorResumeNext(Observable.<T>empty());
  }
}
