package constants;

/** Offer constants: the offer type with a redemption limit, and the id that lists every offer. */
public final class OffersDefaults {
    public static final String LIMITED_TYPE = "limited";
    public static final int DEFAULT_ID = -1;

    private OffersDefaults() {
    }
}
