/*
 * Pages through network package groups, one NetworkItemFragment per NetworkAdapter, and takes page
 * titles from the parallel NetworkData list in the UserPrefs language. The constructor reorders
 * both lists in place by numeric order, so each adapter and its title stay at the same index.
 */
package uz.pdp.grand_mobile.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import uz.pdp.grand_mobile.fragments.NetworkItemFragment;
import uz.pdp.grand_mobile.models.NetworkData;
import uz.pdp.grand_mobile.session.UserPrefs;

public class NetworkPagerAdapter extends FragmentStatePagerAdapter implements Serializable
{
	private ArrayList<NetworkAdapter> adapters;
	private ArrayList<NetworkData> networkData;
	private Context context;


	public NetworkPagerAdapter(Context context, FragmentManager fm, ArrayList<NetworkAdapter> adapters, ArrayList<NetworkData> networkData)
	{
		super(fm);
		sortByOrder(adapters, networkData);
		this.adapters = adapters;
		this.networkData = networkData;
		this.context = context;
	}


	/**
	 * Runs repeated adjacent-swap passes, one per element, moving each lower order ahead of its
	 * neighbour and swapping the adapter at the same index. Null orders are never compared, so
	 * they stay where they are. Example with orders [3,1,2]: at j=1, 1<3 swaps to [1,3,2]; at j=2,
	 * 2<3 swaps to [1,2,3].
	 */
	private void sortByOrder(ArrayList<NetworkAdapter> adapters, ArrayList<NetworkData> networkData)
	{
		for(int i = 0; i < networkData.size(); i++)
		{
			NetworkData previousData = networkData.get(0);
			NetworkAdapter previousAdapter = adapters.get(0);
			for(int j = 0; j < networkData.size(); j++)
			{
				if(networkData.get(j).getOrder() != null && previousData.getOrder() != null)
				{
					if(Integer.parseInt(networkData.get(j).getOrder()) < Integer.parseInt(previousData.getOrder()))
					{
						NetworkData currentData = networkData.get(j);
						NetworkAdapter currentAdapter = adapters.get(j);
						adapters.set(j, previousAdapter);
						adapters.set(j - 1, currentAdapter);
						networkData.set(j, previousData);
						networkData.set(j - 1, currentData);

					}
				}
				// Previous is taken from index j after any swap, so the next step compares
				// neighbours j and j+1.
				previousData = networkData.get(j);
				previousAdapter = adapters.get(j);
			}
		}
	}


	@Override
	public Fragment getItem(int position)
	{
		return NetworkItemFragment.newInstance(adapters.get(position));
	}


	@Override
	public int getCount()
	{
		return adapters.size();
	}


	@Override
	public CharSequence getPageTitle(int position)
	{
		NetworkData networkData = this.networkData.get(position);
		String result = networkData.getName();
		if(UserPrefs.getInstance(context).getLang().equals("uz") && networkData.getNameKr() != null)
			result = networkData.getNameKr();
		else if(UserPrefs.getInstance(context).getLang().equals("ru") && networkData.getNameRu() != null)
			result = networkData.getNameRu();
		return result;
	}
}
