/*
 * Gives a new, empty custom action for a tracker to record.
 */
package com.xiaomi.analytics;

public class Actions {
    public static CustomAction newCustomAction() {
        return new CustomAction();
    }
}
