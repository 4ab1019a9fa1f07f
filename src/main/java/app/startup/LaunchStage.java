/*
 * Startup stages compared by ordinal; FULL marks a task as active at every stage.
 */
package app.startup;

public enum LaunchStage {
    FULL,
    INIT,
    Application_onCreate,
    MainActivity_onCreate,
    MainActivity_onWindowFocusChanged,
    MainActivity_onDecorViewTransversal
}
