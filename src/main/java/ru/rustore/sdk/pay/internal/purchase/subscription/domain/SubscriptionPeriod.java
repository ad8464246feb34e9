/*
 * Describes a subscription period as a count of days, months or years. Each variant is an
 * immutable value class whose equals compares type and count, while hashCode uses only the count.
 * So Day(1) and Month(1) share a hash yet are not equal. The constructors do not check the count,
 * so zero or negative values are kept as given.
 */
package ru.rustore.sdk.pay.internal.purchase.subscription.domain;

public interface SubscriptionPeriod {

    final class Day implements SubscriptionPeriod {
        public final int count;

        public Day(int count) {
            this.count = count;
        }

        @Override
        public final boolean equals(Object other) {
            // The same reference short-circuits to true. Otherwise null or any non-Day object
            // gives false, so Day(3) equals Day(3) but not Month(3).
            if (this != other) {
                return (other instanceof Day) && this.count == ((Day) other).count;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Integer.hashCode returns the value itself, so Day(7) hashes to 7.
            return Integer.hashCode(this.count);
        }

        @Override
        public final String toString() {
            return "Day(count=" + this.count + ")";
        }
    }

    final class Month implements SubscriptionPeriod {
        public final int count;

        public Month(int count) {
            this.count = count;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                return (other instanceof Month) && this.count == ((Month) other).count;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.count);
        }

        @Override
        public final String toString() {
            return "Month(count=" + this.count + ")";
        }
    }

    final class Year implements SubscriptionPeriod {
        public final int count;

        public Year(int count) {
            this.count = count;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                // Equality needs both the Year type and the same count, so Year(2) differs from
                // Month(24).
                return (other instanceof Year) && this.count == ((Year) other).count;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.count);
        }

        @Override
        public final String toString() {
            return "Year(count=" + this.count + ")";
        }
    }
}
