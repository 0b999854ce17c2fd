// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary;

/**
 * A presenter: started once its screen is set up, released when the screen is destroyed.
 */
public interface BasePresenter {
    void start();

    void destroy();
}
