// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary.rxeventbus;

/**
 * One bus event: a code that pairs posters with subscribers, and its content.
 */
public class RxEvent<T> {
    private final int code;
    private final T content;

    public RxEvent(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
