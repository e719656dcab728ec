package unnamed;

/** Makes the map delegate of the app's map: AMap (GaoDe), the one delegate there is. */
public final class MapDelegateFactory {
    private MapDelegateFactory() {
    }

    public static AbstractMapDelegate create() {
        return new AchieveMapDelegateGaoDe();
    }
}
