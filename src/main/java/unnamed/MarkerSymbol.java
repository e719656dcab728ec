package unnamed;

/** A named marker object, compared by identity (like kotlinx.coroutines' internal Symbol). */
public final class MarkerSymbol {
    private final String symbol;

    public MarkerSymbol(String symbol) { this.symbol = symbol; }

    @Override
    public String toString() { return "<" + symbol + ">"; }
}
