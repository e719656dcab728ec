/*
 * Forwards every CellProvider call through a single shared instance to a provider it looks up
 * itself. Each method casts the result of getTarget(), inherited from LazyDelegate, to
 * CellProvider and passes the arguments and return value through unchanged. createTarget hands
 * LazyDelegate the provider found through ServiceLocator's parser. If getTarget ever yields
 * something that is not a CellProvider, each forwarding call throws ClassCastException.
 */
package unnamed;

import com.amap.location.support.bean.cell.AmapCell;

import java.util.List;

public class CellInfoDelegate extends LazyDelegate implements CellProvider {
    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    public static final CellInfoDelegate INSTANCE = new CellInfoDelegate();

    public static CellInfoDelegate getInstance() {
        return INSTANCE;
    }

    @Override
    public Object createTarget() {
        // Performs a fresh lookup on each call, because getDelegate keeps no copy of its own.
        return getDelegate();
    }

    @Override
    public int getCellType() {
        return ((CellProvider) getTarget()).getCellType();
    }

    @Override
    public List<AmapCell> getCellList() {
        return ((CellProvider) getTarget()).getCellList();
    }

    @Override
    public boolean isCellEnabled() {
        return ((CellProvider) getTarget()).isCellEnabled();
    }

    @Override
    public boolean removeRequest(BaseRequest baseRequest) {
        return ((CellProvider) getTarget()).removeRequest(baseRequest);
    }

    @Override
    public int getPhoneType() {
        return ((CellProvider) getTarget()).getPhoneType();
    }

    @Override
    public int getSignalLevel() {
        return ((CellProvider) getTarget()).getSignalLevel();
    }

    @Override
    public boolean addRequest(BaseRequest baseRequest, HostContext hostContext) {
        return ((CellProvider) getTarget()).addRequest(baseRequest, hostContext);
    }

    @Override
    public boolean isAvailable() {
        return ((CellProvider) getTarget()).isAvailable();
    }

    @Override
    public String getOperator() {
        return ((CellProvider) getTarget()).getOperator();
    }

    public CellProvider getDelegate() {
        // Reads the provider from the parser at call time, so this class holds no reference to it.
        return ServiceLocator.getParser().getCellProvider();
    }
}
