package com.fennevia.xoa_group.model;

import java.io.Serializable;

/**
 * A position as latitude and longitude, kept as given (no conversion).
 */
public class Gps implements Serializable {
	private static final long serialVersionUID = 1L;
	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}
