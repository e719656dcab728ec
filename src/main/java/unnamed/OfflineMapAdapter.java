/*
 * List adapter for AMap offline map cities. Each row shows the city name, its size in megabytes
 * and a status chosen from the city's state code. Tapping the status image starts a download
 * through the OfflineMapManager given at construction. Rows are recycled through a ViewHolder
 * stored as the view's tag. setCities only swaps the list reference and does not notify observers.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.rxtdv.app.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setCities runs. setCities keeps the caller's list
     * itself, so later changes to that list are seen here.
     */
    public List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
    public OfflineMapManager offlineMapManager;
    public Activity activity;

    public OfflineMapAdapter(OfflineMapManager offlineMapManager, OfflineMapActivity activity) {
        this.offlineMapManager = offlineMapManager;
        this.activity = activity;
    }

    public void setCities(List<OfflineMapCity> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // All row binding sits in one try. On any exception the trace is printed and the view as
        // it stands is returned, which is convertView or the freshly inflated row.
        try {
            final OfflineMapCity city = cities.get(position);
            ViewHolder holder = null;
            // A fresh row inflates the layout, looks up the four children, sets placeholder texts
            // and stores the holder as the tag. A recycled row just reads the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                listItemView = ViewInflater.inflate(activity, R.array.exo_controls_playback_speeds, null);
                holder.nameView = (TextView) listItemView.findViewById(com.amap.api.map3d.R.id.amap_map3d_name);
                holder.nameView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_76));
                holder.sizeView = (TextView) listItemView.findViewById(com.amap.api.map3d.R.id.amap_map3d_name_size);
                holder.sizeView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_77));
                holder.progressView = (TextView) listItemView.findViewById(com.amap.api.map3d.R.id.amap_map3d_download_progress_status);
                holder.statusImage = (ImageView) listItemView.findViewById(com.amap.api.map3d.R.id.amap_map3d_download_status_image);
                listItemView.setTag(holder);
            } else {
                holder = (ViewHolder) listItemView.getTag();
            }

            // The listener is reattached on every bind so that it captures this position's city.
            // Otherwise a recycled row would download the city it showed before.
            final ViewHolder clickHolder = holder;
            holder.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click swaps the image for progress text first and then requests the
                    // download by city name. On AMapException the text switches to another status
                    // string.
                    clickHolder.statusImage.setVisibility(View.GONE);
                    clickHolder.progressView.setVisibility(View.VISIBLE);
                    clickHolder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_29));
                    try {
                        getOfflineMapManager(OfflineMapAdapter.this).downloadByCityName(city.getCity());
                    } catch (AMapException e) {
                        e.printStackTrace();
                        clickHolder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_79));
                    }
                }
            });

            // Made visible on every bind because state 6 hides it, and a recycled row would
            // otherwise keep it hidden.
            holder.progressView.setVisibility(View.VISIBLE);
            holder.nameView.setText(city.getCity());
            // Converts bytes to megabytes and truncates to two decimals. For example, 5,500,000
            // bytes gives 5.2452, then 524.52, cast to 524, shown as 5.24 M.
            double num = city.getSize() / 1024.0 / 1024.0;
            double size = ((int) (num * 100)) / 100.0;
            holder.sizeView.setText(String.valueOf(size) + " M");

            // States 0 and 1 share one text, and 2 shows a literal Chinese string. State 6 is the
            // only case that shows the download image. -1 and 101 to 103 share one status text.
            // State 5 and unknown codes leave the views as set above.
            switch (city.getState()) {
            case 0:
            case 1:
                holder.statusImage.setVisibility(View.GONE);
                holder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_29));
                break;
            case 2:
                holder.statusImage.setVisibility(View.GONE);
                holder.progressView.setText("等待下载");
                break;
            case 3:
                holder.statusImage.setVisibility(View.GONE);
                holder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_78));
                break;
            case 4:
                holder.statusImage.setVisibility(View.GONE);
                holder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_31));
                break;
            case 5:
                break;
            case 6:
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                break;
            case -1:
            case 101:
            case 102:
            case 103:
                holder.statusImage.setVisibility(View.GONE);
                holder.progressView.setText(StringResolver.resolve(com.amap.api.map3d.R.string.O105492_79));
                break;
            default:
                break;
            }

            return listItemView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItemView;
    }

    /**
     * Static accessor that the click listener uses to reach the manager.
     */
    public static OfflineMapManager getOfflineMapManager(OfflineMapAdapter adapter) {
        return adapter.offlineMapManager;
    }

    /**
     * Inner holder that caches the four child views of a row so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView progressView;
        public ImageView statusImage;
    }
}
