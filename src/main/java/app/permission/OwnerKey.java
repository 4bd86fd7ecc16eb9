/*
 * Pairs a MainActivity with a Registration so the two can act together as one lookup key.
 */
package app.permission;

import app.browser.MainActivity;

public final class OwnerKey {

    public final MainActivity owner;
    public final Registration key;

    public OwnerKey(MainActivity mainActivity, Registration registration) {
        this.owner = mainActivity;
        this.key = registration;
    }

    public static String emptyString() {
        return "";
    }

    public static void logTrace(String cat, String msg) {
    }

    /**
     * Owners compare by identity, while registrations compare with their own equals; a null key
     * here throws NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OwnerKey)) {
            return false;
        }
        OwnerKey other = (OwnerKey) obj;
        return this.owner == other.owner && this.key.equals(other.key);
    }

    /**
     * The hash adds the owner's hash to the registration tag's hash, so registrations that are
     * equal must have equal tags, or equal keys could land in different buckets.
     */
    @Override
    public final int hashCode() {
        return this.owner.hashCode() + this.key.tag.hashCode();
    }
}
