/*
 * Implements the map delegate on the AMap SDK. It hosts a MapFragment, and when that fragment
 * reports its map ready, initMap configures the map and replays any tracks and last location
 * stored before then. setTracks draws one polyline per recorded segment. updateMarkers rebuilds
 * the position, heading and speed-label markers, moves the camera, and draws a live route only
 * while no segments are set. startLocating requests a single high-accuracy fix and reports the
 * city code or error text to a callback. onDestroy sets a flag that makes initMap, setTracks and
 * setCurrentLocation return at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.renvofen.gpsmap.core.MapType;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.solnevo.camera.gpsparser.GpsInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nAchieveMapDelegateGaoDe.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AchieveMapDelegateGaoDe.kt\ncn/rxt/gpsmap/delegate/AchieveMapDelegateGaoDe\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,509:1\n1869#2,2:510\n1869#2:512\n1563#2:513\n1634#2,3:514\n1870#2:517\n774#2:518\n865#2,2:519\n1563#2:521\n1634#2,3:522\n1869#2,2:525\n1#3:527\n*S KotlinDebug\n*F\n+ 1 AchieveMapDelegateGaoDe.kt\ncn/rxt/gpsmap/delegate/AchieveMapDelegateGaoDe\n*L\n126#1:510,2\n131#1:512\n132#1:513\n132#1:514,3\n131#1:517\n331#1:518\n331#1:519,2\n333#1:521\n333#1:522,3\n497#1:525,2\n*E\n")
public final class AchieveMapDelegateGaoDe extends AbstractMapDelegate {
  
  /**
   * Null until the fragment's ready callback runs initMap; every drawing method skips its map work
   * while this is null.
   */
  @Nullable
  public AMap aMap;
  
  /**
   * Holds one polyline per segment with at least two points, drawn by setTracks; setTracks and
   * onDestroy remove them all and clear the list.
   */
  @NotNull
  public final List<Polyline> polylines = new ArrayList<Polyline>();
  
  /**
   * Last list given to setTracks, stored even before the map exists so initMap can draw it later.
   * While non-null, updateMarkers neither appends the current location to trackPoints nor draws
   * routeLine.
   */
  @Nullable
  public List<TrackSegment> segments;
  
  @NotNull
  public final MapFragment mapFragment = new MapFragment();
  
  /**
   * Reused for every position marker; its icon is set in initMap and again in updateMarkers
   * whenever positionIconRes is not -1.
   */
  @NotNull
  public final MarkerOptions positionOptions = new MarkerOptions();
  
  /**
   * Coordinates of the live route; updateMarkers rebuilds it from non-empty fixes and appends the
   * current location when no segments are set.
   */
  @NotNull
  public final List<LatLng> trackPoints = new ArrayList<LatLng>();
  
  /**
   * -1 means no resource was given; updateMarkers then keeps whatever icon positionOptions already
   * has.
   */
  public int positionIconRes = -1;
  
  public int headingIconRes = -1;
  
  @Nullable
  public Marker positionMarker;
  
  /**
   * Live route through trackPoints, drawn only while segments is null.
   */
  @Nullable
  public Polyline routeLine;
  
  /**
   * Options for the label marker: the custom bitmap or the speed/unit view, always at z-index 2
   * above the heading and position markers.
   */
  @NotNull
  public final MarkerOptions labelOptions = new MarkerOptions();
  
  @Nullable
  public Marker labelMarker;
  
  public boolean destroyed;
  
  /**
   * True between onCameraChange and onCameraChangeFinish; while set, updateMarkers recentres only
   * in follow mode.
   */
  public boolean cameraMoving;
  
  /**
   * Time of the last camera gesture finish or automatic recentre; automatic recentring waits until
   * 5000 ms have passed since it.
   */
  public long lastMoveTime;
  
  /**
   * Time of the previous updateMarkers call; a gap above 2000 ms also allows recentring.
   */
  public long lastLocationTime;
  
  /**
   * Last value passed to setCurrentLocation; initMap replays it, and onDestroy drops it.
   */
  @Nullable
  public GpsInfo lastGpsInfo;
  
  /**
   * Latest camera pose from the change listener or updateCamera; recentring keeps its tilt,
   * bearing and zoom.
   */
  @Nullable
  public CameraPosition cameraPosition;
  
  /**
   * Replaced on each startLocating call after the previous client is destroyed, and destroyed in
   * onDestroy.
   */
  @Nullable
  public AMapLocationClient locationClient;
  
  @Nullable
  public AMapLocationClientOption locationOption;
  
  @Nullable
  public Marker headingMarker;
  
  @NotNull
  public final MarkerOptions headingOptions = new MarkerOptions();
  
  public AchieveMapDelegateGaoDe() {
    // Uses the fixed default track colour, a track width of 15 and a zoom of 18.
    this(-65536, 15.0F, 18.0F);
  }
  
  public AchieveMapDelegateGaoDe(int trackColor, float trackWidth, float zoom) {
    super(trackColor, trackWidth, zoom);
  }
  
  @Override
  @NotNull
  public Fragment getFragment() {
    return this.mapFragment;
  }
  
  @Override
  @NotNull
  public MapType getMapType() {
    return MapType.MapType_GAODE;
  }
  
  @Override
  public void init(@NotNull Context context, int positionIconRes, int headingIconRes) {
    // Marks the privacy notice as shown and agreed, which the AMap SDK expects before its location
    // clients are created.
    AMapLocationClient.updatePrivacyShow(context, true, true);
    AMapLocationClient.updatePrivacyAgree(context, true);
    this.positionIconRes = positionIconRes;
    this.headingIconRes = headingIconRes;
    // Map setup is deferred until the fragment has a map; the position icon resource travels with
    // the callback.
    this.mapFragment.setOnMapReady(() -> initMap(this, context, positionIconRes));
  }
  
  /**
   * Configures the newly ready map and then replays state stored before readiness, and does
   * nothing once the delegate is destroyed. It turns on map text, turns off indoor maps, picks the
   * map language, applies the stored camera, hides the zoom buttons and installs a camera listener
   * that keeps zoom and cameraPosition current. Stored segments and the last location are redrawn
   * before the position icon is decoded into positionOptions, so that icon applies to markers
   * created from then on. Unit is returned so that the method fits the ready callback.
   */
  public static Unit initMap(AchieveMapDelegateGaoDe delegate, Context context, int iconRes) {
    if (delegate.destroyed) {
      return Unit.INSTANCE;
    }
    AMap map = delegate.mapFragment.getMap();
    delegate.aMap = map;
    if (map != null) {
      map.showMapText(true);
      map.showIndoorMap(false);
    }
    
    // Clears any live route points so a route drawn by updateMarkers starts fresh on this map.
    delegate.trackPoints.clear();
    
    // A default locale language of "zh" selects "zh_cn"; every other language selects "en".
    String language = (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "zh")) ? "zh_cn" : "en";
    
    map = delegate.aMap;
    if (map != null) {
      map.setMapLanguage(language);
    }
    
    // Applies the stored zoom and the 2D/3D tilt before the camera listener starts overwriting the
    // zoom from gestures.
    delegate.updateCamera();
    map = delegate.aMap;
    if (map != null) {
      UiSettings uiSettings = map.getUiSettings();
      if (uiSettings != null) {
        uiSettings.setZoomControlsEnabled(false);
      }
    }
    
    map = delegate.aMap;
    if (map != null) {
      map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
          delegate.setZoom(position.zoom);
          delegate.cameraPosition = position;
          delegate.cameraMoving = true;
        }
        
        @Override
        public void onCameraChangeFinish(CameraPosition position) {
          delegate.setZoom(position.zoom);
          delegate.cameraPosition = position;
          delegate.lastMoveTime = System.currentTimeMillis();
          delegate.cameraMoving = false;
        }
      });
    }
    
    // Replays work that arrived before the map existed; setCurrentLocation goes through
    // updateMarkers with follow mode forced on.
    List<TrackSegment> segments = delegate.segments;
    if (segments != null) {
      delegate.setTracks(segments);
    }
    
    GpsInfo lastInfo = delegate.lastGpsInfo;
    if (lastInfo != null) {
      delegate.setCurrentLocation(lastInfo);
    }
    
    delegate.positionOptions.draggable(false);
    MarkerOptions options = delegate.positionOptions;
    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
        BitmapFactory.decodeResource(context.getResources(), iconRes));
    
    options.icon(icon);
    return Unit.INSTANCE;
  }
  
  /**
   * Rebuilds the camera from the map's current pose, keeping target and bearing while applying the
   * stored zoom. 3D mode shows buildings, enables tilt gestures and tilts to 45 degrees; otherwise
   * the tilt is 0 and tilt gestures are off.
   */
  @Override
  public void updateCamera() {
    AMap map = this.aMap;
    if (map == null) return;
    map.showBuildings(is3DMode());
    map.getUiSettings().setTiltGesturesEnabled(is3DMode());
    CameraPosition position = (new CameraPosition.Builder(map.getCameraPosition())).zoom(getZoom())
            .tilt(is3DMode() ? 45.0F : 0.0F).build();
    this.cameraPosition = position;
    map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
  }
  
  /**
   * Replaces all drawn tracks with one geodesic polyline per segment, using the segment's colour
   * and the shared track width. The list is stored before the map check so initMap can draw it
   * later. A segment with one point or none is skipped; for example, segments with 5, 1 and 3
   * points produce two polylines.
   */
  @Override
  public void setTracks(@NotNull List<TrackSegment> tracks) {
    if (this.destroyed) {
      return;
    } else {
      this.segments = tracks;
      AMap map = this.aMap;
      if (map == null) return;
      Iterator<Polyline> polylineIterator = this.polylines.iterator();
      
      while (polylineIterator.hasNext()) {
        Polyline polyline = polylineIterator.next();
        polyline.remove();
      }
      
      this.polylines.clear();
      Polyline route = this.routeLine;
      if (route != null) {
        route.remove();
      }
      
      // The live route and its points are dropped because, with segments now set, updateMarkers no
      // longer draws them.
      this.routeLine = null;
      this.trackPoints.clear();
      Iterator<TrackSegment> trackIterator = tracks.iterator();
      
      while (trackIterator.hasNext()) {
        TrackSegment segment = trackIterator.next();
        Iterable<GpsInfo> infos = (Iterable<GpsInfo>) segment.getPoints();
        
        List<LatLng> points = new ArrayList<LatLng>(
                IterablesKt.collectionSizeOrDefault(infos, 10));
        Iterator<GpsInfo> infoIterator = infos.iterator();
        
        while (infoIterator.hasNext()) {
          GpsInfo info = infoIterator.next();
          points.add(new LatLng(info.getLatitude(), info.getLongitude()));
        }
        
        if (points.size() >= 2) {
          PolylineOptions options = (new PolylineOptions()).addAll(points).geodesic(true)
                  .width(getTrackWidth())
                  .color(segment.getColor());
          
          this.polylines.add(map.addPolyline(options));
        }
      }
      
      return;
    }
  }
  
  /**
   * Uses the last element as the current location and the whole list as the route. An empty list
   * passes an empty GpsInfo, so markers are redrawn but no point is added and no route is drawn.
   */
  @Override
  public void updateTrackPoints(@NotNull List<GpsInfo> trackPoints) {
    this.trackPoints.clear();
    Polyline route = this.routeLine;
    if (route != null) {
      route.remove();
    }
    
    if (!((Collection) trackPoints).isEmpty()) {
      this.updateMarkers(CollectionsKt.last(trackPoints), trackPoints);
    } else {
      this.updateMarkers(new GpsInfo(""), EmptyLists.emptyList());
    }
  }
  
  /**
   * Redraws everything tied to the current fix: route points, camera, position and heading
   * markers, the speed label, and the live route. Each marker is removed and re-added rather than
   * moved, so at most one of each exists. An empty trackPoints list, as setCurrentLocation passes,
   * keeps the previous route points, so repeated calls extend the live route one fix at a time.
   */
  @Override
  @SuppressLint({"SetTextI18n"})
  public void updateMarkers(@NotNull GpsInfo currentLocation, @NotNull List<GpsInfo> trackPoints) {
    AMap aMap = this.aMap;
    if (aMap != null) {
      AMap mMap = aMap;
      if (!((Collection) trackPoints).isEmpty()) {
        this.trackPoints.clear();
        List<LatLng> points = this.trackPoints;
        Collection<GpsInfo> validInfos = new ArrayList<GpsInfo>();
        Iterator<GpsInfo> infoIterator = trackPoints.iterator();
        
        while (infoIterator.hasNext()) {
          GpsInfo info = infoIterator.next();
          // Fixes reporting isEmpty are dropped, so they never enter the route.
          if (!info.isEmpty()) {
            validInfos.add(info);
          }
        }
        
        Collection<LatLng> latLngs = new ArrayList<LatLng>(
                IterablesKt.collectionSizeOrDefault(validInfos, 10));
        Iterator<GpsInfo> validIterator = validInfos.iterator();
        
        while (validIterator.hasNext()) {
          GpsInfo info = validIterator.next();
          latLngs.add(new LatLng(info.getLatitude(), info.getLongitude()));
        }
        
        points.addAll(latLngs);
      }
      
      LatLng curLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
      // The current fix joins the route only in live mode and only if it is not empty.
      if (this.segments == null && !currentLocation.isEmpty()) {
        this.trackPoints.add(curLatLng);
      }
      
      long now = System.currentTimeMillis();
      // Example: if the camera is idle, the last move was 6000 ms ago and the last update 500 ms
      // ago, the result is true. With the last move 1000 ms ago and the last update 500 ms ago it
      // is false. With the last update 3000 ms ago it is true again.
      boolean shouldRebound =
              !this.cameraMoving && (now - this.lastMoveTime > 5000L || now - this.lastLocationTime > 2000L);
      if (this.isFollowLocation() || shouldRebound) {
        if (mMap != null) {
          // Recentring keeps the last known tilt and bearing (0 when unknown) and its zoom,
          // falling back to getZoom when no camera pose is recorded.
          CameraPosition.Builder builder = (new CameraPosition.Builder()).tilt(
                  this.cameraPosition != null ? this.cameraPosition.tilt : 0.0F)
                  .target(curLatLng);
          CameraPosition lastPosition = this.cameraPosition;
          builder = builder.bearing(lastPosition != null ? lastPosition.bearing : 0.0F);
          lastPosition = this.cameraPosition;
          CameraPosition cameraPosition = builder.zoom(
                  lastPosition != null ? lastPosition.zoom : this.getZoom()).build();
          
          mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        
        // Resetting this makes the next automatic recentre wait another 5 s unless updates pause
        // for more than 2 s.
        this.lastMoveTime = now;
      }
      
      // Set after the comparison above, so the 2000 ms test measures the gap since the previous
      // call.
      this.lastLocationTime = now;
      Marker oldHeading = this.headingMarker;
      if (oldHeading != null) {
        oldHeading.remove();
      }
      
      Marker oldPosition = this.positionMarker;
      if (oldPosition != null) {
        oldPosition.remove();
      }
      
      // In custom-marker mode only the label marker is shown, carrying the bitmap from
      // createCustomMarkerBitmap.
      if (this.useCustomMarker()) {
        this.headingMarker = null;
        this.positionMarker = null;
      } else {
        // The heading icon is decoded again on every call; it lies flat, is centred on the fix and
        // sits at z-index 0 under the position marker.
        this.headingOptions.position(curLatLng);
        this.headingOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(this.getFragment().getResources(),
                        this.headingIconRes)));
        this.headingOptions.setFlat(true);
        this.headingOptions.anchor(0.5F, 0.5F);
        this.headingOptions.zIndex(0.0F);
        Marker heading = (mMap != null) ? mMap.addMarker(headingOptions) : null;
        if (heading != null) {
          // The heading marker always gets the fixed angle 315, whatever the fix's angle.
          heading.setRotateAngle(315.0F);
        }
        this.headingMarker = heading;
        this.positionOptions.position(curLatLng);
        // With no position resource, the icon set in initMap stays in use.
        if (this.positionIconRes != -1) {
          this.positionOptions.icon(BitmapDescriptorFactory.fromBitmap(
                  BitmapFactory.decodeResource(this.getFragment().getResources(),
                          this.positionIconRes)));
        }
        
        this.positionOptions.setFlat(true);
        this.positionOptions.anchor(0.5F, 0.5F);
        this.positionOptions.zIndex(1.0F);
        Marker position = (mMap != null) ? mMap.addMarker(positionOptions) : null;
        // Example: a GPS angle of 90 gives a rotate angle of 270, and an angle of 0 gives 360.
        if (position != null) {
          // Marker rotation derived from the GPS heading
          position.setRotateAngle(
                  (360.0F - currentLocation.getAngle()));
        }
        
        this.positionMarker = position;
      }
      
      this.labelOptions.position(curLatLng);
      if (this.useCustomMarker()) {
        Context context = this.mapFragment.requireContext();
        this.labelOptions.icon(BitmapDescriptorFactory.fromBitmap(this.createCustomMarkerBitmap(context)));
        this.labelOptions.setFlat(false);
      } else {
        LinearLayout markerContainer = new LinearLayout(this.mapFragment.requireContext());
        markerContainer.setOrientation(LinearLayout.VERTICAL);
        markerContainer.setGravity(Gravity.CENTER);
        TextView speedText = new TextView(this.mapFragment.requireContext());
        try {
          // Uses formatSpeed when it returns text; otherwise the raw speed with one decimal in the
          // default locale, e.g. 12.345 becomes "12.3". Any exception leaves the speed text empty.
          String speedValue = formatSpeed(currentLocation);
          speedText.setText((speedValue != null) ? speedValue : String.format("%.1f",
                  Arrays.copyOf(new Object[]{Float.valueOf(currentLocation.getSpeed())}, 1)));
        } catch (Throwable ignored) {
          // a failure while setting the speed text is ignored
        }
        
        speedText.setGravity(Gravity.CENTER);
        speedText.setTextColor(Color.BLACK);
        speedText.setTextSize(14.0F);
        TextView unitText = new TextView(this.mapFragment.requireContext());
        // The delegate's unit label comes first, then the fix's own unit if non-empty, and "km/h"
        // last.
        String unitLabel = this.getSpeedUnitLabel();
        
        if (unitLabel != null) {
          unitText.setText(unitLabel);
        } else {
          unitText.setText(
                  (currentLocation.getSpeedUnit().length() > 0) ? currentLocation.getSpeedUnit() : "km/h");
        }
        
        unitText.setGravity(17);
        unitText.setTextColor(-16777216);
        unitText.setTextSize(8.0F);
        markerContainer.addView(speedText);
        markerContainer.addView(unitText);
        // The two-line view is rendered into the label icon; unlike the custom bitmap, it lies
        // flat on the map.
        this.labelOptions.icon(
                BitmapDescriptorFactory.fromView(markerContainer));
        this.labelOptions.setFlat(true);
      }
      
      this.labelOptions.anchor(0.5F, 0.5F);
      this.labelOptions.zIndex(2.0F);
      // The old label is removed only now, after the new icon has been built.
      Marker oldLabel = this.labelMarker;
      if (oldLabel != null) {
        oldLabel.remove();
      }
      this.labelMarker = (mMap != null) ? mMap.addMarker(this.labelOptions) : null;
      Polyline oldRoute = this.routeLine;
      if (oldRoute != null) {
        oldRoute.remove();
      }
      
      // The live route is rebuilt from all trackPoints on every call and only when no segments are
      // set and the fix is not empty.
      if (this.segments == null && !currentLocation.isEmpty()) {
        this.routeLine = (mMap != null) ? mMap.addPolyline(
                (new PolylineOptions()).addAll(this.trackPoints)
                        .geodesic(true).width(getTrackWidth()).color(getTrackColor())) : null;
      }
      
      return;
    }
  }
  
  /**
   * Stores the location even before the map exists so initMap can replay it. Null removes the
   * position, heading and label markers but leaves any route. A non-null fix is drawn with follow
   * mode forced on, so the camera recentres on it; the previous follow setting is restored in the
   * finally block even if drawing throws.
   */
  @Override
  public void setCurrentLocation(@Nullable GpsInfo location) {
    if (this.destroyed) {
      return;
    } else {
      this.lastGpsInfo = location;
      AMap mMap = this.aMap;
      if (mMap == null) return;
      if (location == null) {
        Marker positionMarker = this.positionMarker;
        if (positionMarker != null) {
          positionMarker.remove();
        }
        
        Marker headingMarker = this.headingMarker;
        if (headingMarker != null) {
          headingMarker.remove();
        }
        
        Marker labelMarker = this.labelMarker;
        if (labelMarker != null) {
          labelMarker.remove();
        }
        
        this.positionMarker = null;
        this.headingMarker = null;
        this.labelMarker = null;
      } else {
        boolean oldFollow = this.isFollowLocation();
        this.setFollowLocation(true);
        try {
          this.updateMarkers(location, EmptyLists.emptyList());
        } finally {
          this.setFollowLocation(oldFollow);
        }
      }
      
      return;
    }
  }
  
  /**
   * Destroys any earlier client, then starts a new client for one high-accuracy fix; single-fix
   * mode with the latest-fix option means the listener is expected to report once per call.
   * Results reach the callback through handleLocation. Any failure is rethrown unchanged through
   * sneakyThrow instead of being wrapped.
   */
  @Override
  public void startLocating(@NotNull Context context, @NotNull LocationCallback callback) {
    try {
      AMapLocationClient previousClient = this.locationClient;
      if (previousClient != null) {
        previousClient.onDestroy();
      }
      this.locationClient = new AMapLocationClient(context);
      this.locationOption = new AMapLocationClientOption();
      AMapLocationClient client = this.locationClient;
      if (client != null) {
        client.setLocationListener((location) -> handleLocation(callback, location));
      }
      
      AMapLocationClientOption option = this.locationOption;
      if (option != null) {
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      }
      
      option = this.locationOption;
      if (option != null) {
        option.setInterval(2000L);
      }
      
      option = this.locationOption;
      if (option != null) {
        option.setOnceLocation(true);
      }
      
      option = this.locationOption;
      if (option != null) {
        option.setOnceLocationLatest(true);
      }
      
      client = this.locationClient;
      if (client != null) {
        client.setLocationOption(this.locationOption);
      }
      
      client = this.locationClient;
      if (client != null) {
        client.startLocation();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Passes the map's screenshot bitmap to the callback, or null at once when there is no map. The
   * shared AtomicBoolean lets only the first of the two listener overloads or the exception path
   * reach the callback.
   */
  @Override
  public void takeScreenshot(@NotNull Function1<? super Bitmap, Unit> callback) {
    AMap map = this.aMap;
    if (map == null) {
      callback.invoke(null);
    } else {
      AtomicBoolean delivered = new AtomicBoolean(false);
      try {
        AMap.OnMapScreenShotListener listener = new AMap.OnMapScreenShotListener() {
          @Override
          public void onMapScreenShot(Bitmap bitmap) {
            AchieveMapDelegateGaoDe.onScreenShotReceived(delivered, callback, bitmap);
          }
          
          @Override
          public void onMapScreenShot(Bitmap bitmap, int status) {
            AchieveMapDelegateGaoDe.onScreenShotReceived(delivered, callback, bitmap);
          }
        };
        map.getMapScreenShot(listener);
      } catch (Exception e) {
        deliverScreenShotOnce(delivered, callback, null);
      }
      
      return;
    }
  }
  
  /**
   * Marks the delegate destroyed, drops the stored tracks and location so initMap cannot replay
   * them, removes the segment polylines, and destroys the location client. An exception from the
   * client is printed and not rethrown.
   */
  @Override
  public void onDestroy() {
    this.destroyed = true;
    this.segments = null;
    this.lastGpsInfo = null;
    Iterator<Polyline> polylineIterator = this.polylines.iterator();
    
    while (polylineIterator.hasNext()) {
      Polyline polyline = polylineIterator.next();
      polyline.remove();
    }
    
    this.polylines.clear();
    
    try {
      AMapLocationClient client = this.locationClient;
      if (client != null) {
        client.onDestroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * A null location is ignored. Error code 0 reports the city code with false; any other code logs
   * the code and text and reports the error text with true.
   */
  public static void handleLocation(LocationCallback callback, AMapLocation aMapLocation) {
    if (aMapLocation != null) {
      if (aMapLocation.getErrorCode() == 0) {
        double lat = aMapLocation.getLatitude();
        double lot = aMapLocation.getLongitude();
        String cityCode = aMapLocation.getCityCode();
        String message = "====== onLocationChanged  cityCode=" + cityCode + "  lat=" + lat + "  lot=" + lot;
        System.out.println((Object) message);
        callback.onLocationResult(cityCode, false);
      } else {
        String message = "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
        Log.e("AmapError", message);
        String errorInfo = aMapLocation.getErrorInfo();
        callback.onLocationResult(errorInfo, true);
      }
      
    }
  }
  
  /**
   * Both screenshot overloads end here; the status argument of the two-argument form is not used.
   */
  public static final void onScreenShotReceived(AtomicBoolean delivered, Function1<? super Bitmap, Unit> callback, Bitmap bitmap) {
    deliverScreenShotOnce(delivered, callback, bitmap);
  }
  
  /** Passes the bitmap to the callback only on the first call. */
  public static final void deliverScreenShotOnce(AtomicBoolean delivered, Function1<? super Bitmap, Unit> callback, Bitmap bitmap) {
    // compareAndSet flips the flag from false to true for the first caller only; every later
    // caller returns without invoking the callback.
    if (!delivered.compareAndSet(false, true)) {
      return;
    } else {
      callback.invoke(bitmap);
    }
  }
  
  /** Rethrows a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast performs no runtime check, and the throwable leaves unchanged.
    // The RuntimeException return type only lets callers write "throw sneakyThrow(...)", since
    // this method never returns normally.
    throw (T) thrown;
  }
}
