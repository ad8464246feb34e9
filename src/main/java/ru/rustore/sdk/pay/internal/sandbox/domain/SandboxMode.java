/*
 * Value object recording whether sandbox mode is on. Two instances are equal exactly when their
 * flags match, so new SandboxMode(true) equals another new SandboxMode(true).
 */
package ru.rustore.sdk.pay.internal.sandbox.domain;

public final class SandboxMode {
    public final boolean enabled;

    public SandboxMode(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        return "SandboxMode(enabled=" + this.enabled + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof SandboxMode) && this.enabled == ((SandboxMode) other).enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }
}
