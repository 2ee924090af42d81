/*
 * Starts an activity from a given context, optionally attaching every entry of a string map as an
 * intent extra under the same key. Both overloads build an explicit intent to the target class and
 * call startActivity on the source context.
 */
package com.fennevia.xoa_group.tools;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Activity之间传值
 */
public class ActivityIntentManager {
	
	
	public static void fromTo(Context from, Class<?> to){
		Intent i = new Intent(from, to);
		from.startActivity(i);
	}
	
    /**
     * Each map entry becomes one string extra; an empty map starts the activity with no extras.
     */
    public static void fromTo(Context from, Class<?> to,
            HashMap<String, String> kv) {

        Intent i = new Intent(from, to);

        Set<Map.Entry<String, String>> set = kv.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();
            i.putExtra(key, value);
        }
        from.startActivity(i);
    }
}
