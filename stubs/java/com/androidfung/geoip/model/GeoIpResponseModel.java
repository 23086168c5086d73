package com.androidfung.geoip.model;

/**
 * Stand-in for the geo-IP library's answer, which no registry here serves: the caller's country.
 */
public class GeoIpResponseModel {
    private final String countryCode;

    public GeoIpResponseModel(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
