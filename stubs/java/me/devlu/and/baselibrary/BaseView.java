// Replacement for the unserved me.devlu.and.baselibrary, written for this project: only what it calls.
package me.devlu.and.baselibrary;

/**
 * Marks a screen that a presenter drives.
 */
public interface BaseView {
}
