// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and every subscription added, all disposed together in destroy.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        disposables.dispose();
    }
}
