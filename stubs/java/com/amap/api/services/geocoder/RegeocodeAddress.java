package com.amap.api.services.geocoder;

/** Stand-in for AMap's RegeocodeAddress: the formatted address of a reverse-geocoded point. */
public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
