// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary.rxeventbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A process-wide event bus. Subscribers get the events posted after they subscribed.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<RxEvent> bus = PublishSubject.<RxEvent>create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(RxEvent event) {
        bus.onNext(event);
    }

    /**
     * The contents of the events with this code whose content is of this type.
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> type) {
        return bus.filter(new Predicate<RxEvent>() {
            @Override
            public boolean test(RxEvent event) {
                return event.getCode() == code && type.isInstance(event.getContent());
            }
        }).map(new Function<RxEvent, T>() {
            @Override
            public T apply(RxEvent event) {
                return type.cast(event.getContent());
            }
        });
    }
}
