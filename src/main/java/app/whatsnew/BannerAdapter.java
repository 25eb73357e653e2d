package app.whatsnew;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalteza.fusionapplication.feature.home.BannerFragment;
import com.dalteza.fusionapplication.feature.home.model.BannerModel;

import java.util.ArrayList;

/**
 * Pages of the endless home banner carousel: the last banner, every banner, then the first one
 * again, so the pager can jump from either edge to its counterpart.
 */
public class BannerAdapter extends FragmentStateAdapter {
    private final ArrayList<BannerModel> banners = new ArrayList<>();

    public BannerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void setBanners(ArrayList<BannerModel> list) {
        banners.clear();
        if (list != null && !list.isEmpty()) {
            banners.add(list.get(list.size() - 1));
            banners.addAll(list);
            banners.add(list.get(0));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return BannerFragment.newInstance(banners.get(position));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
