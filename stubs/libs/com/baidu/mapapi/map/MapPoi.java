// Stand-in for the Baidu map SDK (com.baidu.mapapi): a labelled place on the base map. The stand-in
// map has none, so nothing makes one.
package com.baidu.mapapi.map;

public class MapPoi {
}
