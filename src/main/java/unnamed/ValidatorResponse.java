/*
 * Wraps one raw response text unchanged, and toString returns that text as received.
 */
package unnamed;

public final class ValidatorResponse {
    private final String raw;

    public ValidatorResponse(String raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        return raw;
    }
}
