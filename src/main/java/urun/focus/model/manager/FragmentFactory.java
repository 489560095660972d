/*
 * Builds the fragment for one channel tab, putting the shared arguments (tab index, channel id,
 * first-refresh flag) into a BaseFragmentArgs parcel. Channel id "21" gives a CityFragment titled
 * with the stored city, "46" gives a RecommendFragment, and any other id gives a CommonFragment
 * titled with the channel name. The channel and its id must be non-null.
 */
package urun.focus.model.manager;

import android.os.Bundle;

import urun.focus.application.BaseFragment;
import urun.focus.application.BaseFragmentArgs;
import urun.focus.fragment.BaseChannelFragment;
import urun.focus.fragment.CityFragment;
import urun.focus.fragment.CommonFragment;
import urun.focus.fragment.RecommendFragment;
import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;

public class FragmentFactory {
    public static BaseChannelFragment createFragment(Channel channel, int tabIndex) {
        //设置共有的参数

        BaseFragmentArgs args = new BaseFragmentArgs();
        args.setTabIndex(tabIndex);
        args.setChannelID(channel.getChannelID());
        args.setFirstTimeRefresh(true);
        Bundle bundle = new Bundle();
        BaseChannelFragment fragment;
        //如果是城市的化取到本地保存的城市(用于请求的)
        if (channel.getChannelID().equals("21")) {
            ChannelSubscription subscription = new ChannelManager().getChannelSubscription();
            args.setCityID(subscription.getCityID());
            args.setCityName(subscription.getCityName());
            args.setCityChannel(true);
            args.setChannelName(subscription.getCityName());

            bundle.putParcelable(BaseFragment.BASE_FRAGMENT_ARGS, args);
             fragment = new CityFragment();
        } else if (channel.getChannelID().equals("46")) {
            args.setChannelName(channel.getName());

            bundle.putParcelable(BaseFragment.BASE_FRAGMENT_ARGS, args);
             fragment = new RecommendFragment();
        } else {
            args.setChannelName(channel.getName());
            bundle.putParcelable(BaseFragment.BASE_FRAGMENT_ARGS, args);
             fragment = new CommonFragment();
        }

        // Every branch has already put the args under BASE_FRAGMENT_ARGS, so each fragment type
        // reads them with the same key.
        fragment.setArguments(bundle);
        return fragment;
    }
}
