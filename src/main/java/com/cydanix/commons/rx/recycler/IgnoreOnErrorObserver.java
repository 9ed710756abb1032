/*
 * An observer base that drops completion and errors, so subclasses implement only onNext.
 */
package com.cydanix.commons.rx.recycler;

import rx.Observer;

public abstract class IgnoreOnErrorObserver<T> implements Observer<T> {
  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
  }
}
