// Plain stand-in for the Pgyer SDK (a crash, feedback and update service, not rebuilt): only what this project calls.
package com.pgyersdk.feedback;

/**
 * Feedback is not collected; registering does nothing.
 */
public class PgyerFeedbackManager {

    public void register() {
    }

    public static class PgyerFeedbackBuilder {
        public PgyerFeedbackManager builder() {
            return new PgyerFeedbackManager();
        }
    }
}
