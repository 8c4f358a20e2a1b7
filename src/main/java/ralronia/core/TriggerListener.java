/*
 * Callback with no arguments that TriggerWatcher calls each time it detects a shake.
 */
package ralronia.core;

public interface TriggerListener {
    void onTrigger();
}
