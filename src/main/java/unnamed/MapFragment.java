/*
 * Hosts an AMap TextureMapView inside a fragment and forwards the fragment's lifecycle calls to
 * that view. The view is built in onCreateView, started in onViewCreated, where the onMapReady
 * callback then runs, and torn down in onDestroy; getMap returns null until a view exists. Each
 * lifecycle step also prints a message to standard output.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapFragment extends Fragment {
    @Nullable
    public TextureMapView mapView;
    /**
     * Runs after mapView.onCreate each time a view is created, so getMap works inside it; it must
     * be set before the view is created to fire for that view.
     */
    @Nullable
    public Action<Unit> onMapReady;

    public final void setOnMapReady(@NotNull Action<Unit> action) {
        this.onMapReady = action;
    }

    @Nullable
    public final AMap getMap() {
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            return textureMapView.getMap();
        }
        return null;
    }

    @Override
    public @NotNull View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        // Both the container and the map fill the parent.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The fragment can get a new view while the instance lives on, so any earlier map view is
        // destroyed before being replaced.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        this.mapView = new TextureMapView(requireContext());
        frameLayout.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            // The saved bundle is handed on so the map can restore what onSaveInstanceState wrote
            // into it.
            textureMapView.onCreate(bundle);
        }
        System.out.println("===== GaoDeMapFragment  onCreate");
        Action<Unit> action = this.onMapReady;
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public void onDestroy() {
        System.out.println("===== GaoDeMapFragment  onDestroy");

        // Clears the map's contents before destroying the view; any exception is printed and
        // swallowed so that super.onDestroy still runs.
        try {
            AMap map = this.getMap();
            if (map != null) {
                map.clear();
            }
            TextureMapView mapView = this.mapView;
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Call super last:
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("===== GaoDeMapFragment  onLowMemory");
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        // Pause and resume call super first, then the map view; a null mapView is skipped.
        super.onPause();
        System.out.println("===== GaoDeMapFragment  onPause");
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("===== GaoDeMapFragment  onResume");
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        // The map writes its own state into the same bundle the fragment saves.
        super.onSaveInstanceState(bundle);
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onSaveInstanceState(bundle);
        }
    }
}
