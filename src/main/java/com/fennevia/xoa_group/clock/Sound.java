/*
 * Holds one shared SoundPool for short sound effects. init loads each resource id into it and
 * keeps the pool's ids in the same order. play(index) plays the sound at that index, but only
 * after init has run and while ismusicon is true.
 */
package com.fennevia.xoa_group.clock;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound {
	private static SoundPool pool;
	private static int[] poolIds;
	public static  boolean ismusicon ;
	
	public static void init(Context context,int[] resIds){
		pool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		poolIds = new int[resIds.length];
		
		for(int i = 0;i<resIds.length;i++){
			poolIds[i]=pool.load(context, resIds[i], 1);
		}
	}
	
	public static void play(int index){
		if(pool!=null){
			if (ismusicon) {
				pool.play(poolIds[index], 1, 1, 0, 0, 1);
			}
		}
	}
}
