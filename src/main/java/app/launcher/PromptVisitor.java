/*
 * Immutable holder of five input flags plus two derived from them. hasAny is true when the first
 * or second flag is set; hasNone is true when neither the first nor the third is set. Equality and
 * hashing use only the five inputs, which stays consistent because the two derived flags follow
 * from those inputs.
 */
package app.launcher;

public final class PromptVisitor {
    public final boolean hasFirst;
    public final boolean hasSecond;
    public final boolean hasThird;
    public final boolean hasFourth;
    public final boolean hasFifth;
    public final boolean hasAny;
    public final boolean hasNone;

    public PromptVisitor(
            boolean hasFirst,
            boolean hasSecond,
            boolean hasThird,
            boolean hasFourth,
            boolean hasFifth
    ) {
        this.hasFirst = hasFirst;
        this.hasSecond = hasSecond;
        this.hasThird = hasThird;
        this.hasFourth = hasFourth;
        this.hasFifth = hasFifth;
        // For example first=false, second=true, third=false gives hasAny=true and hasNone=true.
        this.hasAny = hasFirst || hasSecond;
        this.hasNone = !(hasFirst || hasThird);
    }

    /** A pro subscription is held. */
    public boolean getSubscribed() {
        return hasFirst;
    }

    /** The pro subscription has run out. */
    public boolean getExpired() {
        return hasThird;
    }

    /** A purchase waits for the store to complete it. */
    public boolean isPending() {
        return hasFourth;
    }

    /** A purchase flow has just finished. */
    public boolean getPurchaseFinished() {
        return hasFifth;
    }

    /** No subscription was ever held, so the free trial can be had. */
    public boolean getTrialAvailable() {
        return hasNone;
    }

    @Override
    public String toString() {
        // Labels 1 to 7 follow field order, so 6 and 7 show the derived flags.
        return "E(" +
                "1=" + hasFirst +
                ", 2=" + hasSecond +
                ", 3=" + hasThird +
                ", 4=" + hasFourth +
                ", 5=" + hasFifth +
                ", 6=" + hasAny +
                ", 7=" +
                hasNone +
                ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof PromptVisitor)) {
            return false;
        }
        final PromptVisitor visitor = (PromptVisitor) other;
        return hasFirst == visitor.hasFirst &&
                hasSecond == visitor.hasSecond &&
                hasThird == visitor.hasThird &&
                hasFourth == visitor.hasFourth &&
                hasFifth == visitor.hasFifth;
    }

    @Override
    public int hashCode() {
        // Folds each flag as 0 or 1 with multiplier 31 in field order; all five true gives
        // 923521+29791+961+31+1 = 954305.
        return (((((((((hasFirst ? 1 : 0) * 31) +
                (hasSecond ? 1 : 0)) * 31) +
                (hasThird ? 1 : 0)) * 31) +
                (hasFourth ? 1 : 0)) * 31) +
                (hasFifth ? 1 : 0));
    }
}
