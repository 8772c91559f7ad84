/*
 * Picks one registered key at random, with chance in proportion to its weight, and calls that
 * key's callback. Keys are added through addTask or addWeighted, and each call appends to two
 * lists kept in step. clearTasks does one pick and calls the chosen key's callback with its key,
 * weight and index; nothing is removed.
 */
package com.fe.calroro.helper;

import com.ec.essential.state.TaskChain;
import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.HashMap;

public class WeightedRandomPicker implements StateObserver
{
	private final String TAG = getClass().getSimpleName();

	/**
	 * Each entry is a map with exactly one key, and index i here matches index i in
	 * pickedListeners.
	 */
	private ArrayList<HashMap<String, Integer>> weightedItems;
	private ArrayList<TaskChain.ProgressCallback> pickedListeners;
	private TaskChain.ProgressCallback defaultListener;
	
	public WeightedRandomPicker()
	{
		weightedItems = new ArrayList<HashMap<String, Integer>>();
		pickedListeners = new ArrayList<TaskChain.ProgressCallback>();
		
		defaultListener = new TaskChain.ProgressCallback()
		{
			@Override
			public void onProgress(String key_, int allotted_, int index_)
			{
				App.logInfo(TAG, "Dummy.onRandomPicked() "+key_+", weight:"+allotted_+", index:"+index_);
			}
		};
	}
	
	@Override
	public TaskChain addTask(String key_, int allotted_, TaskChain.ProgressCallback progressCallback_)
	{
		return addWeighted(key_, allotted_, progressCallback_);
	}
	
	public StateObserver addWeighted(String key_, int weight_, TaskChain.ProgressCallback listener_)
	{
		HashMap<String, Integer> entry = new HashMap<String, Integer>();
		entry.put(key_, weight_);
		
		weightedItems.add(entry);
		// A null listener is replaced by the logging default, so clearTasks never gets a null
		// callback.
		pickedListeners.add((null!=listener_)?listener_:defaultListener);
		
		return this;
	}
	
	public int pickIndex()
	{
		int selectIndex = -1;
		int[] cumulativeWeights = cumulativeWeights();
		int arrLen = cumulativeWeights.length;
		
		if (arrLen>0)
		{
			int max = cumulativeWeights[arrLen-1];
			// Math.random() is below 1, so ping is from 0 to max-1.
			int ping = (int) (Math.random()*(double)max);
			
			for (int i=0; i<cumulativeWeights.length; i++)
			{
				// Weights [2,3,5] give [2,5,10]; ping 4 is below 5, so index 1 is chosen. With no
				// items, or a total weight of 0, the result is -1.
				if (ping<cumulativeWeights[i])
				{
					selectIndex = i;
					break;
				}
			}
			
			App.logInfo(TAG, "max:"+max+", ping:"+ping+", selectIndex:"+selectIndex);
		}
		
		return selectIndex;
	}

	@Override
	public void clearTasks()
	{
		int selectedIndex = pickIndex();
		
		if (selectedIndex >=0)
		{
			String key = getKeyAt(selectedIndex);
			int allotted = getWeightAt(selectedIndex);
			
			TaskChain.ProgressCallback callback = pickedListeners.get(selectedIndex);
			callback.onProgress(key, allotted, selectedIndex);
		}
	}
	
	public String getKeyAt(int index_)
	{
		// Takes the single key stored in the entry.
		return (String) getEntryAt(index_).keySet().toArray()[0];
	}
	
	private int getWeightAt(int index_)
	{
		String key = getKeyAt(index_);
		return getEntryAt(index_).get(key);
	}
	
	private HashMap<String, Integer> getEntryAt(int index_)
	{
		return weightedItems.get(index_);
	}
	
	@Override
	public int size()
	{
		return weightedItems.size();
	}

	private int[] cumulativeWeights()
	{
		return toCumulative(getWeights());
	}
	
	private int[] toCumulative(int[] weightAry_)
	{
		int[] cumulative = new int[weightAry_.length];
		
		for (int i=0; i<weightAry_.length; i++)
		{
			if (i>0)
			{
				int weightBefore = cumulative[i-1];
				cumulative[i] = weightBefore+weightAry_[i];				
			}
			else
			{
				cumulative[i] = weightAry_[i];
			}
		}
		
		return cumulative;
	}
	
	private int[] getWeights()
	{
		int size = weightedItems.size();
		
		int[] ret = new int[size];
		int i=0;
		for (HashMap<String, Integer> entry: weightedItems)
		{
			String key = (String) entry.keySet().toArray()[0];

			// Unboxing throws if the stored weight is null.
			ret[i] = (int) entry.get(key);
			i++;
		}
		
		return ret;
	}
}
